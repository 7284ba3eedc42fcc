/*
 * Turns a tap on the staff into a chord choice. The tap's x position is matched against the evenly
 * spaced scale-degree columns that StaffView draws. The matching degree's root, third and fifth in
 * the current scale are then pressed in the shared piano state. When a KeyboardView is bound, its
 * range is kept so the root can be lifted an octave onto visible keys.
 */
package com.lanrolia.pianochordhelper.CustomView.Score;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.events.EventListener;

import com.lanrolia.pianochordhelper.CustomView.ChordView;
import com.lanrolia.pianochordhelper.CustomView.Piano.KeyboardView;
import com.lanrolia.pianochordhelper.chordui.ChordCounter;
import com.lanrolia.pianochordhelper.chordui.ChordHolder;
import com.lanrolia.pianochordhelper.model.KeyboardRange;

public class ChordPickerView extends StaffView implements EventListener {
    /**
     * Stays null unless a KeyboardView is bound, and selectChordAt then skips the octave lift.
     */
    protected KeyboardRange keyboard = null;
    public ChordPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected void bindPianoView(ChordView chordView){
        super.bindPianoView(chordView);
        if (chordView instanceof KeyboardView){
            keyboard = ((KeyboardView) chordView).getState();
        }
    }
    /**
     * Each column owns half a step on either side of its centre. For example, a keyboard width of
     * 900 with 7 degrees gives a step of about 128.6, so a tap hits within about 64.3 of a centre.
     * Taps past the outer columns return false and leave the keys unchanged.
     */
    protected boolean selectChordAt(float x){
        int[] degrees = ChordCounter.SCALE_DEGREES[ChordHolder.instance.position.scale];
        float kb_x = leftMargin + keyboardOffset();
        float dx = keyboardWidth() / ChordCounter.DEGREE_COUNTS[ChordHolder.instance.position.scale];
        float delta = dx * 0.5f;

        for (int i = 0; i < 12; i++){
            if (degrees[i] == 0) continue;
            if (x > kb_x - delta && x < kb_x + delta){
                // If the root lies below the keyboard's first visible key, it is raised twelve
                // semitones.
                int pitch = ChordHolder.instance.position.pitchClass % 12 + 36 + i;
                if (keyboard!= null && pitch < keyboard.visibleStart)
                    pitch += 12;
                // root, third and fifth within the current scale
                int[] triad = {pitch, -1, -1};
                triad[1] = ChordCounter.scaleNoteAbove(ChordHolder.instance.position, triad[0], 2);
                triad[2] = ChordCounter.scaleNoteAbove(ChordHolder.instance.position, triad[0], 4);
                // Clearing first leaves only the new chord's three notes pressed.
                pianoState.clearKeys();
                pianoState.setKeyPressed(triad[0], true);
                pianoState.setKeyPressed(triad[1], true);
                pianoState.setKeyPressed(triad[2], true);
                onTargetEvent(this, 101);
                return true;
            }
            kb_x += dx;
        }
        return false;
    }
    @Override
    public boolean onTouchEvent(MotionEvent e){
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The result is ignored, so the refresh, event 9 and redraw run even when the tap
                // misses every column.
                selectChordAt(e.getX());
                refresh(0);
                onTargetEvent(this, 9);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                invalidate();
                return true;
        }
        return super.onTouchEvent(e);
    }
}
