/*
 * Chevron selector that steps the shared pitch class in ChordHolder.instance.position and labels
 * it with ChordUtils.getNoteName.
 */
package com.lanrolia.pianochordhelper.CustomView.Button;

import android.content.Context;
import android.util.AttributeSet;

import com.lanrolia.pianochordhelper.chordui.ChordHolder;
import com.lanrolia.pianochordhelper.chordui.ChordUtils;

public class MusicModeSelectView extends ChevronSelectView {
    public MusicModeSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getLabel() {
        // The label stays blank until ChordHolder.instance is set.
        if (ChordHolder.instance == null)
            return "";
        return ChordUtils.getNoteName(ChordHolder.instance.position.pitchClass);
    }

    @Override
    protected void decrement() {
        // A left-half tap lowers the pitch class by one and a right-half tap raises it, and both
        // need ChordHolder.instance to be set.
        ChordHolder.instance.position.pitchClass--;
    }

    @Override
    protected void increment() {
        ChordHolder.instance.position.pitchClass++;
    }

}
