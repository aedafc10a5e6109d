/*
 * Builds a colour chooser dialog with HSV, RGB and hex pages above a row holding an old-colour and
 * a new-colour button. onCreate creates each page view, inflates its layout, fills its public
 * widget fields and wires listeners. As a result, a change on any page reaches
 * ColourPickerView.setColor, which copies the colour to the other pages, to the new button and to
 * this dialog's colour field. Listeners must be attached before the final setColor(initialColour)
 * so the new button and colour field start at the initial colour. ColourClickListener later reads
 * colour and target when a button is clicked.
 */
package app.colour;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;

import de.devmil.common.ui.color.HsvAlphaSelectorView;
import de.devmil.common.ui.color.HsvColorValueView;
import de.devmil.common.ui.color.HsvHueSelectorView;

import net.prinotix.forum.R;

import app.dialog.DialogDismissListener;
import app.forum.net.ThemeColourPickerArgs;
import app.pickers.SaturationValueForwarder;
import app.theme.ThemePageChangeListener;

/**
 * The outer layout is built in code; only the page bodies and the tab host come from inflated
 * layouts.
 */
public final class ColourPickerDialog
        extends Dialog {

    /**
     * Where the chosen colour is saved on confirm; may be null, in which case confirming only
     * closes the dialog.
     */
    public final ThemeColourPickerArgs target;
    /**
     * Shown on the old-colour button and pushed into the picker as the last step of onCreate.
     */
    public final int initialColour;
    /**
     * Written by ColourPickerView.setColor through its listener; ColourClickListener reads it as
     * the value to save.
     */
    public int colour;
    public Button oldButton;
    /**
     * Previews the current choice; its background and text colour change on every colour update
     * from the picker.
     */
    public Button newButton;
    /**
     * Assigned only near the end of onCreate, after all pages are built, so it is null before the
     * dialog is created.
     */
    public ColourPickerView colourView;

    public ColourPickerDialog(Context context, ThemeColourPickerArgs target, int initialColour) {
        super(context);
        this.target = target;
        this.initialColour = initialColour;
    }

    /**
     * Sets up the dialog for showing to the user.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Vertical root: the picker goes on top with weight 1 to take the spare height, and the
        // button row goes below with weight 0 to keep its wrapped height.
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        setTitle("Select Colour");

        LinearLayout btnLayout = new LinearLayout(getContext());
        btnLayout.setBackgroundResource(R.drawable.transparentbackrepeat);
        oldButton = new Button(getContext());
        oldButton.setText(getContext().getResources().getString(R.string.color_old_color));
        LinearLayout.LayoutParams btnViewParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        // Equal weights on both buttons split the row evenly.
        btnViewParams.weight = 1;
        btnLayout.addView(oldButton, btnViewParams);
        // Action 0 cancels; the action 1 given to the new button below confirms and saves.
        oldButton.setOnClickListener(new ColourClickListener(this, 0));

        newButton = new Button(getContext());
        newButton.setText(getContext().getResources().getString(R.string.color_new_color));
        LinearLayout.LayoutParams btnViewParams2 =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        btnViewParams2.weight = 1;
        btnLayout.addView(newButton, btnViewParams2);
        newButton.setOnClickListener(new ColourClickListener(this, 1));

        ColourPickerView colourView = new ColourPickerView(getContext());
        // Zero means nothing is cached yet; ColourPickerView.onMeasure fills these while the HSV
        // tab is current and reports them for the other tabs.
        colourView.cachedHeight = 0;
        colourView.cachedWidth = 0;

        LayoutInflater inflater = (LayoutInflater) colourView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View selectView = inflater.inflate(R.layout.color_colorselectview, null);
        colourView.addView(selectView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        HsvColourView hsvView = new HsvColourView(colourView.getContext());

        inflater = (LayoutInflater) hsvView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layoutView = inflater.inflate(R.layout.color_hsvview, null);
        hsvView.addView(layoutView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        hsvView.alphaSelector = (HsvAlphaSelectorView) layoutView.findViewById(R.id.color_hsv_alpha);
        hsvView.valueView = (HsvColorValueView) layoutView.findViewById(R.id.color_hsv_value);
        hsvView.hueSelector = (HsvHueSelectorView) layoutView.findViewById(R.id.color_hsv_hue);
        // Hue and alpha changes share HsvChangeForwarder, while saturation and value changes
        // arrive through SaturationValueForwarder.
        hsvView.alphaSelector.setOnAlphaChangedListener(new HsvChangeForwarder(hsvView));
        hsvView.valueView.setOnSaturationOrValueChanged(new SaturationValueForwarder(hsvView));
        hsvView.hueSelector.setOnHueChangedListener(new HsvChangeForwarder(hsvView));
        // Set before the change listener is attached below, so this starting black is not
        // forwarded to the picker.
        hsvView.setColor(0xff000000);

        colourView.hsvView = hsvView;
        hsvView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // HsvColourView.applyColour casts its listener to PickerColourListener, so only that type
        // works here.
        colourView.hsvView.setOnColorChangedListener(new PickerColourListener(colourView));

        RgbColourView rgbView = new RgbColourView(colourView.getContext());

        inflater = (LayoutInflater) rgbView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutView = inflater.inflate(R.layout.color_rgbview, null);
        rgbView.addView(layoutView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        // One listener serves all four seek bars, because it reads the whole colour from rgbView
        // rather than from the bar that moved.
        RgbSeekListener listener = new RgbSeekListener(rgbView);

        rgbView.seekRed = (SeekBar) layoutView.findViewById(R.id.color_rgb_seekRed);
        rgbView.seekRed.setOnSeekBarChangeListener(listener);
        rgbView.seekGreen = (SeekBar) layoutView.findViewById(R.id.color_rgb_seekGreen);
        rgbView.seekGreen.setOnSeekBarChangeListener(listener);
        rgbView.seekBlue = (SeekBar) layoutView.findViewById(R.id.color_rgb_seekBlue);
        rgbView.seekBlue.setOnSeekBarChangeListener(listener);
        rgbView.seekAlpha = (SeekBar) layoutView.findViewById(R.id.color_rgb_seekAlpha);
        rgbView.seekAlpha.setOnSeekBarChangeListener(listener);
        rgbView.imgPreview = (ImageView) layoutView.findViewById(R.id.color_rgb_imgpreview);
        // Also black and set before any listener exists; the real starting colour arrives later
        // through colourView.setColor.
        rgbView.setColor(0xff000000);

        colourView.rgbView = rgbView;
        rgbView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // RgbSeekListener casts this listener to ThemePageChangeListener and its target to
        // ColourPickerView, so the picker must be passed here.
        colourView.rgbView.setOnColorChangedListener(new ThemePageChangeListener(colourView));

        HexColourView hexView = new HexColourView(colourView.getContext());

        inflater = (LayoutInflater) hexView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutView = inflater.inflate(R.layout.color_hexview, null);
        hexView.addView(layoutView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        hexView.errorText = (TextView) layoutView.findViewById(R.id.color_hex_txtError);
        hexView.hexEdit = (EditText) layoutView.findViewById(R.id.color_hex_edit);
        Button okBtn = (Button) layoutView.findViewById(R.id.color_hex_btnSave);
        okBtn.setOnClickListener(new DialogDismissListener(7, hexView));

        colourView.hexView = hexView;
        hexView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        colourView.hexView.setOnColorChangedListener(new PickerColourListener(colourView));

        colourView.tabHost = (TabHost) selectView.findViewById(R.id.colorview_tabColors);
        // An inflated TabHost needs setup() before any tab can be added.
        colourView.tabHost.setup();

        // One factory serves all three tabs and returns a prebuilt page by tag, so the tags "HSV",
        // "RGB" and "HEX" must match the ones PickerTabFactory and ColourPickerView.onMeasure test
        // for.
        PickerTabFactory tabFactory = new PickerTabFactory(colourView);

        TabHost.TabSpec tabSpec = colourView.tabHost.newTabSpec("HSV");
        tabSpec.setIndicator("HSV", colourView.getContext().getResources().getDrawable(R.drawable.hsv32));
        tabSpec.setContent(tabFactory);

        TabHost.TabSpec tabSpecRGB = colourView.tabHost.newTabSpec("RGB");
        tabSpecRGB.setIndicator("RGB", colourView.getContext().getResources().getDrawable(R.drawable.rgb32));
        tabSpecRGB.setContent(tabFactory);

        TabHost.TabSpec tabSpecHEX = colourView.tabHost.newTabSpec("HEX");
        tabSpecHEX.setIndicator("HEX", colourView.getContext().getResources().getDrawable(R.drawable.hex32));
        tabSpecHEX.setContent(tabFactory);

        // HSV is added first, so it is the tab shown initially and the one whose size the picker
        // caches.
        colourView.tabHost.addTab(tabSpec);
        colourView.tabHost.addTab(tabSpecRGB);
        colourView.tabHost.addTab(tabSpecHEX);
        this.colourView = colourView;

        // ColourPickerView.setColor casts this listener to ThemePageChangeListener and its target
        // to ColourPickerDialog, so the dialog itself must be the target.
        colourView.setOnColorChangedListener(new ThemePageChangeListener(this));
        LinearLayout.LayoutParams linearLayoutColourParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT
        );
        linearLayoutColourParam.weight = 1;
        LinearLayout.LayoutParams linearLayoutBtnParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        linearLayoutBtnParam.weight = 0;
        linearLayout.addView(this.colourView, linearLayoutColourParam);
        linearLayout.addView(btnLayout, linearLayoutBtnParam);
        setContentView(linearLayout);

        // Inverts each RGB channel and forces full opacity so the label contrasts with the
        // background; for example, 0xFF336699 gives 0x00CC9966, then 0xFFCC9966.
        oldButton.setBackgroundColor(initialColour);
        oldButton.setTextColor(~initialColour | 0xff000000);
        // Runs last, after the listener is set, so the new button and colour field start at
        // initialColour. If initialColour is 0, the picker's equality check skips the update,
        // leaving the HSV and RGB pages at black and the new button uncoloured.
        colourView.setColor(initialColour);
    }
}
