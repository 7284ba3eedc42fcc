/*
 * Draws up to three rows of chord dots over a keyboard and lets the user edit them by touch, with
 * the settings held in the shared ChordHolder.instance object. onDraw enforces the row count and
 * note range, then draws each enabled row. An in-scale row is drawn as a chord dot with guide
 * lines down to each chord key; an out-of-scale row is drawn as a warning column. Last come the
 * semitone distances between neighbouring chord keys. Drawing records dot positions in dotX/dotY
 * and key positions in noteX/noteIndex. onTouchEvent then hit-tests those positions: a press on a
 * dot selects it, a horizontal drag moves it a semitone at a time, a tap plays its chord, and a
 * press elsewhere in a row cycles that row's inversion.
 */
package com.lanrolia.pianochordhelper.CustomView.Piano;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.util.BitmapCache;
import app.util.ToastHelper;

import com.lanrolia.pianochordhelper.R;
import com.lanrolia.pianochordhelper.chordtheory.ChordData;
import com.lanrolia.pianochordhelper.chordui.ChordHolder;
import com.lanrolia.pianochordhelper.chordui.ChordUtils;
import com.lanrolia.pianochordhelper.chordui.ChordCounter;
import com.lanrolia.pianochordhelper.model.Chord;
import com.lanrolia.pianochordhelper.model.PianoSettings;
import com.lanrolia.pianochordhelper.model.Range;

import java.util.ArrayList;

public class PianoKeyGuideView extends KeyboardView {
    public PianoKeyGuideView(Context context, AttributeSet attrs){
        super(context, attrs);
        // Paints are registered by name and fetched later with getPaint; drawChordShape recolours
        // "Text" and "Front" for every dot it draws.
        addPaint("Text", R.color.colorLogText,Paint.Style.FILL, dp(1), true).setTextSize(dp(12));
        addPaint("Front", R.color.colorLogText, Paint.Style.STROKE, dp(5f), true).setStrokeCap(Paint.Cap.ROUND);
        addPaint("Background", R.color.colorBackground,Paint.Style.STROKE, dp(1), true);
        addPaint("Touching", R.color.colorTouchedBackground, Paint.Style.STROKE, dp(6f), true).setStrokeCap(Paint.Cap.ROUND);
        addPaint("Move Chord", R.color.colorGreen, Paint.Style.FILL, dp(1), true);
        addPaint("Distance Inside", R.color.colorWhite, Paint.Style.FILL, Paint.Align.CENTER, true).setTextSize(dp(24));
        addPaint("Distance Outside", R.color.colorBlack, Paint.Style.FILL_AND_STROKE, dp(3), Paint.Align.CENTER, true).setTextSize(dp(24));
        addPaint("BackgroundCheck", R.color.black_overlay_Low,Paint.Style.FILL,true);
        // The bitmap is cached under this key; drawColumn fetches it by the same key.
        BitmapCache.loadBitmap(this,"Out of scale", R.drawable.outofscale);
        clampNoteRange();
        // Code 5 follows a change of the guide settings.
        onBroadcast(this, 5);
    }

    @Override
    public void onBroadcastWithData(Object sender, int code, Object data) {
        super.onBroadcastWithData(sender, code, data);
        // Any broadcast the superclass handles also triggers a redraw, so settings changes show at
        // once.
        invalidate();
    }


    /**
     * Draws an L-shaped guide from the root dot's X along startY to endX, turning down through a
     * rounded corner and running to the bottom of the view.
     */
    private void drawGuideLine(float startX, float startY, float endX, boolean touched, Canvas c){
        float radius = getNoteRadius() * 0.5f;
        Paint p = getPaint(touched ? "Touching" : "Front");
        float dist = Math.abs(endX - startX);
        // A corner that is too wide for a short horizontal run is halved, e.g. note radius 20
        // gives a corner of 10, but a run of 8 shrinks it to 5.
        if(dist > 0 && dist <= radius){ radius = getNoteRadius() * 0.25f; }

        // Zero distance means this is the root's own key, so only a straight vertical line is
        // drawn.
        if(dist == 0){
            c.drawLine(endX, startY, endX, getHeight(), p);
            return;
        }

        // Round the corner where the line turns down...
        float lineX;
        // For a key left of the root, the corner is the 180° to 270° quarter arc (left side to
        // top) in a box starting at endX. Older platforms get a diagonal stroke instead, because
        // the float-coordinate drawArc overload needs API 21.
        if(endX < startX){
            if(Build.VERSION.SDK_INT < 21) {
                c.drawLine(endX, startY + radius, endX + radius, startY, p);
            } else {
                c.drawArc(endX, startY, endX + (2 * radius), startY + (2 * radius), 180, 90, false, p);
            }
            // The horizontal run stops where the corner begins, and the vertical run starts at
            // startY + radius where it ends.
            lineX = endX + radius;
        } else {
            if(Build.VERSION.SDK_INT < 21) {
                c.drawLine(endX, startY + radius, endX - radius, startY, p);
            } else {
                c.drawArc(endX - (2 * radius), startY, endX, startY + (2 * radius), 270, 90, false, p);
            }
            lineX = endX - radius;
        }
        c.drawLine(lineX, startY, startX, startY, p);
        c.drawLine(endX,startY + radius, endX, getHeight(), p);
    }

