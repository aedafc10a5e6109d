// Stand-in for the alternative Play Billing client implementation; it answers like e2.a_2.
package e2;

import android.content.Context;

import androidx.emoji2.text.f_2;

import app.cache.EmojiTextChecker;

public final class q_2 extends a_2 {
    public q_2(EmojiTextChecker pendingPurchases, Context context, p1.j_2 purchasesListener, f_2 builder) {
        super(pendingPurchases, context, purchasesListener, builder);
    }

    public q_2(EmojiTextChecker pendingPurchases, Context context, f_2 builder) {
        super(pendingPurchases, context, builder);
    }
}
