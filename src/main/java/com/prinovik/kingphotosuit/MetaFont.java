/*
 * A text view that, when built from XML attributes, replaces its typeface with the font3.ttf
 * asset.
 */
package com.prinovik.kingphotosuit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MetaFont extends AppCompatTextView {

    private static final int[] attrs = { android.R.attr.textSize, android.R.attr.text, android.R.attr.textColor };

    public MetaFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(attrs);
    }

    private void applyTypeface(AttributeSet attrs) {
        // With null attributes the default typeface stays in place.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, MetaFont.attrs);
            // createFromAsset reads the font each time a view is constructed and throws if the
            // asset is missing.
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "font3.ttf"));

            a.recycle();
        }
    }

}
