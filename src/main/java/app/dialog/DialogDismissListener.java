/*
 * Dispatches a button click on mode, casting target to the type that mode needs. The two retry
 * modes put the error view back into its loading state, stamp a fresh request id in ForumUtils and
 * build a new loader carrying that id and the callback that receives the answer. The hex mode
 * checks the typed text, turns it into a colour and passes it to the view and, through the view's
 * listener, to the picker. Every mode not matched, not only 8, reloads a SearchActivity's forums.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.View;

import app.cache.ForumUtils;
import app.cache.ProfileCallback;
import app.cache.ViewCountCallback;
import app.colour.HexColourView;
import app.colour.PickerColourListener;
import app.forum.fetch.MatchStatsLoader;
import app.forum.fetch.PagedLoader;

import java.util.Date;

import net.prinotix.forum.R;
import net.prinotix.forum.activity.SearchActivity;

/**
 * One click listener for the dialogs' buttons. The mode picks the action and fixes the type of
 * target: 1 dismisses a DialogInterface, 2 retries a ViewCountCallback's load, 3 retries a
 * ProfileCallback's load, 7 takes the colour typed in a HexColourView, and 8 reloads a
 * SearchActivity's forum list.
 */
public final class DialogDismissListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public DialogDismissListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 1:
                ((DialogInterface) this.target).dismiss();
                return;
            case 2: {
                ViewCountCallback callback = (ViewCountCallback) this.target;
                View root = callback.root;
                root.findViewById(R.id.error_contacting_server).setVisibility(View.GONE);
                root.findViewById(R.id.loading_message).setVisibility(View.VISIBLE);
                root.findViewById(R.id.loading_spinner).setVisibility(View.VISIBLE);
                root.findViewById(R.id.loading_message_text).setVisibility(View.VISIBLE);
                // A new request id, so an answer to the failed request can no longer fill the
                // dialog.
                ForumUtils.viewCountRequestId = new Date().getTime();
                // The new loader is not stored anywhere; it only carries the fresh id and the
                // callback that will take the answer.
                new PagedLoader(callback.context.getResources(), callback.sourceId, callback.targetId, ForumUtils.viewCountRequestId, callback);
                return;
            }
            case 3: {
                ProfileCallback callback = (ProfileCallback) this.target;
                View root = callback.root;
                root.findViewById(R.id.error_contacting_server).setVisibility(View.GONE);
                root.findViewById(R.id.loading_message).setVisibility(View.VISIBLE);
                // Same reset as the view count retry, but with its own id field, so a profile
                // retry never changes the view count request id.
                ForumUtils.profileRequestId = new Date().getTime();
                new MatchStatsLoader(callback.context.getResources(), callback.profileId, ForumUtils.profileRequestId, callback);
                return;
            }
            case 7: {
                HexColourView hexView = (HexColourView) this.target;
                String text = hexView.hexEdit.getText().toString().trim();
                // Six hex digits, RRGGBB. The alpha of the current colour is kept.
                if (!text.matches("[0-9A-Fa-f]{6}")) {
                    // On bad input the error shows and the view's colour is left as it was.
                    hexView.errorText.setVisibility(View.VISIBLE);
                    return;
                }
                // Example: current colour 0x80FFFFFF and text 1A2B3C give 0x801A2B3C. parseInt
                // cannot overflow here, because six digits reach at most 0xFFFFFF.
                int colour = (hexView.colour & 0xff000000) | Integer.parseInt(text, 16);
                hexView.setColor(colour);
                hexView.errorText.setVisibility(View.GONE);
                // Without a listener, only the hex view takes the new colour.
                if (hexView.listener != null) {
                    ((PickerColourListener) hexView.listener).picker.setColor(colour);
                }
                return;
            }
            // Reached by mode 8 and by every mode not handled above.
            default:
                ((SearchActivity) this.target).fetchForums();
                return;
        }
    }
}
