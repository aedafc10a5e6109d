// Stand-in for the GMS dynamite version-lookup marker.
package app.services;

public interface AvailabilityCheck {
}
