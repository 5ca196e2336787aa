/*
 * Shows a slider preference whose position, shifted by a minimum, sets the butterfly animation
 * period. The two-argument and three-argument constructors choose the slider layout and read the
 * min and max from XML. onBindView then sizes the bar to max minus min and places it at the stored
 * value. Each slider move adds the minimum back, stores the result, publishes it in a static field
 * and shows it in the value label, while getSummary formats the stored value into the summary
 * text.
 */
package com.obsarex.butterflieslite;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

public final class SeekBarPreference2 extends Preference implements
        SeekBar.OnSeekBarChangeListener {

    private static final String              ANDROID_NS      = "http://schemas.android.com/apk/res/android";
    private static final String              MYNS            = "myns";
    private static final String              PREFERENCE_NS   = "http://schemas.android.com/apk/res/com.obsarex.butterflieslite";
    private static final String              ATTR_DEFAULT_VALUE  = "defaultValue";
    private static final String              ATTR_MAX_VALUE      = "maxValue2";
    private static final String              ATTR_MIN_VALUE      = "minValue2";
    /**
     * With these defaults the bar spans 100 steps, so progress 0 to 100 stands for 200 to 300.
     */
    private static final int                 DEFAULT_MAX_VALUE   = 300;
    private static final int                 DEFAULT_MIN_VALUE   = 200;
    private static final int                 DEFAULT_CURRENT_VALUE   = 280;

    private final int                 mDefaultValue2  = DEFAULT_CURRENT_VALUE;
    // max value that the seek bar can take
    private int                       mMaxValue2  = DEFAULT_MAX_VALUE;
    // min value that the seek bar can take
    private int                       mMinValue2  = DEFAULT_MIN_VALUE;

    // milliseconds of butterfly flutter per frame of the sprite
    public static int              mCurrentValue2;

    private SeekBar                   mSeekBar2;
    private TextView                  mValueText2;

    // create a preference
    public SeekBarPreference2(final Context context) {
        super(context);
    }

    public SeekBarPreference2(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initPreference(context, attrs);
    }

    public SeekBarPreference2(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        initPreference(context, attrs);
    }

    private void initPreference(final Context context, final AttributeSet attrs) {
        setLayoutResource(R.layout.greendialog_slider);
        setValuesFromXml(attrs);
    }

    /**
     * Max comes from the android namespace attribute "max" and min from this app's namespace
     * attribute "min"; a missing attribute falls back to 300 or 200.
     */
    private void setValuesFromXml(final AttributeSet attrs) {
        mMaxValue2 = attrs.getAttributeIntValue(ANDROID_NS, "max",
                DEFAULT_MAX_VALUE);
        mMinValue2 = attrs.getAttributeIntValue(PREFERENCE_NS, "min",
                DEFAULT_MIN_VALUE);

    }

    /**
     * Returns the attribute in the given namespace, or defaultValue when the attribute is absent.
     */
    private String getAttributeStringValue(final AttributeSet attrs,
            final String namespace, final String name,
            final String defaultValue) {
        final String value = attrs.getAttributeValue(namespace, name);
        if (value == null)
            return defaultValue;

        return value;
    }

    @Override
    public void onBindView(final View view) {
        // The low end is labeled Fast because a smaller value is a shorter animation period, so
        // frames advance quicker.
        TextView minValText = view.findViewById(R.id.min_value);
        minValText.setText("Fast");

        TextView maxValText = view.findViewById(R.id.max_value);
        maxValText.setText("Slow");

        mSeekBar2 = view.findViewById(R.id.seek_bar);
        mSeekBar2.setMax(mMaxValue2 - mMinValue2);
        // The bar starts at the stored value. With none stored it starts at 280, progress 80, the
        // period the animation falls back to.
        mSeekBar2.setProgress(getPersistedInt(DEFAULT_CURRENT_VALUE) - mMinValue2);
        // The listener is attached only after the initial setProgress, so placing the bar fires no
        // callback. Nothing is persisted, and mValueText2, which is only found on the next line,
        // is not touched while still unset.
        mSeekBar2.setOnSeekBarChangeListener(this);

        mValueText2 = view.findViewById(R.id.current_value);
    }

    @Override
    public CharSequence getSummary() {
        // The summary text from XML acts as a format pattern: a pattern such as "Period %d" with a
        // stored 280 yields "Period 280".
        final String summary = super.getSummary().toString();
        final int value = this.getPersistedInt(DEFAULT_CURRENT_VALUE);
        return String.format(summary, value);
    }

    @Override
    public void onProgressChanged(final SeekBar seek, final int value,
            final boolean fromTouch) {
        // Shift progress back into the min..max range: progress 80 with min 200 gives 280. This
        // static field is read by YellowButterfly on every frame, and the stored value brings it
        // back after a restart.
        mCurrentValue2 = value + mMinValue2;
        // persistInt writes under this preference's key, the same place getPersistedInt reads from
        // in onBindView and getSummary.
        persistInt(mCurrentValue2);
        mValueText2.setText(Integer.toString(mCurrentValue2));
    }

    public void onStartTrackingTouch(final SeekBar seek) {
    }

    public void onStopTrackingTouch(final SeekBar seek) {
    }

}
