/*
 * Names and colours chords and intervals built from sorted key numbers. formatNotes joins the keys
 * as coloured note names and appends a chord name when findChordMatch recognises three or four
 * keys against the ChordData interval lists. findChords instead tries every spelling at every
 * nearby root through matchesAt, using ChordCounter scale degrees. Interval colours come from a
 * twelve-entry table built once, and only after the static context is set do they resolve to real
 * colours.
 */
package com.lanrolia.pianochordhelper.chordui;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.lanrolia.pianochordhelper.R;
import com.lanrolia.pianochordhelper.chordtheory.ChordData;
import com.lanrolia.pianochordhelper.model.Chord;
import com.lanrolia.pianochordhelper.model.Cursor;
import com.lanrolia.pianochordhelper.model.Range;

import java.util.ArrayList;

public class ChordUtils {
    public static Context context;

    /**
     * While context is unset this returns 0, which then becomes the colour of any span using it.
     */
    public static int resolveColor(int resId) {
        if (context == null)
            return 0;
        return ContextCompat.getColor(context, resId);
    }

    /**
     * Picks the bass from the chord type's inversion count: 1 takes the last key, 2 the
     * second-to-last, 3 the third-to-last, and any other count or too few keys the first. E.g.
     * keys 60, 64, 67 with count 1 give 67.
     */
    public static int getBassNote(int chordType, ArrayList<Integer> sortedKeys) {
        if (sortedKeys.size() == 0)
            return 0;

        int bass;

        if (ChordData.inversionCounts[chordType] == 1 && sortedKeys.size() >= 1)
            bass = sortedKeys.get(sortedKeys.size() - 1);
        else if (ChordData.inversionCounts[chordType] == 2 && sortedKeys.size() >= 2)
            bass = sortedKeys.get(sortedKeys.size() - 2);
        else if (ChordData.inversionCounts[chordType] == 3 && sortedKeys.size() >= 3)
            bass = sortedKeys.get(sortedKeys.size() - 3);
        else
            bass = sortedKeys.get(0);

        return bass;
    }

    /**
     * Builds text like C+E+G followed by " = " and a chord name, each note coloured by its
     * interval above the cursor's pitch class. Fewer than three keys end with "..." and no chord
     * is sought.
     */
    public static SpannableStringBuilder formatNotes(Cursor position, ArrayList<Integer> sortedKeys) {
        SpannableStringBuilder sb = new SpannableStringBuilder();

        if (sortedKeys.size() == 0)
            return sb;

        for (int i = 0; i < sortedKeys.size(); i++) {
            if (i != 0) sb.append("+");
            sb.append(colorizeNote(sortedKeys.get(i), position.pitchClass));
            // After the sixth name (i = 5) the list is cut with "...", even when that name was the
            // last key.
            if (i > 4) {
                sb.append("...");
                break;
            }
        }

        if (sortedKeys.size() < 3) {
            sb.append("...");
            return sb;
        }

        SpannableStringBuilder sb2 = new SpannableStringBuilder();
        Range chord = findChordMatch(sortedKeys);

        if (chord != null) {
            sb2.append(" = ");
            // The colour is picked in two steps: chordTypeSemitones maps the type to an index into
            // chordTypeColors.
            int colorIndex = ChordData.chordTypeSemitones[chord.chordType];
            int color = resolveColor(ChordData.chordTypeColors[colorIndex]);
            SpannableString ss = new SpannableString(getNoteName(chord.root) + " " + ChordData.chordTypeNames[chord.chordType]);
            ss.setSpan(new ForegroundColorSpan(color), 0,ss.length(), 0);
            sb2.append(ss);
        }
        else {
            // With no match, three keys end with "..." while four or more say it can't be found;
            // five or more always land here, since findChordMatch rejects them.
            if (sortedKeys.size() < 4)
                sb.append("...");
            else
                sb.append(" = (Can't find)");
        }

        // sb2 stays empty when no chord matched, so this adds text only on a match.
        sb.append(sb2);

        return sb;
    }

