package com.lanrolia.pianochordhelper.model;

import com.lanrolia.pianochordhelper.chordui.ChordCounter;

import lib.common.core.data.Bounds;

// 커서
public class Cursor
{
    public int octave =0;
    public int pitchClass = 0;

    public Cursor(int octave, int pitchClass) {
        this.octave = octave;
        this.pitchClass = pitchClass;
    }

    // 음표 커서 바운드 체크
    public void normalize()
    {
        // Any value below 0 wraps to 11 and any value above 11 wraps to 0, not by remainder.
        if(pitchClass<0) pitchClass = 11;
        else if(pitchClass>11) pitchClass = 0;

        // An octave below Bounds.MIN jumps to count() minus Bounds.STEP. An octave at or above
        // count() jumps to Bounds.MIN.
        if(octave<Bounds.MIN)
            octave = ChordCounter.count() - Bounds.STEP;
        else if(octave>=ChordCounter.count())
            octave = Bounds.MIN;
    }
}
