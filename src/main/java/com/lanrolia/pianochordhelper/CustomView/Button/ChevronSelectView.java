/*
 * Draws a label between two faint, moving chevrons and turns a tap into a decrement or an
 * increment. A tap on the left half calls decrement and a tap on the right half calls increment,
 * and subclasses supply getLabel, decrement and increment. The view asks for a new frame from
 * every onDraw, so the chevrons keep moving. Each tap is wrapped in ChordHolder.refresh calls and
 * then followed by refresh(0).
 */
package com.lanrolia.pianochordhelper.CustomView.Button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.util.BitmapCache;

import com.lanrolia.pianochordhelper.CustomView.ChordView;
import com.lanrolia.pianochordhelper.R;
import com.lanrolia.pianochordhelper.chordui.ChordHolder;

public class ChevronSelectView extends ChordView {
    public ChevronSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The keys Left and Right are read back in drawChevrons. BitmapCache is reached
        // statically, so these keys share one key space with the chord images.
        BitmapCache.loadBitmap(this, "Right", R.drawable.ic_chevron_right_black_48dp);
        BitmapCache.loadBitmap(this, "Left", R.drawable.ic_chevron_left_black_48dp);
    }


    float touchX;
    boolean pressed = false;

    void drawChevrons(Canvas canvas) {
        // Each arrow is a square as tall as the view.
        float arrowWidth = getHeight();
        float arrowHeight = getHeight();
        float offset;
        // An alpha of 50 out of 255 keeps the arrows faint behind the label.
        getPaint("Background").setAlpha(50);

        // arrows swing sideways once per second
        offset = (float) Math.sin(System.currentTimeMillis() % 1000L * 0.001f * 3.141592f) * dp(5);
        // The angle runs from 0 to pi each second, so offset rises from 0 to dp(5) at 500 ms and
        // falls back to 0. The left arrow shifts right and the right arrow shifts left by that
        // amount, so both move inward.
        bounds.set(offset, 0, offset + arrowWidth, arrowHeight);
        canvas.drawBitmap(BitmapCache.getBitmap("Left"), null, bounds, getPaint("Background"));
        bounds.set(getWidth() - arrowWidth - offset, 0, getWidth() - offset, arrowHeight);
        canvas.drawBitmap(BitmapCache.getBitmap("Right"), null, bounds, getPaint("Background"));
    }

    @Override
    public void initPaints() {
        super.initPaints();

        addPaint("Front", R.color.colorText, Paint.Style.FILL, dp(2), Paint.Align.CENTER, true);
        getPaint("Front").setTextSize(dp(24));
        addPaint("Background", R.color.colorText, Paint.Style.FILL, dp(1), Paint.Align.CENTER, true);
    }

    // override this
    protected String getLabel() {
        // Subclasses must supply this, because the base body throws a NullPointerException through
        // throw null.
        throw null;
    }
    // override this
    protected void increment() {
        throw null;
    }
    // override this
    protected void decrement() {
        throw null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawChevrons(canvas);

        float x =  getWidth() * 0.5f;
        // The baseline sits dp(8) below the middle so that the 24dp centre-aligned text looks
        // vertically centred.
        float y = getHeight() * 0.5f + dp(8);
        canvas.drawText(getLabel(), x, y, getPaint("Front"));
        // Asks for another frame at once, which keeps the chevron animation running for as long as
        // the view is drawn.
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event keeps the event stream coming, so ACTION_UP reaches this
        // view after ACTION_DOWN.
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();
                // The settings are made first if they don't exist yet, so the change has them.
                ChordHolder.refresh();
                // With a width of 400, a tap at x 150 falls under 200 and decrements, while a tap
                // at x 250 increments.
                if (touchX < (getWidth() * 0.5f)) {
                    decrement();
                } else {
                    increment();
                }
                ChordHolder.refresh();
                refresh(0);

                pressed = true;
                break;
            case MotionEvent.ACTION_UP:
                refresh(0);
                break;
        }
        return true;
    }
}
