/*
 * Holds a slot number and a tempo; setSlotInfo replaces both and calls invalidate so the view is
 * redrawn.
 */
package com.lanrolia.drumbeatmetronome.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

// Shows a slot and its tempo beside the messages of ToastHelper
public class SlotInfoView extends View
{
    /**
     * Package-private, and both are 0 until setSlotInfo is first called.
     */
    int slot, bpm;

    public SlotInfoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setSlotInfo(int slot, int bpm)
    {
        this.slot = slot;
        this.bpm = bpm;
        invalidate();
    }
}