    /**
     * Every guide starts from endX[0], the root's X. An entry at or below -999 marks a note to
     * skip.
     */
    private void drawGuideLines(float startY, float[] endX, boolean[] touched, int color, Canvas c){
        // For each dot guide, starting from the front...
        for(int i = 0; i < endX.length; i++){
            // Don't draw unset notes...
            if(endX[i] <= -999){ continue; }
            // Draw line...
            drawGuideLine(endX[0], startY, endX[i], touched[i], c);
        }
    }

    // Fills in the chord's notes and their order for the given inversion...
    boolean computeChordNotes(int keyIndex, int inversion, int[] chordNotes, int[] invertedNotes){
        PianoSettings ps = ChordHolder.instance;

        // The root stays on keyIndex so the dot does not move; each inversion instead drops the
        // notes above it by an octave (12). E.g. root 60 with third 64 and fifth 67 at inversion 1
        // gives offsets 52, 55, 60, listed lowest first.
        chordNotes[0] = keyIndex;
        // Steps 2, 4 and 6 are passed to ChordCounter.scaleNoteAbove together with the current
        // scale position, giving the upper chord notes before any inversion.
        chordNotes[1] = ChordCounter.scaleNoteAbove(ps.position, keyIndex, 2);
        chordNotes[2] = ChordCounter.scaleNoteAbove(ps.position, keyIndex, 4);
        // Only when seventhIndex is 4 is a fourth note filled in; otherwise chordNotes[3] keeps
        // the -1 the caller passed.
        if(ps.seventhIndex == 4) {
            chordNotes[3] = ChordCounter.scaleNoteAbove(ps.position, keyIndex, 6);
            if (inversion == 1) {
                chordNotes[1] -= 12;
                chordNotes[2] -= 12;
                chordNotes[3] -= 12;
                invertedNotes[0] = chordNotes[1];
                invertedNotes[1] = chordNotes[2];
                invertedNotes[2] = chordNotes[3];
                invertedNotes[3] = chordNotes[0];
            } else if (inversion == 2) {
                chordNotes[2] -= 12;
                chordNotes[3] -= 12;
                invertedNotes[0] = chordNotes[2];
                invertedNotes[1] = chordNotes[3];
                invertedNotes[2] = chordNotes[0];
                invertedNotes[3] = chordNotes[1];
            } else if (inversion == 3) {
                chordNotes[3] -= 12;
                invertedNotes[0] = chordNotes[3];
                invertedNotes[1] = chordNotes[0];
                invertedNotes[2] = chordNotes[1];
                invertedNotes[3] = chordNotes[2];
            }
        } else {
            // For three-note chords invertedNotes[3] is never written here, so it stays -1 from
            // the caller.
            if (inversion == 1) {
                chordNotes[1] -= 12;
                chordNotes[2] -= 12;
                invertedNotes[0] = chordNotes[1];
                invertedNotes[1] = chordNotes[2];
                invertedNotes[2] = chordNotes[0];
            }else if (inversion == 2) {
                chordNotes[2] -= 12;
                invertedNotes[0] = chordNotes[2];
                invertedNotes[1] = chordNotes[0];
                invertedNotes[2] = chordNotes[1];
            }
        }

        // With no inversion the notes are already lowest first. For a triad this copies the unused
        // -1 into slot 3.
        if(inversion == 0){
            invertedNotes[0] = chordNotes[0];
            invertedNotes[1] = chordNotes[1];
            invertedNotes[2] = chordNotes[2];
            invertedNotes[3] = chordNotes[3];
        }

        // The result is always true; callers read only the filled arrays.
        return true;
    }

