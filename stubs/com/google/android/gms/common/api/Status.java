// Stand-in for com.google.android.gms.common.api.Status (GMS base): a status code, a message and
// the resolution (k) that may fix it.
package com.google.android.gms.common.api;

public final class Status {
    public final int statusCode;
    public final String statusMessage;
    public Object k;

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }
}
