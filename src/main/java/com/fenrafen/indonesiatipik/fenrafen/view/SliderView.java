/*
 * A touch slider holding a whole value from 0 to 100. A touch along the width sets the value, and
 * onDraw fills that share of the view from the left edge with processPaint over the background.
 * The listener hears the value only when the finger lifts. setValue clamps every value, from code
 * or touch, and redraws.
 */
package com.fenrafen.indonesiatipik.fenrafen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal seek slider with a value from 0 to 100. The filled part is drawn in the
 * process colour over the view's own background.
 */
public class SliderView extends View {

    /** Called when the user lifts a finger off the slider. */
    public interface OnValueChangedListener {
        void onValueChanged(int value);
    }

    private final Paint processPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnValueChangedListener listener;
    private int value;

    public SliderView(Context context) {
        this(context, null);
    }

    public SliderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        processPaint.setColor(Color.WHITE);
    }

    public void setProcessColor(int color) {
        processPaint.setColor(color);
        invalidate();
    }

    public void setValue(int value) {
        // Clamps to 0..100, so setValue(130) keeps 100 and a touch left of the view keeps 0.
        this.value = Math.max(0, Math.min(100, value));
        invalidate();
    }

    public int getValue() {
        return value;
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    /**
     * The slider's size changed: the filled part is drawn anew.
     */
    public void setOnReCalculate(boolean reCalculate) {
        if (reCalculate) invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int width = getWidth();
        // Before layout the width is 0; returning here keeps the division below from running and
        // lets the touch pass on.
        if (width <= 0) {
            return false;
        }
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE
                && action != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        // Maps x to a share of the width: on a 400 px view, x=150 gives 150/400*100 = 37.5,
        // truncated to 37.
        setValue((int) (event.getX() / width * 100));
        if (action == MotionEvent.ACTION_UP && listener != null) {
            // A drag redraws as it moves, but only the lift reports, once, with the final value.
            listener.onValueChanged(value);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Float width share: value 37 on 400 px fills 148 px.
        canvas.drawRect(0, 0, getWidth() * value / 100f, getHeight(), processPaint);
    }
}
