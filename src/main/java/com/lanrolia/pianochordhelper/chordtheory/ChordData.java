package com.lanrolia.pianochordhelper.chordtheory;

import com.lanrolia.pianochordhelper.R;

/**
 * <p>A static class that contains data used in the calculation of chords and chord information.</p>
 */

public class ChordData {

    /** The keyboard note of the different keys, in order from left to right. <em>Pedal, deep, tenor, soprano 'C' are specified.</em> */
    public static final String[] noteNames = {"C0", "C♯0/D♭0", "D0", "D♯0/E♭0", "E0", "F0", "F♯0/G♭0", "G0", "G♯0/A♭0", "A0", "A♯0/B♭0", "B0",
            "C1Pedal C", "C♯1/D♭1", "D1", "D♯1/E♭1", "E1", "F1", "F♯1/G♭1", "G1", "G♯1/A♭1", "A1", "A♯1/B♭1", "B1",
            "C2Deep C", "C♯2/D♭2", "D2", "D♯2/E♭2", "E2", "F2", "F♯2/G♭2", "G2", "G♯2/A♭2", "A2", "A♯2/B♭2", "B2", "C3Tenor C",
            "C♯3/D♭3", "D3", "D♯3/E♭3", "E3", "F3", "F♯3/G♭3", "G3", "G♯3/A♭3", "A3", "A♯3/B♭3", "B3", "C4", "C♯4/D♭4",
            "D4", "D♯4/E♭4", "E4", "F4", "F♯4/G♭4", "G4", "G♯4/A♭4", "A4", "A♯4/B♭4", "B4",
            "C5", "C♯5/D♭5", "D5", "D♯5/E♭5", "E5", "F5", "F♯5/G♭5", "G5", "G♯5/A♭5", "A5", "A♯5/B♭5", "B5",
            "C6Soprano C(High C)", "C♯6/D♭6", "D6", "D♯6/E♭6", "E6", "F6", "F♯6/G♭6", "G6", "G♯6/A♭6", "A6", "A♯6/B♭6", "B6",
            "C7Double high C", "C♯7/D♭7", "D7", "D♯7/E♭7", "E7", "F7", "F♯7/G♭7", "G7", "G♯7/A♭7", "A7", "A♯7/B♭7", "B7",
            "C8Eighth octave", "C♯8/D♭8", "D8", "D♯8/E♭8", "E8", "F8"};

    /** The names of the different chord types, each chord followed by its inversions. */
    public static final String[] chordTypeNames = {"Major", "Major 1st Inv.", "Major 2nd Inv.", "minor", "minor 1st Inv.", "minor 2nd Inv.", "Aug.", "Dim.",
            "Dim. 1st Inv.", "Dim. 2nd Inv.", "Major 7th", "Major 7th 1st Inv.", "Major 7th 2nd Inv.", "Major 7th 3rd Inv.", "Minor 7th",
            "Minor 7th 1st Inv.", "Minor 7th 2nd Inv.", "Minor 7th 3rd Inv.", "Dominant 7th", "Dominant 7th 1st Inv.", "Dominant 7th 2nd Inv.", "Dominant 7th 3rd Inv.",
            "Dim. 7th", "Half-dim. 7th", "Half-dim. 7th 1st Inv.", "Half-dim. 7th 2nd Inv.", "Half-dim. 7th 3rd Inv.", "Aug. 7th", "Aug. 7th 1st Inv.", "Aug. 7th 2nd Inv.",
            "Aug. 7th 3rd Inv.", "Aug. major 7th", "Aug. major 7th 1st Inv.", "Aug. major 7th 2nd Inv.", "Aug. major 7th 3rd Inv.", "Minor major 7th",
            "Minor major 7th 1st Inv.", "Minor major 7th 2nd Inv.", "Minor major 7th 3rd Inv.", "Sus2", "Sus2 1st Inv.", "Sus4", "Sus4 2nd Inv."};

    /** The colors associated with the different chord types, represented by {@link R.color} field IDs; index 0 is
     * used for no chord, and the index for each chord in {@link #chordTypeNames} is given by {@link #chordTypeSemitones}. */
    public static final int[] chordTypeColors = {R.color.colorChordType_None, R.color.colorChordType_MajorTriad, R.color.colorChordType_Major7th,
            R.color.colorChordType_MinorMajor7th, R.color.colorChordType_MinorTriad, R.color.colorChordType_Minor7th, R.color.colorChordType_Dominant7th,
            R.color.colorChordType_AugTriad, R.color.colorChordType_Aug7th, R.color.colorChordType_AugMajor7th, R.color.colorChordType_DimTriad,
            R.color.colorChordType_Dim7th, R.color.colorChordType_HalfDim7th, R.color.colorChordType_Sus2, R.color.colorChordType_Sus4};


