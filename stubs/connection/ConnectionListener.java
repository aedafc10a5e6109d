// Stand-in for the GMS base connection callbacks.
package connection;

/**
 * Declares no methods, while the GMS base connection callbacks declare onConnected and
 * onConnectionSuspended.
 */
public interface ConnectionListener {
}
