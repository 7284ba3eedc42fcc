/*
 * Provides a base View that keeps Paint objects in a map under string names. The addPaint
 * overloads build on one another: each calls a simpler overload and then applies one more setting,
 * such as style, stroke width or text alignment. The shared anti-alias and store step therefore
 * always runs first. dp converts density-independent values to pixels. refresh walks the whole
 * view tree from the root and schedules a delayed redraw on every view in it.
 */
package com.lanrolia.drumbeatmetronome.CustomView;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import java.util.HashMap;

/**
 * A view with paints kept by name. Subclasses add their paints in initPaints, which the
 * constructor calls last.
 */
public class BaseCustomView extends View
{
    /**
     * Adding a paint under a name that is already used replaces the earlier paint, and getPaint
     * returns null for a name that was never added.
     */
    private final HashMap<String, Paint> paints = new HashMap<>();

    public BaseCustomView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // This call runs inside the View constructor. A subclass override therefore executes
        // before that subclass's own field initializers, so the override must not depend on them.
        initPaints();
    }

    public void initPaints()
    {
    }

    public float dp(float value)
    {
        // Scales by the display density; for example, 10 dp on a screen with density 2 gives 20
        // pixels.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public Paint newPaint(int colorRes)
    {
        Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(getContext(), colorRes));
        return paint;
    }

    public Paint getPaint(String name)
    {
        return paints.get(name);
    }

    /**
     * Every overload ends up here, so anti-aliasing is set and the paint is stored in the map
     * before the callers' extra setters run. Those setters then change the object that is already
     * stored.
     */
    public Paint addPaint(String name, Paint paint, boolean antiAlias)
    {
        paint.setAntiAlias(antiAlias);
        paints.put(name, paint);
        return paint;
    }

    public Paint addPaint(String name, int colorRes, boolean antiAlias)
    {
        return addPaint(name, newPaint(colorRes), antiAlias);
    }

    public Paint addPaint(String name, int colorRes, Paint.Style style, boolean antiAlias)
    {
        Paint paint = addPaint(name, colorRes, antiAlias);
        paint.setStyle(style);
        return paint;
    }

    public Paint addPaint(String name, int colorRes, Paint.Style style, float width, boolean antiAlias)
    {
        Paint paint = addPaint(name, colorRes, style, antiAlias);
        paint.setStrokeWidth(width);
        return paint;
    }

    public Paint addPaint(String name, int colorRes, Paint.Style style, Paint.Align align, boolean antiAlias)
    {
        Paint paint = addPaint(name, colorRes, style, antiAlias);
        paint.setTextAlign(align);
        return paint;
    }

    /**
     * Goes through the stroke-width overload first, so the paint gets its style, its width and
     * then its alignment.
     */
    public Paint addPaint(String name, int colorRes, Paint.Style style, float width, Paint.Align align, boolean antiAlias)
    {
        Paint paint = addPaint(name, colorRes, style, width, antiAlias);
        paint.setTextAlign(align);
        return paint;
    }

    /**
     * Redraws every view on this view's screen after the given delay in milliseconds, so that the
     * views that follow no event show the new state too.
     */
    public void refresh(int delay)
    {
        refreshTree(getRootView(), delay);
    }

    /**
     * Depth-first walk: it invalidates the view itself and then recurses into each child of a
     * ViewGroup, so every descendant of the root gets the same delay.
     */
    private static void refreshTree(View view, int delay)
    {
        view.postInvalidateDelayed(delay);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                refreshTree(((ViewGroup) view).getChildAt(i), delay);
    }
}
