/*
 * Draws a G-clef staff for the key held in ChordHolder. Each scale degree gets a column with its
 * triad as stacked note heads and a chord label below. A shaded band sits behind any column whose
 * three notes are all pressed in the piano state. updateLayout derives the margin, line spacing
 * and note width from the view size before every draw. Every column uses the same origin and step,
 * so touch handling in subclasses can find a column from x alone. Pressed notes get filled heads,
 * and heads and accidentals are tinted through color filters set up in initPaints.
 */
package com.lanrolia.pianochordhelper.CustomView.Score;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import app.util.BitmapCache;
import app.util.ColorFilterCache;

import com.lanrolia.pianochordhelper.R;
import com.lanrolia.pianochordhelper.CustomView.ChordView;
import com.lanrolia.pianochordhelper.chordui.ChordCounter;
import com.lanrolia.pianochordhelper.chordui.ChordHolder;
import com.lanrolia.pianochordhelper.chordui.ChordUtils;
import com.lanrolia.pianochordhelper.model.Chord;

public class StaffView extends ChordView {
    public StaffView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Layout is also computed here, measuring the view if it has no size yet, so the fields
        // are usable before the first draw.
        updateLayout();
        // The draw methods look these bitmaps up by the string keys given here.
        BitmapCache.loadBitmap(this, "GClefImage", R.drawable.gclef);
        BitmapCache.loadBitmap(this, "Note Outline", R.drawable.notehead_blank);
        BitmapCache.loadBitmap(this, "Note Full", R.drawable.notehead_full);
        BitmapCache.loadBitmap(this, "#", R.drawable.sharp);
        BitmapCache.loadBitmap(this, "b", R.drawable.flat);
    }
    /**
     * Only updateLayout sets these. lineSpacing is half the gap between staff lines, because lines
     * sit two spacings apart.
     */
    float leftMargin, lineSpacing, noteWidth;
    private void drawClef(float x, float y, float h, Canvas canvas){
        final float height = lineSpacing * 10;
        float width = noteWidth * 1.5f;
        // vertical anchor of the clef image relative to its height
        float vCenter = height * 96/143;
        y -= vCenter;
        bounds.set(x - width,y, x + width, y + height);
        canvas.drawBitmap(BitmapCache.getBitmap("GClefImage"), null, bounds, null);
    }

    private void drawNoteHead(float x, final int height, String sign, Paint paint, boolean isFull, Canvas canvas){
        // height counts spacings above staffTop, so even values 2 to 10 fall on the five lines and
        // odd values fall in spaces. For example, height 4 lands on the second line.
        float y = staffTop() - height * lineSpacing;
        // ledger lines above or below the staff
        if (height > 0){
            if (height > 11) {
                float h = staffTop() - lineSpacing * 12;
                canvas.drawLine(x - 2*noteWidth, h, x + 2*noteWidth, h, getPaint("Background"));
            }
        }else{
            canvas.drawLine(x - 2*noteWidth, staffTop(), x + 2*noteWidth, staffTop(), getPaint("Background"));
        }
        // The head is a square two spacings wide, centred on the note. bounds is shared, so each
        // use must set it again.
        bounds.set(x - lineSpacing, y - lineSpacing, x + lineSpacing, y + lineSpacing);
        if (isFull) {
            // The layout editor preview skips the color filter cache.
            if (!isInEditMode())
                paint.setColorFilter(ColorFilterCache.getFilterForPaint(getPaint("Touched Background")));
            canvas.drawBitmap(BitmapCache.getBitmap("Note Full"), null, bounds, paint);
        }
        if (!isInEditMode())
            paint.setColorFilter(ColorFilterCache.getFilterForPaint(paint));
        canvas.drawBitmap(BitmapCache.getBitmap("Note Outline"), null, bounds, paint);
        if (sign.indexOf('\u266f') != -1 || sign.indexOf('\u266d') != -1){
            // The accidental sits two spacings left of the head and is twice its height.
            bounds.left -= 2*lineSpacing;
            bounds.right -= 2*lineSpacing;
            bounds.top -= lineSpacing;
            bounds.bottom += lineSpacing;
            String key = sign.indexOf('\u266f') != -1 ? "#" : "b";
            canvas.drawBitmap(BitmapCache.getBitmap(key), null, bounds, paint);
        }
    }

    private void drawNote(float x, int pitch, boolean isMajor, Canvas canvas){
        // Accidentals are drawn as sharps when isMajor is set and as flats otherwise.
        String sign = ChordCounter.isAccidental(ChordHolder.instance.position, pitch) ?
            (isMajor ? "\u266f" : "\u266d") : "";
        Paint paint = getPaint(ChordUtils.getInterval(ChordHolder.instance.position.pitchClass, pitch).getTypeLabel());
        // The interval paint is shared, so it is set to stroke only while drawing and set back to
        // fill afterwards.
        paint.setStyle(Paint.Style.STROKE);
        drawNoteHead(x, ChordCounter.staffPosition(pitch, isMajor),sign, paint, pianoState.isKeyPressed(pitch), canvas);
        paint.setStyle(Paint.Style.FILL);
    }

    private boolean isUpperRange(){
        // Keys from pitch class 9 up have their notes lowered an octave in drawNotes and their
        // staff raised in staffTop.
        return ChordHolder.instance.position.pitchClass >= 9;
    }

    void drawChordNotes(Canvas canvas){
        int[] degrees = ChordCounter.SCALE_DEGREES[ChordHolder.instance.position.scale];
        float kb_width = keyboardWidth();
        float kb_x = leftMargin + keyboardOffset();
        float kb_y = getHeight() * 0.7666f;
        // count is the number of degrees in the scale, and each label step is the keyboard width
        // divided by count.
        int count = 0;
        for (int i = 0; i < 12; i++){
            if (degrees[i] == 0) continue;
            count++;
        }
        float x = 0;
        for (int i = 0; i< 12; i++){
            if (degrees[i] == 0) continue;
            int pitch = ChordHolder.instance.position.pitchClass + i;
            int degree = ChordCounter.scaleDegree(ChordHolder.instance.position,pitch);
            // Pitches that scaleDegree maps to 0 get no label, and x does not advance for them, so
            // later labels move one step left.
            if (degree == 0){
                continue;
            }
            Chord interval = ChordUtils.getInterval(ChordHolder.instance.position.pitchClass, pitch);
            getPaint(interval.getTypeLabel()).setTextSize(dp(24));
            // Labels sit at 76.66% of the view height plus half a note size.
            drawChord(kb_x + x, kb_y + noteSize() * 0.5f, noteSize(), interval, degree, false, canvas);
            x += kb_width / count;
        }
    }

    void drawNotes(Canvas canvas){
        float width = keyboardWidth();
        int[] degrees = ChordCounter.SCALE_DEGREES[ChordHolder.instance.position.scale];
        boolean isMajor = ChordCounter.getNoteType(ChordHolder.instance.position) == 1;
        float kb_x = leftMargin + keyboardOffset();
        for (int i = 0; i < 12; i++) {
            if (degrees[i] == 0) {
                continue;
            }
            // Roots start in the octave 48 above the key's pitch class. For example, pitch class
            // 10 with offset 2 gives 60, which drops to 48 because 10 is in the upper range.
            int pitch = ChordHolder.instance.position.pitchClass%12 + 48 + i;
            if (isUpperRange())
                pitch -= 12;
            drawNote(kb_x, pitch, isMajor, canvas);
            // The third and fifth are the scale notes two and four degrees above the root, stacked
            // in the root's column.
            drawNote(kb_x, ChordCounter.scaleNoteAbove(ChordHolder.instance.position, pitch, 2), isMajor, canvas);
            drawNote(kb_x, ChordCounter.scaleNoteAbove(ChordHolder.instance.position, pitch, 4), isMajor, canvas);
            kb_x += width / ChordCounter.DEGREE_COUNTS[ChordHolder.instance.position.scale];
        }
    }
    void drawStaff(Canvas canvas){
        final int lineCount = 5;
        float staffTop = staffTop();
        float w = contentWidth();
        Paint paint = getPaint("Background");
        for (int i = 0; i < lineCount; i++){
            // Lines sit at 2, 4, 6, 8 and 10 spacings above staffTop, so staffTop is where the
            // first ledger line below goes.
            float y = staffTop - (i + 1) * lineSpacing * 2;
            canvas.drawLine(leftMargin, y, leftMargin + w, y, paint);
        }
        // The clef is anchored on the second line from the bottom, 4 spacings above staffTop.
        drawClef(leftMargin + w * 0.05f,staffTop - lineSpacing * 4, lineSpacing*2,canvas);
    }
    void drawHighlights(Canvas canvas){
        int[] degrees = ChordCounter.SCALE_DEGREES[ChordHolder.instance.position.scale];
        float kb_x = leftMargin + keyboardOffset();
        float dx = keyboardWidth() / ChordCounter.DEGREE_COUNTS[ChordHolder.instance.position.scale];
        for (int i = 0; i < 12; i++) {
            if (degrees[i] == 0) continue;
            // Each column's triad is rebuilt from octave base 36 and checked against the pressed
            // keys.
            int pitch = ChordHolder.instance.position.pitchClass%12 + 36 + i;
            int[] triad = {pitch, -1, -1};
            triad[1] = ChordCounter.scaleNoteAbove(ChordHolder.instance.position, triad[0], 2);
            triad[2] = ChordCounter.scaleNoteAbove(ChordHolder.instance.position, triad[0], 4);
            if (pianoState.allPressed(triad)) {
                // The band is 20% of the view height wide, centred on the column, and runs the
                // full height.
                float delta = getHeight()*0.1f;
                canvas.drawRect(kb_x - delta, 0, kb_x + delta, getHeight(), getPaint("Touched Background"));
            }
            kb_x += dx;
        }
    }
    @Override
    public void initPaints(){
        super.initPaints();
        addPaint("Front", R.color.colorWhite, Paint.Style.FILL, true);
        addPaint("Background", R.color.colorBackground, Paint.Style.STROKE, dp(1), true);
        addPaint("Touched Background", R.color.colorTouchedBackground, Paint.Style.FILL, true);

        ColorFilterCache.setColorFilter(this,"Touched Background",R.color.colorTouchedBackground,getPaint("Touched Background"));
        ColorFilterCache.setColorFilter(this,"Note Full",R.color.colorBlack,getPaint("Front"));

        // The Major, minor, Perfect and ArgDim paints are read but never added here, so
        // super.initPaints must supply them.
        ColorFilterCache.setColorFilter(this,"Major",R.color.colorChord_Major,getPaint("Major"));
        ColorFilterCache.setColorFilter(this,"minor",R.color.colorChord_minor,getPaint("minor"));
        ColorFilterCache.setColorFilter(this,"Perfect",R.color.colorChord_Perfect,getPaint("Perfect"));
        ColorFilterCache.setColorFilter(this,"ArgDim",R.color.colorChord_Perfect,getPaint("ArgDim"));
        addPaint("Text", R.color.colorText, Paint.Style.FILL, dp(1), true).setTextSize(dp(14));
    }
    float staffTop() {
        // The upper range raises the staff's reference line from 70% to 60% of the height.
        return isUpperRange() ? getHeight() * 0.6f : getHeight()*0.7f;
    }
    float noteSize() {
        // Note size is two spacings, capped at 10% of the height.
        float noteSize = lineSpacing * 2;
        float delta = getHeight() * 0.1f;
        if (noteSize > delta)
            noteSize = delta;
        return noteSize;
    }
    protected float keyboardWidth(){
        // Columns start 15% into the content width and span 90% of it. For example, a 1000-pixel
        // view has 950 of content, so the first column sits at 25 + 142.5 = 167.5.
        return contentWidth() * 0.9f;
    }
    @Override
    protected void onDraw(Canvas canvas){
        if (ChordHolder.instance == null)
            return;
        // Layout is recomputed on each draw, so size changes apply without a separate callback.
        updateLayout();

        // Highlights go first so the staff, notes and labels draw over them.
        drawHighlights(canvas);
        drawStaff(canvas);
        drawNotes(canvas);
        drawChordNotes(canvas);
    }

    protected float keyboardOffset(){
        return contentWidth() * 0.15f;
    }

    float contentWidth(){
        return 0.95f * getWidth();
    }

    void updateLayout(){
        int w = getWidth(), h = getHeight();
        // Before layout the size is zero, so the view measures itself with unspecified specs and
        // uses the measured size.
        if (w == 0 || h == 0) {
            measure(0, 0);
            w = getMeasuredWidth();
            h = getMeasuredHeight();
        }
        leftMargin = w * 0.025f;
        // Spacing is 5% of the height but at most 2% of the width. For example, 1000 by 400 gives
        // min(20, 20) = 20, so the staff spans 200 and noteWidth is 30.
        lineSpacing = h * 0.05f;
        if (lineSpacing > w * 0.02f)
            lineSpacing = w * 0.02f;
        noteWidth = 3f * lineSpacing/2;
    }
}
