// Stand-in for the UMP consent form's view, a WebView that shows the consent server's message.
// There is no server here: a plain form asks for consent, and either answer goes to the form (ConsentFormImpl).
package h4;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ConsentFormView extends LinearLayout {
    public final ConsentComponent component;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public ConsentFormImpl form;

    public ConsentFormView(Context context, ConsentComponent component) {
        super(context);
        this.component = component;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        TextView message = new TextView(context);
        message.setText("This app shows ads. Do you consent to their use of data from this device?");
        message.setTextColor(Color.BLACK);
        addView(message);
        for (String answer : new String[] { "Consent", "Do not consent" }) {
            Button button = new Button(context);
            button.setText(answer);
            button.setOnClickListener(view -> form.answer());
            addView(button);
        }
    }

    /** Passes a form event to the server's page; the plain form has none. */
    public void sendEvent(String event, String arguments) {
    }
}
