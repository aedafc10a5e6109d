/*
 * Finishes a login show/hide animation by setting the final visibility of one of two LoginActivity
 * views. Mode 0 shows the status view when show is true, and any other mode does the opposite for
 * the login form, so two listeners built with the same show flag leave exactly one of the two
 * views visible.
 */
package app.forum.net;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import net.prinotix.forum.activity.LoginActivity;

public final class LoginAnimationListener extends AnimatorListenerAdapter {
    public final int mode;
    public final LoginActivity activity;
    public final boolean show;

    public LoginAnimationListener(LoginActivity activity, boolean show, int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
        this.show = show;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (mode) {
            case 0: {
                activity.loginStatusView.setVisibility(show ? View.VISIBLE : View.GONE);
                return;
            }
            default: {
                activity.loginForm.setVisibility(show ? View.GONE : View.VISIBLE);
                return;
            }
        }
    }
}