    /** The intervals of the different chords, encoded in an array of integers from the lowest note. The index of the chord type is found in {@link #chordTypeNames}. The
     * integers represent the number of semitones above the lowest note. All semitones for a chord are specified in increasing order. */
    public static final int[][] chordIntervals = {{4, 7}, {3, 8}, {5, 9}, {3, 7}, {4, 9}, {5, 8}, {4, 8}, {3, 6}, {3, 9}, {6, 9}, {4, 7, 11}, {3, 7, 8}, {4, 5, 9}, {1, 5, 8},
            {3, 7, 10}, {4, 7, 9}, {3, 5, 8}, {2, 5, 9}, {4, 7, 10}, {3, 6, 8}, {3, 5, 9}, {2, 6, 9}, {3, 6, 9}, {3, 6, 10}, {3, 7, 9}, {4, 6, 9}, {2, 5, 8}, {4, 8, 10}, {4, 6, 8},
            {2, 4, 8}, {2, 6, 10}, {4, 8, 11}, {4, 7, 8}, {3, 4, 8}, {1, 5, 9}, {3, 7, 11}, {4, 8, 9}, {4, 5, 8}, {1, 4, 8}, {2, 7}, {5, 10}, {5, 7}, {5, 10}};

    /** The 'spelling' of chord notes as semitone distance from the chord's root note, in root-position order; negative
     * distances lie below the root. */
    public static final int[][] chordSpellings = {{0, 4, 7}, {0, -8, -5}, {0, 4, -5}, {0, 3, 7}, {0, -9, -5}, {0, 3, -5}, {0, 4, 8}, {0, 3, 6}, {0, -9, -6},
            {0, 3, -6}, {0, 4, 7, 11}, {0, -8, -5, -1}, {0, 4, -5, -1}, {0, 4, 7, -1}, {0, 3, 7, 10}, {0, -9, -5, -2}, {0, 3, -5, -2},
            {0, 3, 7, -2}, {0, 4, 7, 10}, {0, -8, -5, -2}, {0, 4, -5, -2}, {0, 4, 7, -2}, {0, 3, 6, 9}, {0, 3, 6, 10}, {0, -9, -6, -2},
            {0, 3, -6, -2}, {0, 3, 6, -2}, {0, 4, 8, 10}, {0, -8, -4, -2}, {0, 4, -4, -2}, {0, 4, 8, -2}, {0, 4, 8, 11}, {0, -8, -4, -1},
            {0, 4, -4, -1}, {0, 4, 8, -1}, {0, 3, 7, 11}, {0, -9, -5, -1}, {0, 3, -5, -1}, {0, 3, 7, -1}, {0, 2, 7}, {0, -10, -5}, {0, 5, 7},
            {0, 5, -5}};

    /** The inversion number of a given chord, 0 for root position. The index of the chord type is found in {@link #chordTypeNames}. */
    public static final int[] inversionCounts = {0, 1, 2, 0, 1, 2, 0, 0, 1, 2, 0, 1, 2, 3, 0, 1, 2, 3, 0, 1, 2, 3, 0, 0, 1, 2, 3, 0, 1, 2, 3, 0, 1, 2, 3, 0, 1, 2, 3, 0, 1, 0, 2};

    /** The index into {@link #chordTypeColors} for each chord in {@link #chordTypeNames}. <em>Does not represent intervals!!</em> */
    public static final int[] chordTypeSemitones = {1, 1, 1, 4, 4, 4, 7, 10, 10, 10, 2, 2, 2, 2, 5, 5, 5, 5, 6, 6, 6, 6, 11, 12, 12, 12, 12, 8, 8, 8, 8, 9, 9, 9, 9, 3, 3, 3, 3, 13, 13, 14, 14};

    static {
        // Chord type names without inversion labels, one per chord; not read anywhere.
        String[] baseChordTypeNames = {"Major", "Major", "Major", "minor", "minor", "minor", "Aug.", "Dim.", "Dim.", "Dim.",
                "Major 7th", "Major 7th", "Major 7th", "Major 7th", "Minor 7th", "Minor 7th", "Minor 7th", "Minor 7th",
                "Dominant 7th", "Dominant 7th", "Dominant 7th", "Dominant 7th", "Dim. 7th", "Half-dim. 7th",
                "Half-dim. 7th", "Half-dim. 7th", "Half-dim. 7th", "Aug. 7th", "Aug. 7th", "Aug. 7th", "Aug. 7th",
                "Aug. major 7th", "Aug. major 7th", "Aug. major 7th", "Aug. major 7th", "Minor major 7th",
                "Minor major 7th", "Minor major 7th", "Minor major 7th", "Sus2", "Sus2", "Sus4", "Sus4"};
    }

}
