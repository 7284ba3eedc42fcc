/*
 * Draws twelve note positions 30 degrees apart, shades each one whose pitch class the piano state
 * holds, labels them, rings the selected base note and writes a key-signature string in the
 * centre. The unit offsets are computed once and reused by every draw. All radii are recomputed
 * from the current view size on each call. onDraw shades first, so the labels land on top.
 */
package com.lanrolia.pianochordhelper.CustomView.ChordCircle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;

import lib.shared.core.util.MusicConstants;

import com.lanrolia.pianochordhelper.CustomView.ChordView;
import com.lanrolia.pianochordhelper.R;
import com.lanrolia.pianochordhelper.chordui.ChordCounter;
import com.lanrolia.pianochordhelper.chordui.ChordHolder;
import com.lanrolia.pianochordhelper.model.Cursor;
import com.lanrolia.pianochordhelper.chordui.ChordUtils;

/**
 * Draws the twelve notes on a circle in circle-of-fifths order from C (A for a minor scale). It
 * highlights touched notes and the selected base note, and writes the key signature in the middle.
 */
public class ChordCircleView extends ChordView {
    /**
     * Offsets for a radius of one. Sin is negated because canvas y grows downward, so index 0
     * gives (0, -1), the top, and index 3 gives (1, 0), the right.
     */
    float[] sinValues, cosValues;
    /**
     * Reused by drawLabel to measure text without allocating during onDraw.
     */
    Rect textBounds;

    public ChordCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        sinValues = new float[MusicConstants.NOTES_PER_OCTAVE];
        cosValues = new float[MusicConstants.NOTES_PER_OCTAVE];
        textBounds = new Rect();
        // One position every 30 degrees, starting at the top and going clockwise
        for (int i = 0; i < MusicConstants.NOTES_PER_OCTAVE; i++) {
            double degree = 90 - 30 * i;
            double theta = degree * Math.PI / 180;
            sinValues[i] = -(float) Math.sin(theta);
            cosValues[i] = (float) Math.cos(theta);
        }

        Paint p_texts = addPaint("Front", R.color.colorText, Style.FILL, dp(1), true);
        p_texts.setTextSize(dp(8));
        p_texts.setTextAlign(Align.LEFT);
        addPaint("Background", R.color.colorBackground, Style.STROKE, true).setTextSize(dp(18));
        addPaint("Touched Background", R.color.colorTouchedBackground, Style.FILL, true);
        addPaint("Notice Text", R.color.colorRed, Style.FILL, dp(1), Align.CENTER, true);
        addPaint("Paper Background", R.color.colorPaper, Style.FILL, true);
        addPaint("Text Inside", R.color.colorWhite, Style.FILL, dp(1), Align.CENTER, true);
        addPaint("Text Border", R.color.colorText, Style.STROKE, dp(1), Align.CENTER, true);
        addPaint("Selected Base", R.color.colorSelectedBackground, Style.FILL_AND_STROKE, dp(1), Align.CENTER, true);
    }

    /**
     * Draws the label twice at one spot, fill then stroke, to outline it. Half the glyph height is
     * added because drawText puts the baseline at y.
     */
    private void drawLabel(String label, float cx, float cy, float size, Canvas c) {
        Paint p_text_inside = getPaint("Text Inside");
        Paint p_text_border = getPaint("Text Border");
        p_text_inside.setTextSize(size);
        p_text_border.setTextSize(size);
        p_text_inside.getTextBounds(label, 0, label.length(), textBounds);
        float offsetY = 0.5f * textBounds.height();
        c.drawText(label, cx, cy + offsetY, p_text_inside);
        c.drawText(label, cx, cy + offsetY, p_text_border);
    }

    void drawTouchedNotes(Canvas c) {
        int w = getWidth(), h = getHeight();
        float cx = w * 0.5f, cy = h * 0.5f;

        int i, top_note = ChordCounter.keyRootNotes[ChordHolder.instance.position.scale];
        for (i = 0 ; i < 12 ; i++) {
            // Positions follow the circle of fifths starting at C, or at A in a minor scale
            int note_touched_index = (i * 7 + top_note) % 12;
            if (pianoState.hasPitchClass(note_touched_index)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    float ir = getRadius();
                    // Canvas arc angles run clockwise from 3 o'clock, so for i = 0 the wedge spans
                    // -105 to -75, centred on -90, the top position.
                    c.drawArc(cx - ir, cy - ir, cx + ir, cy + ir, 30 * i - 105, 30, true, getPaint("Touched Background"));
                } else {
                    // The four-float drawArc needs Lollipop, so older devices get a disc slightly
                    // larger than a note instead.
                    float ir = getInnerRadius();
                    float nir = getNoteRadius();
                    c.drawCircle(cx + ir * cosValues[i], cy + ir * sinValues[i], nir * 1.2f, getPaint("Touched Background"));
                }
            }
        }
    }

    void drawNoteLabels(Canvas c) {
        int w = getWidth(), h = getHeight();
        float cx = w * 0.5f, cy = h * 0.5f;
        float nir = getNoteRadius();
        float ir = getInnerRadius();

        // Stays natural unless some position matches the selected pitch class.
        String key_signature = "♮";
        int top_note = ChordCounter.keyRootNotes[ChordHolder.instance.position.scale];
        for (int i = 0 ; i < 12 ; i++) {
            // Seven semitones per step: with top_note 0, i = 2 gives 14 % 12 = 2.
            int note_int = (i * 7 + top_note) % 12;
            Cursor note = new Cursor(ChordHolder.instance.position.scale, note_int);
            int note_type = ChordCounter.getNoteType(note);

            float x = cx + ir * cosValues[i], y = cy + ir * sinValues[i];

            // Type 1 is spelled with a sharp, any other type with a flat.
            String text = ChordUtils.getNoteNameStyled(note_int, (note_type == 1) ? "♯" : "♭");

            if (ChordHolder.instance.position.pitchClass % 12 == note_int) {
                key_signature = ChordCounter.noteTypeNames[note_type];
                if (note_type != 0) {
                    key_signature += ChordCounter.getNoteSuffix(note);
                }
                // Drawn before the label, so the label sits on top.
                c.drawCircle(x, y, nir * 1.2f, getPaint("Selected Base"));
            }

            // 40% of the radius, or 24% for names longer than one character.
            float size = 0.4f * getRadius();
            if (text.length() > 1) {
                size *= 0.6f;
            }

            drawLabel(text, x, y, size, c);
        }

        drawLabel(key_signature, cx, cy, (0.6666f) * getRadius(), c);
    }

    /**
     * Half the smaller side, so the circle fits a non-square view: 400x300 gives 150.
     */
    float getRadius() {
        float w = getWidth(), h = getHeight();
        if (w < h) {
            return w * 0.5f;
        } else {
            return h * 0.5f;
        }
    }

    float getInnerRadius() {
        return getRadius() - (1.5f * getNoteRadius());
    }

    /**
     * 9% of the smaller side: 400x300 gives 27, so the inner radius is 150 - 40.5 = 109.5.
     */
    float getNoteRadius() {
        float nirw = (0.09f) * getWidth(), nirh = (0.09f) * getHeight();
        if (nirh < nirw) {
            return nirh;
        } else {
            return nirw;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawTouchedNotes(canvas);
        drawNoteLabels(canvas);
    }
}