    /**
     * Returns false when no chord dot can be drawn, which makes onDraw fall back to drawColumn.
     */
    public boolean drawChordShape(int keyIndex, float keyY, int inversion, int dotIndex, Canvas c){
        if(pianoState == null){ return false; }

        // Check scale for containment...
        if(keyIndex == -1){ return false; }
        int scaleDegree = ChordCounter.scaleDegree(ChordHolder.instance.position, keyIndex);
        // A scale degree of 0 means the key is outside the current scale.
        if(scaleDegree == 0){ return false; }

        int[] chordNotes = {-1,-1,-1,-1};
        int[] invertedNotes = {-1,-1,-1,-1};
        computeChordNotes(keyIndex,inversion,chordNotes,invertedNotes);

        // Create a set of the inverted notes that are in use
        ArrayList<Integer> invertedSet = new ArrayList<>();
        // The -1 slots, which triads always have, are left out before matching a chord.
        for(int i = 0; i < invertedNotes.length; i++) {
            if (invertedNotes[i] != -1)
                invertedSet.add(invertedNotes[i]);
        }
        Range rootType = ChordUtils.findChordMatch(invertedSet);
        // If nothing matches, drawColumn also draws nothing for this in-scale key, so the row
        // stays empty.
        if(rootType == null){ return false; }

        // Look up the color of the matched chord...
        int color = ChordUtils.resolveColor(ChordData.chordTypeColors[ChordData.chordTypeSemitones[rootType.chordType]]);

        // Draw the colors of this dot's chord...
        this.getPaint("Text").setColor(color);
        this.getPaint("Front").setColor(color);

        float chordX[] = {0,0,0,0};
        for(int i = 0; i < chordNotes.length; i++){
            // All four slots are converted, so a triad's unused fourth slot is passed to getKeyX
            // as -1.
            chordX[i] = getKeyX(chordNotes[i]);
        }

        // Draw the guiding lines of this dot...
        boolean keyTouched[] = {pianoState.isKeyPressed(chordNotes[0]),pianoState.isKeyPressed(chordNotes[1]),pianoState.isKeyPressed(chordNotes[2]),pianoState.isKeyPressed(chordNotes[3])};
        // ANDing with these masks darkens later rows slightly. For example, 0xFF40FF80 &
        // 0xFFEFEFEF gives 0xFF40EF80, and dotIndex must stay within 0..3.
        int shadeMasks[] = {0xFFFFFFFF,0xFFEFEFEF,0xFFDFDFDF,0xFFCFCFCF};
        // This overrides the colour set just above, so the guide lines get the shaded colour while
        // the text keeps the plain one.
        this.getPaint("Front").setColor(color & shadeMasks[dotIndex]);
        drawGuideLines(keyY,chordX,keyTouched,color,c);

        // Draw the selection ring...
        float radius = getNoteSize() * 0.5f;
        if(selectedIndex == dotIndex){ c.drawCircle(chordX[0], keyY, 1.5f * radius, this.getPaint("Move Chord")); }

        // Draw the dot...
        Chord chord = ChordUtils.getInterval(ChordHolder.instance.position.pitchClass,chordNotes[0]);
        // The last argument is true while not every note of the inverted chord is pressed.
        drawChord(chordX[0], keyY, radius, chord, scaleDegree, !pianoState.allPressed(invertedNotes), c);

        // Add me to the note list
        dotX[dotIndex] = (int)chordX[0];
        dotY[dotIndex] = (int)(keyY - radius);
        noteX[dotIndex * 4 + 0] = (int)chordX[0];
        noteX[dotIndex * 4 + 1] = (int)chordX[1];
        noteX[dotIndex * 4 + 2] = (int)chordX[2];
        noteX[dotIndex * 4 + 3] = (int)chordX[3];
        noteIndex[dotIndex * 4 + 0] = chordNotes[0];
        noteIndex[dotIndex * 4 + 1] = chordNotes[1];
        noteIndex[dotIndex * 4 + 2] = chordNotes[2];
        noteIndex[dotIndex * 4 + 3] = chordNotes[3];

        return true;
    }

