/*
 * Chevron selector that steps the shared scale index in ChordHolder.instance.position and shows
 * its name from ChordCounter.scaleName.
 */
package com.lanrolia.pianochordhelper.CustomView.Button;

import android.content.Context;
import android.util.AttributeSet;

import com.lanrolia.pianochordhelper.chordui.ChordCounter;
import com.lanrolia.pianochordhelper.chordui.ChordHolder;

public class MusicBaseSelectView extends ChevronSelectView {
    public MusicBaseSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getLabel() {
        // Gives an empty label while no ChordHolder exists, so drawing still works before one is
        // set up.
        if (ChordHolder.instance == null)
            return "";
        return ChordCounter.scaleName(ChordHolder.instance.position.scale);
    }

    @Override
    protected void decrement() {
        // No bound is applied, so repeated taps can take the scale below zero.
        ChordHolder.instance.position.scale--;
    }

    @Override
    protected void increment() {
        // A right-half tap adds one to the scale index, which requires ChordHolder.instance to be
        // set.
        ChordHolder.instance.position.scale++;
    }
}
