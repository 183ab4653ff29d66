/*
 * Stand-in for the FloatingText library's flying text view.
 */
package com.ufreedom.uikit;

import android.content.Context;
import android.widget.TextView;

public class FloatingTextView extends TextView {

    public FloatingTextView(Context context) {
        super(context);
    }
}
