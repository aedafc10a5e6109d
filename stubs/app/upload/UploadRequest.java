// Stand-in for datatransport's BatchedLogRequest (the body of an upload).
package app.upload;

import java.util.List;

public final class UploadRequest {
    public final List logRequests;

    public UploadRequest(List logRequests) {
        this.logRequests = logRequests;
    }
}
