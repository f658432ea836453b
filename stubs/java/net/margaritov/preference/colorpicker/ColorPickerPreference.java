// Stand-in for net.margaritov.preference.colorpicker.ColorPickerPreference (colour-picker
// preference library, an AAR): a preference that stores a colour as an int and, when clicked,
// offers a list of colours; convertToARGB gives "#AARRGGBB".
package net.margaritov.preference.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.preference.Preference;
import android.util.AttributeSet;

import java.util.Locale;

public class ColorPickerPreference extends Preference {
    private static final String[] NAMES = {"Black", "White", "Dark grey", "Light grey", "Navy",
            "Blue", "Sky blue", "Dark green", "Green", "Maroon", "Red", "Orange", "Yellow", "Cream"};
    private static final int[] COLORS = {0xFF000000, 0xFFFFFFFF, 0xFF404040, 0xFFD0D0D0, 0xFF101060,
            0xFF1E50C8, 0xFF87CEEB, 0xFF0B5D1E, 0xFF3CB043, 0xFF800000, 0xFFE02020, 0xFFFF9900,
            0xFFFFF200, 0xFFFFFDD0};

    private int value = Color.BLACK;

    public ColorPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorPickerPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static String convertToARGB(int color) {
        // Letters come out upper-case here, so 0xFF1E50C8 gives "#FF1E50C8"; the library builds
        // each channel with Integer.toHexString, giving "#ff1e50c8".
        return String.format(Locale.US, "#%08X", color);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // A default such as "#FF000000" comes as text.
        String text = a.getString(index);
        return text != null && text.startsWith("#") ? Color.parseColor(text) : a.getInt(index, Color.BLACK);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        value = restorePersistedValue || defaultValue == null ? getPersistedInt(value) : (Integer) defaultValue;
        setSummary(convertToARGB(value));
    }

    public int getValue() {
        return value;
    }

    @Override
    protected void onClick() {
        // Only the fourteen named colours can be picked here; the library's dialog offers a colour
        // wheel for any colour.
        new AlertDialog.Builder(getContext())
                .setTitle(getTitle())
                .setItems(NAMES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pick(COLORS[which]);
                    }
                })
                .show();
    }

    /** The colour chosen: the change listener may refuse it; otherwise it is stored. */
    public void pick(int color) {
        // A refusal blocks the change here; the library stores the colour first and ignores the
        // listener's answer.
        if (!callChangeListener(color)) {
            return;
        }
        value = color;
        persistInt(color);
        setSummary(convertToARGB(color));
        notifyChanged();
    }
}
