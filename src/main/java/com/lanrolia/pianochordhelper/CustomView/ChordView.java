/*
 * Base view for drawing chords. It caches the chord bitmaps, builds the chord paints and draws
 * each chord as a coloured background bitmap with a Roman numeral for its degree on top. It starts
 * with its own KeySet of key state. When a code 1 broadcast delivers a map holding the PianoView,
 * it switches to that view's KeySet, so the views bound this way read one shared state. Subclasses
 * reuse bounds and disabledFilter, and the EventListener methods route through Broadcaster.
 */
package com.lanrolia.pianochordhelper.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;

import app.util.BitmapCache;
import app.events.Broadcaster;
import app.events.EventListener;

import com.lanrolia.pianochordhelper.R;
import com.lanrolia.pianochordhelper.model.Chord;
import com.lanrolia.pianochordhelper.model.KeySet;

import java.util.HashMap;

public class ChordView extends com.lanrolia.drumbeatmetronome.CustomView.BaseCustomView implements EventListener {
    public ChordView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Loads the images before any draw call, so the keys used in drawChord already exist in
        // BitmapCache.
        loadChordImages();

        // DrawChord
        bounds = new RectF();
        // Multiplies each colour channel by 0x88/0xFF, about 0.53, and adds nothing, so a red of
        // 200 becomes 106 and disabled chords look dimmed.
        disabledFilter = new LightingColorFilter(0xFF888888, 0x00000000);

        // Paints
        final Paint textPaint= newPaint(R.color.colorText);
        textPaint.setTextSize(dp(12));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(dp(1));
        textPaint.setTextAlign(Paint.Align.RIGHT);
        // A right-aligned 12dp paint, stored under the key Bottom Text for later getPaint calls.
        addPaint("Bottom Text", textPaint, true);

        // This is the view's own KeySet until bindPianoView replaces it with the piano view's.
        pianoState = new KeySet();


        // Registration for code 1 comes first, and then codes 0 and 3 are sent out from this view.
        onBroadcast(this, 1);