    /**
     * Draws only for out-of-scale keys and returns straight away for in-scale ones.
     */
    public void drawColumn(int keyIndex, float keyY, int dotIndex, Canvas c) {
        // Draw the un-selectable warning notes...
        if(keyIndex == -1){ return; }

        int scaleDegree = ChordCounter.scaleDegree(ChordHolder.instance.position, keyIndex);
        if(scaleDegree != 0){ return; }

        // Draw the guiding line...
        float radius = getNoteSize() * 0.5f;
        int keyX = (int)getKeyX(keyIndex);
        // The plain background-coloured line starts below the icon and runs to the bottom of the
        // view.
        c.drawLine(keyX, keyY + radius, keyX, getHeight(), this.getPaint("Background"));

        // Draw the selection ring...
        if(selectedIndex == dotIndex){ c.drawCircle(keyX, keyY, 1.5f * radius, this.getPaint("Move Chord")); }

        // Draw a warning icon...
        bounds.set(keyX - radius, keyY - radius, keyX + radius, keyY + radius);
        c.drawBitmap(BitmapCache.getBitmap("Out of scale"), null, bounds, null);

        // Add me to the note list
        dotX[dotIndex] = keyX;
        dotY[dotIndex] = (int)keyY;
    }

    // Vertical position of each row, as a fraction of the height...
    protected float getRowFraction(int row){
        // Row centres sit halfway down the first three quarter-height bands used by findRowIndex.
        float[] rows = {0.125f,0.375f,0.625f};
        // Only rows 0..2 exist; any other row index throws ArrayIndexOutOfBoundsException.
        return rows[row];
    }

    @Override
    public float getNoteSize(){
        // The size is 8% of the width, capped at a quarter of the height. For example, 1000×200
        // gives 80, which is capped to 50.
        float noteSize = getWidth() * 0.08f;
        if(getHeight() * 0.25f < noteSize){ noteSize = getHeight() * 0.25f; }
        return noteSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // If there are no settings, just don't draw.
        PianoSettings ps = ChordHolder.instance;
        if(ps == null){ return; }

        // Clamping before the loop makes the drawn positions match the stored notes.
        clampNoteRange();
        drawBackgroundStripes(canvas);
        final Paint text = getPaint("Text");
        // The label size follows the view height, at one sixth of it.
        text.setTextSize(getHeight() * 0.1666666f);

        // Resetting noteX means rows drawn as columns or disabled leave -1 slots, which
        // drawIntervalLabels skips. noteIndex is only read alongside noteX, so it is not reset.
        for(int i = 0; i < noteX.length; i++){
            noteX[i] = -1;
        }
        // This must run before the loop, because it decides which rows hold -1 (disabled).
        applyChordDefaults();

        // Draw all chords...
        for (int y = 0; y < ps.referenceNotes.length; y++) {
            dotX[y] = -1;
            dotY[y] = -1;
            if(ps.referenceNotes[y] == -1){ continue; }

            float keyY = getHeight() * getRowFraction(y);
            // Notes below the keyboard are raised in the shared settings themselves, not just for
            // drawing.
            if(ps.referenceNotes[y] < keyboardState.rangeStart){ ps.referenceNotes[y] = keyboardState.rangeStart; }

            if(!drawChordShape(ps.referenceNotes[y],keyY,ps.inversions[y], y, canvas))
                drawColumn(ps.referenceNotes[y],keyY, y, canvas);
        }

        drawIntervalLabels(canvas);
    }

    /**
     * Shades the height bands 0–25% and 50–75%, so rows 0 and 2 sit on a dark stripe and row 1
     * between them does not.
     */
    public void drawBackgroundStripes(Canvas canvas){
        final float height = getHeight();
        canvas.drawRect(0,0,getWidth(),height * 0.25f,getPaint("BackgroundCheck"));
        canvas.drawRect(0,height * 0.5f,getWidth(),height * 0.75f,getPaint("BackgroundCheck"));
    }

    public void drawIntervalLabels(Canvas canvas){
        // Sort X coordinates, keeping track of indices...
        for(int i = 0; i < noteX.length - 1; i++){
            // Exchange sort by X in descending order, swapping noteIndex in step. The -1 slots end
            // up last, so pairs involving them are skipped below.
            for(int j = i + 1; j < noteX.length; j++){
                if(noteX[j] > noteX[i]){
                    int ax = noteX[i]; int ai = noteIndex[i];
                    noteX[i] = noteX[j]; noteIndex[i] = noteIndex[j];
                    noteX[j] = ax; noteIndex[j] = ai;
                }
            }
        }

        // Draw the intervals between the X coordinates...
        final float height = getHeight();
        final Paint insideName = getPaint("Distance Inside");
        final Paint outsideName = getPaint("Distance Outside");

        for(int i = 0; i < noteX.length - 1; i++){
            if(noteX[i] == -1 || noteX[i + 1] == -1){ continue; }
            // Equal X means the same key appears in two chords, so no zero label is drawn.
            if(noteX[i] == noteX[i + 1]){ continue; }
            // The label is the semitone distance between neighbouring keys, e.g. keys 64 and 60
            // give "4".
            String interval = Integer.toString(Math.abs(noteIndex[i] - noteIndex[i + 1]));
            // Draw the text...
            float cx = (noteX[i] + noteX[i + 1]) * 0.5f;
            float cy = height * 0.95f;
            // The thick dark outline is drawn first and the white fill on top, so the number reads
            // on any background.
            canvas.drawText(interval, cx, cy, outsideName);
            canvas.drawText(interval, cx, cy, insideName);
        }
    }