    /**
     * The lowest key is taken as root, and a chord type matches only when its interval list is one
     * shorter than the key count and the other keys sit at exactly root plus each interval, in
     * order. E.g. 60, 64, 67 would match a list {4, 7}. The Range's first value, which formatNotes
     * reads as root, is the bass from getBassNote rather than the lowest key.
     */
    public static Range findChordMatch(ArrayList<Integer> sortedKeys) {
        if (sortedKeys.size() <= 2 || sortedKeys.size() > 4)
            return null;
        int root = sortedKeys.get(0);
        for (int chordType = 0; chordType < ChordData.chordIntervals.length; chordType++) {
            int[] iv = ChordData.chordIntervals[chordType];
            if (sortedKeys.size() != iv.length + 1)
                continue;
            if (sortedKeys.size() == 3 && sortedKeys.get(1) == root + iv[0] && sortedKeys.get(2) == root + iv[1])
                return new Range(getBassNote(chordType, sortedKeys), chordType);
            if (sortedKeys.size() == 4 && sortedKeys.get(1) == root + iv[0] && sortedKeys.get(2) == root + iv[1] && sortedKeys.get(3) == root + iv[2])
                return new Range(getBassNote(chordType, sortedKeys), chordType);
        }
        return null;
    }

    static ArrayList<Chord> intervals;

    public static Chord getInterval(int note1, int note2) {
        if (!isValidNote(note1))
            return null;
        if (!isValidNote(note2))
            return null;

        // Distance by pitch class from note1 up to note2, e.g. 60 and 67 give (7 - 0 + 12) % 12 =
        // 7.
        int semitones = ((note2 % 12 - note1 % 12) + 12) % 12;
        // For a lower note2 the distance is flipped, so order does not matter: 67 then 60 first
        // gives 5, then (12 - 5 + 12) % 12 = 7.
        if (note2 < note1) {
            semitones = (12 - semitones + 12) % 12;
        }

        initIntervals();

        return intervals.get(semitones);
    }

    /**
     * Builds the table only on the first call, with list index equal to semitone count; colours
     * are resolved at that moment and kept, so a null context then leaves them all 0.
     */
    public static void initIntervals() {
        if (intervals != null)
            return;

        intervals = new ArrayList<>();

        intervals.add(new Chord(0, "Perfect Unison/Octave", "1", Chord.ChordQuality.Perfect, resolveColor(R.color.colorChord_Perfect)));
        intervals.add(new Chord(1, "minor 2nd", "2", Chord.ChordQuality.Minor, resolveColor(R.color.colorChord_minor)));
        intervals.add(new Chord(2, "Major 2nd", "2", Chord.ChordQuality.Major, resolveColor(R.color.colorChord_Major)));
        intervals.add(new Chord(3, "minor 3rd", "3", Chord.ChordQuality.Minor, resolveColor(R.color.colorChord_minor)));
        intervals.add(new Chord(4, "Major 3rd", "3", Chord.ChordQuality.Major, resolveColor(R.color.colorChord_Major)));
        intervals.add(new Chord(5, "Perfect 4th", "4", Chord.ChordQuality.Perfect, resolveColor(R.color.colorChord_Perfect)));
        intervals.add(new Chord(6, "Argmented 4th/Diminished 5th", "AugDim", Chord.ChordQuality.ArgOrDim, resolveColor(R.color.colorChord_ArgDim)));
        intervals.add(new Chord(7, "Perfect 5th", "5", Chord.ChordQuality.Perfect, resolveColor(R.color.colorChord_Perfect)));
        intervals.add(new Chord(8, "minor 6th", "6", Chord.ChordQuality.Minor, resolveColor(R.color.colorChord_minor)));
        intervals.add(new Chord(9, "Major 6th", "6", Chord.ChordQuality.Major, resolveColor(R.color.colorChord_Major)));
        intervals.add(new Chord(10, "minor 7th", "7", Chord.ChordQuality.Minor, resolveColor(R.color.colorChord_minor)));
        intervals.add(new Chord(11, "Major 7th", "7", Chord.ChordQuality.Major, resolveColor(R.color.colorChord_Major)));
    }

    /**
     * A linear scan: a range whose chordType and root both equal an existing entry is not added
     * again.
     */
    private static void addUnique(ArrayList<Range> list, Range range) {
        for (int i = 0; i < list.size(); ++i) {
            Range existing = list.get(i);
            if (existing.chordType == range.chordType && existing.root == range.root)
                return;
        }

        list.add(range);
    }