        onTargetEvent(this, 0);
        onTargetEvent(this, 3);
    }

    /**
     * One rectangle is reused for every bitmap draw, so onDraw allocates none, and
     * ChevronSelectView uses it as well.
     */
    protected RectF bounds;
    protected ColorFilter disabledFilter;

    public KeySet pianoState = null;
    /**
     * Draws the chord as a square of side 2 * size centred on (sx, sy). Degree is 1-based and must
     * be between 1 and 11 because it indexes eleven numerals. For example, sx 100, sy 50 and size
     * 20 give bounds from (80, 30) to (120, 70), and degree 4 on a minor chord draws iv. A null
     * chord draws nothing.
     */
    protected void drawChord(float sx, float sy, float size, Chord chord, int degree, boolean disabled, Canvas canvas ) {
        if (chord == null) {
            return ;
        }

        int index;

        bounds.set(sx - size, sy - size, sx + size, sy + size);

        Paint paint;
        // The paint is chosen by the chord's type label, so that label must match a key added in
        // initPaints, such as Major or minor.
        paint = getPaint(chord.getTypeLabel());
        // The filter is set or cleared on each call because the paint is shared between chords. It
        // is skipped when isInEditMode reports the layout editor preview.
        if (!isInEditMode())
            paint.setColorFilter(disabled ? disabledFilter : null);
        // The background key is Back followed by the type label, which matches names loaded in
        // loadChordImages, such as Back Major.
        canvas.drawBitmap(BitmapCache.getBitmap("Back " + chord.getTypeLabel()), null, bounds, paint);

        String[] lowerNumerals = new String[] {
                "i",
                "ii",
                "iii",
                "iv",
                "v",
                "vi",
                "vii",
                "viii",
                "ix",
                "x",
                "xi",
        };
        String[] upperNumerals = new String[] {
                "I",
                "II",
                "III",
                "IV",
                "V",
                "VI",
                "VII",
                "VIII",
                "IX",
                "X",
                "XI",
        };

        // Degree 1 maps to index 0, which is the numeral i or I.
        index = degree -1;

        // Minor chords get lower-case numerals and every other quality gets upper-case ones, drawn
        // over the background in the same bounds with the same paint.
        if (chord.quality == Chord.ChordQuality.Minor) {
            canvas.drawBitmap(BitmapCache.getBitmap(lowerNumerals[index]), null, bounds, paint);
        } else {
            canvas.drawBitmap(BitmapCache.getBitmap(upperNumerals[index]), null, bounds, paint);
        }
    }

    @Override
    public void onScheduledEvent(int message, float value) {
        Broadcaster.scheduleEvent(this,message,value);
    }

    /**
     * Adopts the given view's KeySet, and a null view leaves the current KeySet in place.
     */
    protected void bindPianoView(ChordView pianoView) {
        if (pianoView == null)
            return;
        pianoState = pianoView.pianoState;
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
        // Only code 1 is handled here, and other codes have no effect in this class.
        switch (messageCode) {
            // code 1 carries a map of the laid out views
            case 1:
                if (data instanceof HashMap) {
                    bindPianoView((ChordView) ((HashMap) data).get("PianoView"));
                }
                break;
        }
    }

    @Override
    public void initPaints() {
        super.initPaints();

        // These keys are the chord type labels that drawChord looks up with getPaint.
        addPaint("Major", R.color.colorChord_Major, true);
        addPaint("Perfect", R.color.colorChord_Perfect, true);
        addPaint("minor", R.color.colorChord_minor, true);
        addPaint("ArgDim", R.color.colorChord_ArgDim, true);
    }

    /**
     * imageIds and imageNames pair up by index: each name becomes the cache key of the drawable at the
     * same position, so edit both lists together.
     */
    protected void loadChordImages() {
        int[] imageIds = new int[] {
                R.drawable.chord_c4,

                // 0 ~ 11
                R.drawable.chord_num_0,
                R.drawable.chord_num_1,
                R.drawable.chord_num_2,
                R.drawable.chord_num_3,
                R.drawable.chord_num_4,
                R.drawable.chord_num_5,
                R.drawable.chord_num_6,
                R.drawable.chord_num_7,
                R.drawable.chord_num_8,
                R.drawable.chord_num_9,
                R.drawable.chord_num_10,
                R.drawable.chord_num_11,
                // i ~ xi
                R.drawable.chord_lower_i,
                R.drawable.chord_lower_ii,
                R.drawable.chord_lower_iii,
                R.drawable.chord_lower_iv,
                R.drawable.chord_lower_v,
                R.drawable.chord_lower_vi,
                R.drawable.chord_lower_vii,
                R.drawable.chord_lower_viii,
                R.drawable.chord_lower_ix,
                R.drawable.chord_lower_x,
                R.drawable.chord_lower_xi,
                // I ~ XI
                R.drawable.chord_upper_i,
                R.drawable.chord_upper_ii,
                R.drawable.chord_upper_iii,
                R.drawable.chord_upper_iv,
                R.drawable.chord_upper_v,
                R.drawable.chord_upper_vi,
                R.drawable.chord_upper_vii,
                R.drawable.chord_upper_viii,
                R.drawable.chord_upper_ix,
                R.drawable.chord_upper_x,
                R.drawable.chord_upper_xi,
                // AugDim
                R.drawable.chord_augdim,

                // Back ~
                R.drawable.chord_back_perfect,
                R.drawable.chord_back_major,
                R.drawable.chord_back_minor,
                R.drawable.chord_back_majorminor,
                R.drawable.chord_back_dominant,
                R.drawable.chord_back_sus,
                R.drawable.chord_back_arg,
                R.drawable.chord_back_dim,
                R.drawable.chord_back_argdim,

                // SubBack ~
                R.drawable.chord_subback_perfect,
                R.drawable.chord_subback_major,
                R.drawable.chord_subback_minor,
                R.drawable.chord_subback_majorminor,
                R.drawable.chord_subback_dominant,
                R.drawable.chord_subback_sus,
                R.drawable.chord_subback_arg,
                R.drawable.chord_subback_dim,
        };

        String[] imageNames = new String[] {
                "C4",

                // 0 ~ 11
                "0","1","2","3","4","5","6","7","8","9","10","11",
                // i ~ xi
                "i","ii","iii","iv","v","vi","vii","viii","ix","x","xi",
                // I ~ XI
                "I","II","III","IV","V","VI","VII","VIII","IX","X","XI",
                // AugDim
                "AugDim",

                // Back ~
                "Back Perfect",
                "Back Major",
                "Back minor",
                "Back MajorMinor",
                "Back Dominant",
                "Back Sus",
                "Back Arg",
                "Back Dim",
                "Back ArgDim",

                // SubBack ~
                "SubBack Perfect",
                "SubBack Major",
                "SubBack minor",
                "SubBack MajorMinor",
                "SubBack Dominant",
                "SubBack Sus",
                "SubBack Arg",
                "SubBack Dim",
        };
        int length = imageIds.length;

        // When the lists differ in length, a debug log records it and only the shorter length is
        // loaded. For example, 53 ids with 52 names leaves the last id out, while both lists here
        // hold 53 entries.
        if (imageIds.length != imageNames.length) {
            Log.d("-_-", "Warning : Bitmap counts. IDList.length:" + imageIds.length + ", NameList.length:" + imageNames.length);
            length = imageIds.length < imageNames.length ? imageIds.length : imageNames.length;
        }

        for (int i = 0; i < length; i++) {
            // Each drawable is cached under the name at the same index, so index 0 stores chord_c4
            // as C4.
            BitmapCache.loadBitmap(this, imageNames[i], imageIds[i]);
        }
    }
}
