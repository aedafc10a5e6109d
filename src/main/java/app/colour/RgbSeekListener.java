/*
 * Reacts to any of the RGB page's four seek bars by redrawing a one-pixel preview of rgbView's
 * colour and pushing that colour to the ColourPickerView.
 */
package app.colour;

import android.graphics.Bitmap;
import android.widget.SeekBar;

import app.theme.ThemePageChangeListener;

public final class RgbSeekListener
	implements SeekBar.OnSeekBarChangeListener {

	public final RgbColourView rgbView;

	public RgbSeekListener(RgbColourView rgbView) {
		this.rgbView = rgbView;
	}

	public void onStartTrackingTouch(SeekBar seekBar) {}

	public void onStopTrackingTouch(SeekBar seekBar) {}

	/**
	 * Also runs for programmatic changes, since fromUser is ignored; the picker's equality check
	 * keeps this from looping.
	 */
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(0, 0, rgbView.getColor());
        rgbView.imgPreview.setImageBitmap(bitmap);

        if (rgbView.listener != null) {
            int color = rgbView.getColor();
            ((ColourPickerView) ((ThemePageChangeListener) rgbView.listener).target).setColor(color);
        }
    }
}
