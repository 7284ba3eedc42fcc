/*
 * Static scale tables and arithmetic driven by a Cursor: its scale selects a table row and its
 * pitchClass is the root. Notes are semitone numbers, and their value mod 12 is the pitch class.
 * scaleDegree and scaleNoteAbove use the degree table relative to the root. fifthsOf places the
 * key on the circle of fifths, and getNoteType and getNoteSuffix read from it to choose between
 * sharp and flat spelling and to give the count. staffPosition turns a pitch into letter steps.
 */
package com.lanrolia.pianochordhelper.chordui;

import com.lanrolia.pianochordhelper.chordtheory.KeyboardLayout;
import com.lanrolia.pianochordhelper.model.Cursor;

/**
 * The scales: a Cursor's scale picks one of them and its pitchClass the root.
 */
public class ChordCounter {

    static final String[] SCALE_NAMES = {"Major", "Minor"};

    /** For each semitone above the root, its degree in the scale, or 0 when outside it. */
    public static final int[][] SCALE_DEGREES = {
            {1, 0, 2, 0, 3, 4, 0, 5, 0, 6, 0, 7},
            {1, 0, 2, 3, 0, 4, 0, 5, 6, 0, 7, 0}};

    /**
     * Each entry equals the number of non-zero degrees in the matching SCALE_DEGREES row.
     */
    public static final int[] DEGREE_COUNTS = {7, 7};

    /** Semitones from the tonic of the relative major to the tonic of each scale. */
    public static final int[] keyRootNotes = {0, 9};

    /**
     * Indexed by the value getNoteType returns: 0, 1 or 2.
     */
    public static final String[] noteTypeNames = {"\u266E", "\u266F", "\u266D"};

    /** Letter steps above C of each semitone, a black key spelled as a sharp or as a flat. */
    static final int[] SHARP_LETTERS = {0, 0, 1, 1, 2, 3, 3, 4, 4, 5, 5, 6};
    static final int[] FLAT_LETTERS = {0, 1, 1, 2, 2, 3, 4, 4, 5, 5, 6, 6};

    public static int scaleCount() {
        return SCALE_NAMES.length;
    }

    public static String scaleName(int scale) {
        return SCALE_NAMES[scale];
    }

    public static int scaleDegree(Cursor position, int note) {
        // floorMod keeps the offset in 0 to 11 even for notes below the root. For example, note 59
        // with pitchClass 0 gives index 11, which is degree 7 in Major.
        return SCALE_DEGREES[position.scale][Math.floorMod(note - position.pitchClass, 12)];
    }

    /**
     * Rises one semitone at a time and counts only the notes that are in the scale. For example,
     * in C Major, note 60 with steps 2 gives 64, skipping 61 and 63. A steps value of 0 or less
     * returns the note unchanged.
     */
    public static int scaleNoteAbove(Cursor position, int note, int steps) {
        int result = note;
        for (int step = 0; step < steps; ) {
            result++;
            if (scaleDegree(position, result) != 0)
                step++;
        }
        return result;
    }

    /** Fifths from C to the tonic of the relative major: 1 to 6 are sharps, 7 to 11 flats. */
    static int fifthsOf(Cursor position) {
        // Subtracts the relative offset to get the major tonic; for example, A Minor gives 9 - 9 =
        // 0.
        int majorTonic = Math.floorMod(position.pitchClass - keyRootNotes[position.scale], 12);
        // Multiplying by 7 mod 12 converts semitones into fifths, because 7 × 7 = 49 ≡ 1 (mod 12).
        // For example, F with tonic 5 gives 35 % 12 = 11, which getNoteSuffix reports as 1 flat.
        return majorTonic * 7 % 12;
    }

    public static int getNoteType(Cursor position) {
        int fifths = fifthsOf(position);
        if (fifths == 0)
            return 0;
        // Six fifths counts as sharps, so F♯ Major gives type 1.
        return fifths <= 6 ? 1 : 2;
    }

    public static String getNoteSuffix(Cursor position) {
        int fifths = fifthsOf(position);
        // Flat keys report 12 - fifths; for example, D gives 2 × 7 % 12 = 2 and F gives 12 - 11 =
        // 1. For C the suffix is "0".
        return Integer.toString(fifths <= 6 ? fifths : 12 - fifths);
    }

    public static boolean isAccidental(Cursor position, int pitch) {
        // The position is not used: any pitch on a black key is reported, whatever the key.
        return KeyboardLayout.isBlackKey[Math.floorMod(pitch, 12)];
    }

    public static int staffPosition(int pitch, boolean sharps) {
        int[] letters = sharps ? SHARP_LETTERS : FLAT_LETTERS;
        // Octave number relative to pitch 48, times seven, plus the letter step. For example,
        // pitch 61 gives floorDiv(13, 12) = 1, so 7 + 0 = 7 with sharps or 7 + 1 = 8 with flats.
        // Pitches below 48 give negative values.
        return Math.floorDiv(pitch - 48, 12) * 7 + letters[Math.floorMod(pitch, 12)];
    }
}
