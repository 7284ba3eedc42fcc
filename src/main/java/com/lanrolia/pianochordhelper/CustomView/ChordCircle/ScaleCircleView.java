/*
 * Keeps the parent's touched-note shading but replaces its labels with interval glyphs for the
 * selected scale. Here position i holds the note i semitones above the base. A spoke runs to each
 * position whose SCALE_DEGREES entry is non-zero. Each position gets a background and an interval
 * bitmap from BitmapCache, keyed by type label and name.
 */
package com.lanrolia.pianochordhelper.CustomView.ChordCircle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import app.util.BitmapCache;

import com.lanrolia.pianochordhelper.chordui.ChordCounter;
import com.lanrolia.pianochordhelper.chordui.ChordHolder;
import com.lanrolia.pianochordhelper.chordui.ChordUtils;
import com.lanrolia.pianochordhelper.model.Chord;

public class ScaleCircleView extends ChordCircleView {

    public ScaleCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    void drawScale(Canvas c) {
        int w = getWidth(), h = getHeight();
        float cx = 0.5f * w, cy = 0.5f * h;

        int i, interval_root_note = ChordHolder.instance.position.pitchClass;
        for (i = 0 ; i < 12 ; i++) {
            int interval_dest_note = interval_root_note + i;
            Chord interval = ChordUtils.getInterval(interval_root_note, interval_dest_note);
            // A null interval ends the whole pass, so later positions get no spoke or glyph.
            if (interval == null) {
                return;
            }
            int dest_note_int = interval_dest_note % 12;

            float dnir = getNoteRadius();
            float dir = getInnerRadius();

            Paint p = getPaint(interval.getTypeLabel());
            // Changes the shared named paint, so the width persists for later users of that paint.
            p.setStrokeWidth(dp(3));

            if (ChordCounter.SCALE_DEGREES[ChordHolder.instance.position.scale][i] != 0) {
                c.drawLine(cx, cy, cx + dir * cosValues[i], cy + dir * sinValues[i], p);
            }

            float dx = cx + dir * cosValues[i], dy = cy + dir * sinValues[i];
            bounds.set(dx - dnir, dy - dnir, dx + dnir, dy + dnir);
            Bitmap b_note_back = BitmapCache.getBitmap("Back " + interval.getTypeLabel());
            c.drawBitmap(b_note_back, null, bounds, getPaint(interval.getTypeLabel()));
            Bitmap b_note = BitmapCache.getBitmap(interval.name);
            c.drawBitmap(b_note, null, bounds, getPaint(interval.getTypeLabel()));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawTouchedNotes(canvas);
        drawScale(canvas);
    }
}
