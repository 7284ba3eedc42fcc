/*
 * Plays the pressed notes as an arpeggio. A CountDownTimer steps up and back down through them,
 * sounding each with SoundPlayer and highlighting it through getKeyPaint. The highlight ends when
 * stopAutoPlay or the timer's finish clears playing. Calling startAutoPlay while playing acts as
 * stop.
 */
package com.lanrolia.pianochordhelper.CustomView.Piano;

import android.content.Context;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import com.lanrolia.pianochordhelper.chordui.SoundPlayer;

import java.util.ArrayList;

public class AutomaticPlayablePianoView extends PianoKeyboardView{
    ArrayList<Integer> notes = null;
    int noteIndex = 0, currentNote = 0; boolean playing = false, ascending = true;
    CountDownTimer timer = null;

    public AutomaticPlayablePianoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Paint getKeyPaint(int whichKey) {
        if (playing && (currentNote == whichKey))
            return getPaint("Key Auto Play");
        else
            return super.getKeyPaint(whichKey);
    }

    public void startAutoPlay(int bpm) {
        notes = pianoState.getPressedNotes();

        if (timer != null && playing) {
            stopAutoPlay();
            return;
        }

        noteIndex = 0;
        ascending = true;

        if (notes.size() < 3) return;

        // One pass up and back down takes one beat
        final int note_ms = (int)(60000.0f / bpm / (notes.size() + (notes.size() - 2)));

        // The timer runs at most two minutes.
        timer = new CountDownTimer(120000L, note_ms) {
            @Override
            public void onTick(long millisUntilFinished) {
                playing = true;
                final int note_number = notes.get(noteIndex);
                // A -1 entry stays silent but still advances the index.
                if (note_number != -1) {
                    currentNote = note_number;

                    // Volume falls linearly with the index: 1.0 at index 0 and 0.4375 at index 3
                    // of 4 notes.
                    float volume = 1.0f - (noteIndex / (float)notes.size()) * 0.75f;

                    SoundPlayer.playNoteWithVolume(note_number, volume);

                    invalidate();
                }

                if (ascending)
                    noteIndex += 1;
                else
                    noteIndex -= 1;

                // Bounces at both ends without repeating them, so 4 notes play 0, 1, 2, 3, 2, 1,
                // 0, 1, and so on.
                if ((noteIndex <= 0) && !ascending) {
                    noteIndex = 0;
                    ascending = true;
                } else if (noteIndex >= notes.size() - 1) {
                    if (ascending) {
                        noteIndex = notes.size() - 1;
                        ascending = false;
                    }
                }
            }


            @Override
            public void onFinish() {
                playing = false;
                invalidate();
            }
        };
        timer.start();
    }

    public void stopAutoPlay() {
        if (timer != null) {
            timer.cancel();
            playing = false;
            invalidate();
        }
    }
}
