package com.lanrolia.pianochordhelper.chordtheory;

/**
 * <p>A static class defining the layout of the properties of the keys on a keyboard.</p>
 */

public class KeyboardLayout {

    /** The horizontal centre of each of the twelve keys of an octave, given as proportions of the octave width.
     * Specified in order from left to right, lowest to highest. */
    public static final float[] semitoneCenters = {0.071428575f, 0.14285715f, 0.21428573f, 0.2857143f,
            0.35714287f, 0.50000006f, 0.5714286f, 0.6428572f, 0.71428573f, 0.7857143f, 0.8571429f, 0.9285715f};

    /** The position of the left end of the keys, as proportions of the octave width, in the order of
     * {@link #semitoneOrder}: the seven white keys followed by the five black keys. */
    public static final float[] keyPositionsOrdered = {0.0f, 0.14285715f, 0.2857143f, 0.42857146f, 0.5714286f,
            0.71428573f, 0.8571429f, 0.08928572f, 0.23214287f, 0.5178572f, 0.66071427f, 0.80357146f};

    /** Whether or not a key is black, in order from left to right, lowest to highest. */
    public static final boolean[] isBlackKey = {false, true, false, true, false, false, true, false, true, false, true, false};

    /** The semitones of the white keys followed by those of the black keys, each group in ascending order. Used with
     * {@link #isBlackKeyOrdered} and {@link #keyPositionsOrdered}, which are specified in this order. */
    public static final int[] semitoneOrder = {0, 2, 4, 5, 7, 9, 11, 1, 3, 6, 8, 10};

    /** Whether or not a key is black, specified in the order of {@link #semitoneOrder}. */
    public static final boolean[] isBlackKeyOrdered = {false, false, false, false, false, false, false, true, true, true, true, true};

}
