package app.cache;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.callback.ResultCallback;
import app.listener.DialogDismissListener;
import app.model.ProfileInfo;
import net.prinotix.forum.R;

/**
 * Fills the user-profile dialog when its request finishes. Only responses whose id equals
 * ForumUtils.profileRequestId are handled.
 */
public final class ProfileCallback implements ResultCallback {
    public final View root;
    public final AlertDialog dialog;
    public final Context context;
    public final Application application;
    public final int profileId;

    public ProfileCallback(View root, AlertDialog dialog, Context context, Application application, int profileId) {
        this.root = root;
        this.dialog = dialog;
        this.context = context;
        this.application = application;
        this.profileId = profileId;
    }

    @Override
    public final void onResult(long id, Object result) {
        if (ForumUtils.profileRequestId == id) {
            View root = this.root;
            root.findViewById(R.id.loading_message).setVisibility(View.GONE);
            // A null result means the request failed, so the error row is shown and the retry
            // button is wired up.
            if (result == null) {
                root.findViewById(R.id.error_contacting_server).setVisibility(View.VISIBLE);
                ((Button) root.findViewById(R.id.error_contacting_server_retry_button)).setOnClickListener(new DialogDismissListener(3, this));
            } else {
                // -2 is DialogInterface.BUTTON_NEGATIVE. It is made visible only after a profile
                // has loaded.
                this.dialog.getButton(-2).setVisibility(View.VISIBLE);
                ProfileInfo profile = (ProfileInfo) result;
                String name = profile.name;
                // The name also stays in ForumUtils.profileUserName after this callback returns.
                ForumUtils.profileUserName = name;
                TextView nameView = (TextView) root.findViewById(R.id.user_name);
                nameView.setText((CharSequence) name);
                // The numeric rank is shown in the posts field.
                String rank = String.valueOf(profile.rank);
                TextView postsView = (TextView) root.findViewById(R.id.posts);
                postsView.setText((CharSequence) rank);
                // Each optional field below is shown when non-null and non-empty; otherwise its
                // row and its border row are hidden. url fills the real-name row, imageUrl the
                // email row and caption the home-page row.
                String url = profile.url;
                if (url != null && !TextUtils.isEmpty(url)) {
                    String realNameText = String.valueOf(profile.url);
                    TextView realNameView = (TextView) root.findViewById(R.id.real_name);
                    realNameView.setText((CharSequence) realNameText);
                } else {
                    root.findViewById(R.id.row_real_name).setVisibility(View.GONE);
                    root.findViewById(R.id.row_real_name_border).setVisibility(View.GONE);
                }

                String imageUrl = profile.imageUrl;
                if (imageUrl != null && !TextUtils.isEmpty(imageUrl)) {
                    String emailText = String.valueOf(profile.imageUrl);
                    TextView emailView = (TextView) root.findViewById(R.id.email_address);
                    emailView.setText((CharSequence) emailText);
                } else {
                    root.findViewById(R.id.row_email_address).setVisibility(View.GONE);
                    root.findViewById(R.id.row_email_address_border).setVisibility(View.GONE);
                }

                String caption = profile.caption;
                if (caption != null && !TextUtils.isEmpty(caption)) {
                    String homepageText = String.valueOf(profile.caption);
                    TextView homepageView = (TextView) root.findViewById(R.id.home_page);
                    homepageView.setText((CharSequence) homepageText);
                } else {
                    root.findViewById(R.id.row_home_page).setVisibility(View.GONE);
                    root.findViewById(R.id.row_home_page_border).setVisibility(View.GONE);
                }

                // Heading and table are shown last, after every row has been filled or hidden.
                root.findViewById(R.id.user_profile_heading).setVisibility(View.VISIBLE);
                root.findViewById(R.id.user_profile_table).setVisibility(View.VISIBLE);
            }
        }
    }
}
