/*
 * Works out text sizes from the screen's size class and keeps one shared typeface holder for the
 * font setting. loadFonts compares the setting with the name already held and builds a new holder
 * only when they differ, so it can be called often. fonts stays null until the first loadFonts
 * call, so getTypeface can only be reached through it after that call.
 */
package app.display;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;

import app.cache.ForumUtils;
import net.prinotix.forum.R;

/**
 * Text sizes scaled for the screen, and the typeface of the "Font" setting. The typeface is held
 * by one shared instance, which loadFonts rebuilds when the font setting has changed.
 */
public final class DisplayUtils {

    /** The shared font holder; null until loadFonts has run. */
    public static DisplayUtils fonts;

    public final String fontName;
    public final Typeface typeface;

    public DisplayUtils(String fontName, Typeface typeface) {
        this.fontName = fontName;
        this.typeface = typeface;
    }

    public final Typeface getTypeface() {
        return typeface;
    }

    /**
     * Builds the shared holder for the current font setting, unless it already holds that font.
     * "Default" and "Serif" are the system faces; any other name is loaded from the asset
     * fonts/[name].ttf, and a missing file gives the default face.
     */
    public static void loadFonts(Context context) {
        String name = ForumUtils.getFontName(context);
        // Example: loading with the setting Serif twice builds the holder once; changing the
        // setting to another name replaces it.
        if (fonts != null && fonts.fontName.equals(name))
            return;

        Typeface typeface;
        if (name.equals("Default")) {
            typeface = Typeface.DEFAULT;
        } else if (name.equals("Serif")) {
            typeface = Typeface.SERIF;
        } else {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + name + ".ttf");
            } catch (RuntimeException e) {
                // The failing name is still stored with the default face, so later calls with the
                // same setting return early and do not try the asset again.
                typeface = Typeface.DEFAULT;
            }
        }
        fonts = new DisplayUtils(name, typeface);
    }

    /**
     * The factor every text size is multiplied by: 1 on phones, 1.25 on large screens and 1.5 on
     * extra large ones. For example, 16 on a large screen gives 20.
     */
    public static float getTextScale(Context context) {
        // The mask keeps only the size class bits of screenLayout, so small, normal and undefined
        // sizes all fall through to 1.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if (size == Configuration.SCREENLAYOUT_SIZE_XLARGE)
            return 1.5f;
        if (size == Configuration.SCREENLAYOUT_SIZE_LARGE)
            return 1.25f;
        return 1.0f;
    }

    /**
     * The general text size in sp, from the normal_text_size dimension, times the text scale.
     */
    public static float getTextSize(Context context) {
        Resources resources = context.getResources();
        // getDimension gives pixels and dividing by scaledDensity turns them back into sp; for
        // example, 24 px at a scaledDensity of 1.5 is 16 sp, which becomes 20 on a large screen.
        float size = resources.getDimension(R.dimen.normal_text_size) / resources.getDisplayMetrics().scaledDensity;
        return size * getTextScale(context);
    }

    /**
     * The size in sp of the previous/next thread buttons: four fifths of the posts text size, at
     * least 6, like the page labels.
     */
    public static float getButtonTextSize(Context context) {
        // Example: a posts size of 15 gives 12, while a size of 5 gives 4 and is raised to 6.
        return Math.max(ForumUtils.getPostTextSize(context) * 0.8f, 6.0f);
    }
}