    // input: sorted
    // output: (root, chord)
    public static void findChords(Cursor position, ArrayList<Integer> sortedKeys, ArrayList<Range> output) {
        // Appends to output without clearing it; nothing is added for null or empty input, or when
        // any key has scale degree 0 at the cursor.
        if (sortedKeys == null || sortedKeys.size() == 0 || output == null)
            return;
        for (int i = 0; i < sortedKeys.size(); ++i) {
            if (ChordCounter.scaleDegree(position, sortedKeys.get(i)) == 0)
                return;
        }

        // Roots are tried from 11 below the highest key to 11 above the lowest, e.g. keys 60 to 67
        // give 56 to 71.
        int minRoot = sortedKeys.get(sortedKeys.size() - 1) - 11;
        int maxRoot = sortedKeys.get(0) + 11;

        // Every spelling is tried at every root in that window; addUnique skips pairs already in
        // output.
        for (int chord = 0; chord < ChordData.chordSpellings.length; chord++) {
            int[] chordNoteNumbers = ChordData.chordSpellings[chord];

            for (int root = minRoot; root <= maxRoot; root++) {
                if (matchesAt(position, sortedKeys, root, chordNoteNumbers)) {
                    addUnique(output, new Range(root, chord));
                }
            }
        }
    }

    /**
     * True only when every spelled note at this root has a nonzero scale degree and every key equals
     * some spelled note. The spelling needs at least one entry fewer than the number of keys.
     */
    private static boolean matchesAt(Cursor position, ArrayList<Integer> sortedKeys, int root, int[] chordNoteNumbers) {
        // Rejects when the keys outnumber the spelled notes by more than one, e.g. five keys
        // against a three-note spelling.
        if (chordNoteNumbers.length+1 < sortedKeys.size())
            return false;

        for (int i = 0; i < chordNoteNumbers.length; i++) {
            if (ChordCounter.scaleDegree(position, chordNoteNumbers[i] + root) == 0)
                return false;
        }

        // Counts keys, not spelled notes, so spelled notes missing from the keys are allowed: keys
        // 60, 64 match a spelling {0, 4, 7} at root 60 when the scale degrees pass.
        int matches = 0;
        for (int i = 0; i < sortedKeys.size(); i++) {
            for (int j = 0; j < chordNoteNumbers.length; j++) {
                if (sortedKeys.get(i) == chordNoteNumbers[j] + root) {
                    matches++;
                    break;
                }
            }
        }

        return matches == sortedKeys.size();
    }

    public static String getNoteName(int note) {
        return getNoteNameStyled(note, "");
    }

    private static boolean isValidNote(int note) {
        return note >= 0 && note < ChordData.noteNames.length;
    }

    /**
     * Only the exact sharp or flat sign picks a single spelling; any other style gives combined
     * names like C♯/D♭. Only the pitch class counts, so 61 and 73 name the same note.
     */
    public static String getNoteNameStyled(int note, String sharpFlatStyle) {
        if (!isValidNote(note))
            return "-";

        String[] sharpFlatStyles = new String[] { "\u266F", "\u266D" }; // #b

        if (sharpFlatStyles[0].equals(sharpFlatStyle)) {
            String[] names = new String[] { "C", "C\u266F", "D", "D\u266F", "E", "F", "F\u266F", "G", "G\u266F", "A", "A\u266F", "B" };
            return names[note % 12];
        }

        if (sharpFlatStyles[1].equals(sharpFlatStyle)) {
            String[] names = new String[] { "C", "D\u266D", "D", "E\u266D", "E", "F", "G\u266D", "G", "A\u266D", "A", "B\u266D", "B" };
            return names[note % 12];
        }

        String[] names = new String[] { "C", "C\u266F/D\u266D", "D", "D\u266F/E\u266D", "E", "F", "F\u266F/G\u266D", "G", "G\u266F/A\u266D", "A", "A\u266F/B\u266D", "B" };
        return names[note % 12];
    }

    public static String getChordName(int chord, int root) {
        if (root == -1 || chord == -1)
            return "";

        return getNoteName(root) + " " + ChordData.chordTypeNames[chord];
    }

    /**
     * Colours a note name by its interval above root within the octave, using the shared interval
     * table.
     */
    public static SpannableString colorizeNote(int note, int root) {
        initIntervals();

        // note - root must be at least -12, or the index goes negative. E.g. note 64 over root 0
        // picks entry 4, the Major 3rd, and takes its colour.
        int color = intervals.get((note - root + 12) % 12).color;

        SpannableString spannableString = new SpannableString(getNoteName(note));
        spannableString.setSpan(new ForegroundColorSpan(color), 0,spannableString.length(), 0);
        return spannableString;
    }
}
