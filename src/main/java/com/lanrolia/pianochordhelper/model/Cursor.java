package com.lanrolia.pianochordhelper.model;

import com.lanrolia.pianochordhelper.chordui.ChordCounter;

import lib.common.core.data.Bounds;

// 커서
public class Cursor
{
    public int scale =0;
    public int pitchClass = 0;

    public Cursor(int scale, int pitchClass) {
        this.scale = scale;
        this.pitchClass = pitchClass;
    }

    // 음표 커서 바운드 체크
    public void normalize()
    {
        // Any value below 0 wraps to 11 and any value above 11 wraps to 0, not by remainder.
        if(pitchClass<0) pitchClass = 11;
        else if(pitchClass>11) pitchClass = 0;

        // A scale below Bounds.MIN jumps to scaleCount() minus Bounds.STEP. A scale at or above
        // scaleCount() jumps to Bounds.MIN.
        if(scale<Bounds.MIN)
            scale = ChordCounter.scaleCount() - Bounds.STEP;
        else if(scale>=ChordCounter.scaleCount())
            scale = Bounds.MIN;
    }
}
