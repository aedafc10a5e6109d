// Stand-in for the UMP form-cache failure listener.
package app.consent;

public interface FormLoadFailureListener {
    void onFailure(FormFailure failure);
}
