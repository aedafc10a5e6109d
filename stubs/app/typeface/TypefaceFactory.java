// Stand-in for androidx.core.graphics.TypefaceCompat.createFromFontInfo.
package app.typeface;

import android.content.Context;
import android.graphics.Typeface;

import app.fonts.FontResult;

import java.io.File;

public final class TypefaceFactory {
    public static final TypefaceFactory instance = new TypefaceFactory();

    /**
     * Reads only the first font's path and ignores style; TypefaceCompat picks the best match.
     */
    public Typeface createFromFonts(Context context, FontResult[] fonts, int style) {
        if (fonts.length == 0 || fonts[0].uri == null || fonts[0].uri.getPath() == null) {
            return null;
        }
        return Typeface.createFromFile(new File(fonts[0].uri.getPath()));
    }
}
