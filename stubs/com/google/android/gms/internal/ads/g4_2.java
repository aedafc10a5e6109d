// Stand-in for androidx.core.content.res.ResourcesCompat.FontCallback (repackaged into the ads package).
package com.google.android.gms.internal.ads;

import android.graphics.Typeface;

public abstract class g4_2 {
    /** onFontRetrieved. */
    public abstract void b(Typeface typeface);
}
