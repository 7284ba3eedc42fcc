/*
 * Text view that shows the notes held in a shared KeySet, formatted against
 * ChordHolder.instance.position, or a usage hint when no notes are held. It registers with
 * Broadcaster for codes 5, 3, 9 and 1. Code 1 hands over the piano view whose KeySet it then
 * reads, and every other data broadcast rebuilds the text. Taps go out as code 102, carrying a
 * value chosen by which third of the width was touched.
 */
package com.lanrolia.pianochordhelper.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import app.events.Broadcaster;
import app.events.EventListener;

import com.lanrolia.pianochordhelper.R;
import com.lanrolia.pianochordhelper.chordui.ChordHolder;
import com.lanrolia.pianochordhelper.chordui.ChordUtils;
import com.lanrolia.pianochordhelper.model.KeySet;

import java.util.ArrayList;
import java.util.HashMap;

public class ChordNameView extends TextView implements EventListener {
    public ChordNameView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // onBroadcast only registers this view with Broadcaster, and data arrives later through
        // onBroadcastWithData.
        onBroadcast(this, 5);
        onBroadcast(this, 3);
        onBroadcast(this, 9);
        onBroadcast(this, 1);
    }

    private void updateText() {
        ArrayList<Integer> pressedNotes;
        CharSequence text;

        // Nothing is shown until code 1 has bound the piano view's KeySet.
        if (pianoState == null)
            return;
        pressedNotes = pianoState.getPressedNotes();
        if (pressedNotes.size() == 0)
            text = getContext().getString(R.string.HowToUseAutoPlay);
        else
            text = ChordUtils.formatNotes(ChordHolder.instance.position, pressedNotes);
        setText(text);
    }

    public KeySet pianoState = null;
    private void bindPianoView(ChordView pianoView) {
        if (pianoView == null)
            return;
        // Keeps a reference to the same KeySet object, so later key changes in the piano view show
        // up here.
        pianoState = pianoView.pianoState;
    }

    /**
     * This method and the next three send events or register through Broadcaster rather than
     * handle an event.
     */
    @Override
    public void onScheduledEvent(int message, float value) {
        Broadcaster.scheduleEvent(this,message,value);
    }

    @Override
    public void onTargetEvent(Object publisher, int messageCode) {
        Broadcaster.broadcastEvent(this, publisher, messageCode);
    }

    @Override
    public void onTargetEventWithData(Object publisher, int messageCode, Object data) {
        Broadcaster.broadcastEventWithData(this, publisher, messageCode, data);
    }

    @Override
    public void onBroadcast(Object publisher, int messageCode) {
        Broadcaster.registerListener(this, publisher, messageCode);
    }

    @Override
    public void onBroadcastWithData(Object publisher, int messageCode, Object data) {
        switch (messageCode) {
            // code 1 carries a map of the laid out views
            case 1:
                if (data instanceof HashMap) {
                    // The map entry under PianoView must be a ChordView for this cast to succeed.
                    bindPianoView((ChordView) ((HashMap) data).get("PianoView"));
                }
                break;
            default:
                updateText();
                invalidate();
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x;
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x = (int)event.getX();
                // With a width of 300 the borders fall near 100 and 200, so a tap at x 250 sends
                // 50, one at x 50 sends 30, and one at x 150 sends 40.
                if (x > getWidth() * 0.66666f) {
                    onTargetEventWithData(this, 102, 50);
                } else if (x < getWidth() * 0.33333f) {
                    onTargetEventWithData(this, 102, 30);
                } else {
                    onTargetEventWithData(this, 102, 40);
                }
                break;
        }
        return true;
    }
}
