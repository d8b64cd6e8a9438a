/*
 * An indeterminate progress spinner. Both shorter constructors chain to the three-argument one,
 * which defaults to the platform's progressBarStyle and switches indeterminate mode on, so callers
 * never set a progress value.
 */
package com.fenrafen.indonesiatipik.fenrafen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * An indeterminate, spinning circular progress indicator.
 */
public class CircularProgressBar extends ProgressBar {

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(true);
    }
}