    /**
     * True from ACTION_DOWN until a drag moves a note. ACTION_UP plays the chord only while it is
     * still true, so a drag is never treated as a tap.
     */
    boolean touching = false;
    float touchX;
    float touchY;
    int dotX[] = {-1,-1,-1,-1}; // Center of circle
    int dotY[] = {-1,-1,-1,-1}; // Center of circle

    int selectedIndex = -1;

    /**
     * Twelve slots: three rows of four chord notes each.
     */
    int noteX[] = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
    int noteIndex[] = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};

    /**
     * The hit radius is the full note size, twice the drawn dot radius. Disabled rows are skipped,
     * and the first matching row wins.
     */
    int findDotIndex(int x, int y){
        float radius = getNoteSize();
        float radiusSquared = radius * radius;
        for(int i = 0; i < ChordHolder.instance.referenceNotes.length; i++){
            // Ignore disabled dots...
            if(ChordHolder.instance.referenceNotes[i] == -1){ continue; }

            float distX = dotX[i] - x;
            float distY = dotY[i] - y;
            if(distX * distX + distY * distY < radiusSquared){
                return i;
            }
        }
        return -1;
    }
    /**
     * Row i is the band between edges i and i+1, in quarters of the height. The bounds are strict,
     * so a touch exactly on an edge matches no row.
     */
    int findRowIndex(int x, int y){
        float height = getHeight();
        float[] rowEdges = {0,0.25f,0.5f,0.75f,1.0f};
        for(int i = 0; i < ChordHolder.instance.referenceNotes.length; i++){
            // Ignore disabled key zones...
            if(ChordHolder.instance.referenceNotes[i] == -1){ continue; }

            if(y > rowEdges[i] * height && y < rowEdges[i + 1] * height){
                // Inside this series of zones...
                return i;
            }
        }
        return -1;
    }

    /**
     * Only horizontal travel counts. Moving more than radius past the anchor shifts the selected
     * note one semitone, within the keyboard range. A true result tells the caller to move the
     * anchor, so each further semitone needs another full radius of drag.
     */
    private boolean shiftSelectedNote(float x, float y, float newX, float newY, float radius) {
        if (newX > x + radius) {
            // Cannot sharpen an uncolored note
            if (selectedIndex == -1)
                return false;
            // Do NOT allow sharpening beyond the keyboard's highest note
            if (ChordHolder.instance.referenceNotes[selectedIndex] >= keyboardState.rangeEnd)
                return false;
            ChordHolder.instance.referenceNotes[selectedIndex]++;
        }
        else if (newX < x - radius) {
            // Cannot flatten an uncolored note
            if (selectedIndex == -1)
                return false;
            // Do NOT allow flattening beyond the keyboard's lowest note
            if(ChordHolder.instance.referenceNotes[selectedIndex] <= keyboardState.rangeStart)
                return false;
            ChordHolder.instance.referenceNotes[selectedIndex]--;
        }
        else
            return false;
        clampNoteRange();
        return true;
    }

    void applyChordDefaults(){
        PianoSettings ps = ChordHolder.instance;
		// lineIndex is forced into 1..3 and then decides how many rows are enabled.
		ps.lineIndex = Math.min(3,ps.lineIndex);
		ps.lineIndex = Math.max(1,ps.lineIndex);

        // Enable only as many rows as lineIndex says, with default notes for new rows
        if(ps.lineIndex == 1){
            // -1 marks a row as disabled everywhere else in this view.
            ps.referenceNotes[1] = -1;
            ps.referenceNotes[2] = -1;
        }
        if(ps.lineIndex == 2) {
            // Rows that become enabled start on fixed default notes, but notes already set are
            // kept.
            if (ps.referenceNotes[1] == -1)
                ps.referenceNotes[1] = 50;
            ps.referenceNotes[2] = -1;
        }
        if(ps.lineIndex == 3) {
            if (ps.referenceNotes[1] == -1)
                ps.referenceNotes[1] = 50;
            if (ps.referenceNotes[2] == -1)
                ps.referenceNotes[2] = 52;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motion){
        switch(motion.getAction()){
            case MotionEvent.ACTION_DOWN: {
                // Check if not over a note:
                touchX = motion.getX();
                touchY = motion.getY();
                touching = true;
                // A hit on a dot selects it for dragging; otherwise the touch may fall in a row's
                // band.
                selectedIndex = findDotIndex((int)touchX,(int)touchY);
                // Check if inside a row
                // Cycle the inversion!
                if(selectedIndex == -1){
                    int row = findRowIndex((int)touchX,(int)touchY);
                    if(row != -1){
                        // The modulus is raised to at least 3, so inversions cycle
                        // 0..seventhIndex-1. For example, inversion 2 with seventhIndex 3 wraps to
                        // 0.
                        ChordHolder.instance.seventhIndex = Math.max(3,ChordHolder.instance.seventhIndex);
                        // Yes, show the new inversion...
                        ChordHolder.instance.inversions[row] += 1;
                        ChordHolder.instance.inversions[row] %= ChordHolder.instance.seventhIndex;
                        int[] noticeIds = {R.string.Notice_Inversion_0,R.string.Notice_Inversion_1,R.string.Notice_Inversion_2,R.string.Notice_Inversion_3};
                        // The notice is picked by the new inversion; four notices cover inversions
                        // 0 to 3.
                        ToastHelper.showMessage(getResources().getString(noticeIds[ChordHolder.instance.inversions[row]]));
                    }
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if(shiftSelectedNote(touchX, touchY, motion.getX(), motion.getY(), dp(35))) {
                    touchX = motion.getX();
                    touchY = motion.getY();
                    // A drag that moved a note stops the later ACTION_UP from playing it.
                    touching = false;
                }
                break;
            }
            case MotionEvent.ACTION_UP:{
                // reset selectedIndex:
                // Touched an unselectable (off chart key)...
                if(selectedIndex != -1) {
                    int scaleDegree = ChordCounter.scaleDegree(ChordHolder.instance.position, ChordHolder.instance.referenceNotes[selectedIndex]);
                    // An out-of-scale note gives a notice instead of playing.
                    if (scaleDegree == 0) {
                        ToastHelper.showMessage(getResources().getString(R.string.Notice_OutOfScale));
                    } else if(touching){
                        // Play the chord of the tapped dot.
                        int[] chordNotes = {-1, -1, -1, -1};
                        int[] invertedNotes = {-1, -1, -1, -1};
                        PianoSettings ps = ChordHolder.instance;
                        computeChordNotes(ps.referenceNotes[selectedIndex], ps.inversions[selectedIndex], chordNotes, invertedNotes);

                        // The previous keys are cleared first, so only this chord's notes end up
                        // pressed; a triad also passes its -1 fourth slot.
                        pianoState.clearKeys();
                        pianoState.setKeyPressed(invertedNotes[0], true);
                        pianoState.setKeyPressed(invertedNotes[1], true);
                        pianoState.setKeyPressed(invertedNotes[2], true);
                        pianoState.setKeyPressed(invertedNotes[3], true);
                        onTargetEvent(this, 101);
                    }
                }
                // Every ACTION_UP clears the selection and the tap flag, ready for the next
                // gesture.
                selectedIndex = -1;
                touching = false;
            }
        }

        // After every event the notes are re-clamped, event 9 is raised and the view is refreshed.
        // Returning true keeps the MOVE and UP events coming to this view.
        clampNoteRange();
        onTargetEvent(this, 9);
        refresh(0);
        invalidate();
        return true;
    }

    // Clamp all notes to the keyboard's range
    public void clampNoteRange(){
        // Leaves the notes unchanged until the keyboard state and settings both exist, and skips
        // disabled (-1) rows.
        if(keyboardState == null){ return; }
        if(ChordHolder.instance == null){ return; }
        if(ChordHolder.instance.referenceNotes == null){ return; }
        for(int i = 0; i < ChordHolder.instance.referenceNotes.length; i++){
            // Don't change unused note index
            if(ChordHolder.instance.referenceNotes[i] == -1){ continue; }
            ChordHolder.instance.referenceNotes[i] = Math.min(ChordHolder.instance.referenceNotes[i], keyboardState.rangeEnd);
            ChordHolder.instance.referenceNotes[i] = Math.max(ChordHolder.instance.referenceNotes[i], keyboardState.rangeStart);
        }
    }

}
