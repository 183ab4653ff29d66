package com.ufreedom.uikit;

import android.content.Context;
import android.widget.TextView;

/**
 * Stand-in for the FloatingText library's flying text view.
 */
public class FloatingTextView extends TextView {

    public FloatingTextView(Context context) {
        super(context);
    }
}
