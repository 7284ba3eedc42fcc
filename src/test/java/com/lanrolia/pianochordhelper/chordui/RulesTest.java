/*
 * Checks the music rules on their own, without launching the screen: ChordCounter's scale degrees,
 * scale steps, key signatures and staff positions; ChordUtils' chord matching, naming and
 * scale-chord search; Cursor wrapping; the range and shifting of KeySet; and PianoSettings reading
 * a version-1 record. A Cursor is built as (scale, pitch class), with scale 0 for major and 1 for
 * minor as the test names use them. Notes are numbers whose pitch class is the value mod 12, so 60
 * is C.
 */
package com.lanrolia.pianochordhelper.chordui;

import static org.junit.Assert.*;

import com.lanrolia.pianochordhelper.model.KeySet;
import com.lanrolia.pianochordhelper.model.Cursor;
import com.lanrolia.pianochordhelper.model.PianoSettings;
import com.lanrolia.pianochordhelper.model.Range;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** The rules under the screen's jobs: scales, chord names, the key set and the settings file. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * Builds a growable ArrayList from the given notes; Arrays.asList alone gives a fixed-size
     * list.
     */
    static ArrayList<Integer> notes(Integer... notes) {
        ArrayList<Integer> list = new ArrayList<>();
        list.addAll(Arrays.asList(notes));
        return list;
    }

    @Test
    public void scaleDegreesAndStepsFollowTheScaleFromItsRoot() {
        Cursor aMinor = new Cursor(1, 9);
        // Degrees count from the root: 57 is A itself, degree 1; 60 is three semitones up, degree
        // 3; 61 lies outside the scale, giving 0; 55 is ten semitones up, degree 7.
        assertEquals(1, ChordCounter.scaleDegree(aMinor, 57));
        assertEquals(3, ChordCounter.scaleDegree(aMinor, 60));
        assertEquals(0, ChordCounter.scaleDegree(aMinor, 61));
        assertEquals(7, ChordCounter.scaleDegree(aMinor, 55));
        // Steps pass through scale notes only: from C, two steps in A minor go through D and land
        // on E, which is 64.
        assertEquals(64, ChordCounter.scaleNoteAbove(aMinor, 60, 2));
        Cursor cMajor = new Cursor(0, 0);
        assertEquals(74, ChordCounter.scaleNoteAbove(cMajor, 71, 2)); // over the octave
        assertEquals(64, ChordCounter.scaleNoteAbove(cMajor, 61, 2)); // from outside the scale
        // Seven steps make a full octave, from 60 to 72.
        assertEquals(72, ChordCounter.scaleNoteAbove(cMajor, 60, 7));
    }

    @Test
    public void keySignaturesCountSharpsUpToSixAndFlatsBeyond() {
        // Pairs are (scale, pitch class): G major has one sharp, F sharp major six sharps rather
        // than flats, B flat major two flats, D flat major five flats, C minor three flats and B
        // minor two sharps.
        int[][] keys = {{0, 7}, {0, 6}, {0, 10}, {0, 1}, {1, 0}, {1, 11}};
        String[] signatures = {"♯1", "♯6", "♭2", "♭5", "♭3", "♯2"};
        for (int i = 0; i < keys.length; i++) {
            Cursor key = new Cursor(keys[i][0], keys[i][1]);
            // The sign comes from noteTypeNames, indexed by getNoteType, and the count comes from
            // getNoteSuffix.
            assertEquals(signatures[i], ChordCounter.noteTypeNames[ChordCounter.getNoteType(key)] + ChordCounter.getNoteSuffix(key));
        }
    }

    @Test
    public void staffPositionsSpellBlackKeysByTheKeysAccidentals() {
        // Positions count white-key steps from 48, seven to the octave; the flag picks how a black
        // key is spelled, with true putting 61 on C's position, 7, and false putting it on D's, 8.
        assertEquals(0, ChordCounter.staffPosition(48, true));
        assertEquals(2, ChordCounter.staffPosition(52, false)); // the bottom line
        assertEquals(7, ChordCounter.staffPosition(60, true));
        assertEquals(7, ChordCounter.staffPosition(61, true));
        assertEquals(8, ChordCounter.staffPosition(61, false));
        // Below 48 the count goes negative: 45 is two white steps down, and 46 spelled with false
        // takes B's position, -1.
        assertEquals(-2, ChordCounter.staffPosition(45, true));
        assertEquals(-1, ChordCounter.staffPosition(46, false));
        // 70 has pitch class 10, which is outside C major; 71 has pitch class 11, which is inside.
        assertTrue(ChordCounter.isAccidental(new Cursor(0, 0), 70));
        assertFalse(ChordCounter.isAccidental(new Cursor(0, 0), 71));
    }

    @Test
    public void chordMatchTakesTheBassOfAnInversionAndOnlyThreeOrFourNotes() {
        // For E, G, C the match reports root 60 and names the chord as a first inversion.
        Range firstInversion = ChordUtils.findChordMatch(notes(52, 55, 60));
        assertEquals(60, firstInversion.root);
        assertEquals("C Major 1st Inv.", ChordUtils.getChordName(firstInversion.chordType, firstInversion.root));
        Range seventh = ChordUtils.findChordMatch(notes(55, 59, 62, 65));
        assertEquals("G Dominant 7th", ChordUtils.getChordName(seventh.chordType, seventh.root));
        // A match needs three or four notes, so two notes or five give null.
        assertNull(ChordUtils.findChordMatch(notes(48, 52)));
        assertNull(ChordUtils.findChordMatch(notes(48, 52, 55, 59, 62)));

        // Seven notes print six names, then ... and the (Can't find) suffix; three notes print all
        // three and ..., with no suffix.
        assertEquals("C+D+E+F+G+A... = (Can't find)", ChordUtils.formatNotes(new Cursor(0, 0), notes(48, 50, 52, 53, 55, 57, 59)).toString());
        assertEquals("C+D+E...", ChordUtils.formatNotes(new Cursor(0, 0), notes(48, 50, 52)).toString());
        assertEquals("3", ChordUtils.getInterval(64, 60).name); // a major third down is one up
        // A negative note gives no interval.
        assertNull(ChordUtils.getInterval(-1, 60));
    }

    @Test
    public void scaleChordsNeedEveryKeyInTheScale() {
        ArrayList<Range> chords = new ArrayList<>();
        // The notes are C and E flat. C major and A minor both lack pitch class 3, so nothing is
        // added, while C minor holds both notes. The same list is reused, so the last check relies
        // on the first two calls leaving it empty.
        ChordUtils.findChords(new Cursor(0, 0), notes(48, 51), chords);
        assertTrue(chords.isEmpty());
        ChordUtils.findChords(new Cursor(1, 9), notes(48, 51), chords);
        assertTrue(chords.isEmpty());
        ChordUtils.findChords(new Cursor(1, 0), notes(48, 51), chords); // C Minor
        assertFalse(chords.isEmpty());
    }

    @Test
    public void cursorWrapsRootAndScale() {
        Cursor cursor = new Cursor(-1, -1);
        // Both fields wrap rather than clamp: -1 goes to the top of its range, and one past the
        // top goes to 0.
        cursor.normalize();
        assertEquals(1, cursor.scale);
        assertEquals(11, cursor.pitchClass);
        cursor = new Cursor(2, 12);
        cursor.normalize();
        assertEquals(0, cursor.scale);
        assertEquals(0, cursor.pitchClass);
    }

    @Test
    public void keySetDropsKeysShiftedOffItsEnds() {
        KeySet keys = new KeySet();
        // The keys run from 36 to 71 here: 72 is refused with false, and any shift that moves a
        // key past either end drops that key.
        assertFalse(keys.setKeyPressed(72, true));
        keys.setKeyPressed(36, true);
        keys.setKeyPressed(71, true);
        // false moves every key up one, so 36 becomes 37 and 71 would become 72 and is dropped;
        // the two true shifts then take 37 to 36 and then off the bottom.
        keys.shiftKeys(false);
        assertEquals(Arrays.asList(37), keys.getPressedNotes());
        keys.shiftKeys(true);
        keys.shiftKeys(true);
        assertFalse(keys.anyPressed());
        keys.setKeyPressed(40, true);
        // allPressed skips -1 entries; hasPitchClass matches 64 with 40 because both have pitch
        // class 4.
        assertTrue(keys.allPressed(new int[] {40, -1}));
        assertFalse(keys.allPressed(new int[] {40, 41}));
        assertTrue(keys.hasPitchClass(64));
    }

    @Test
    public void settingsFileOfVersionOneKeepsTheGuideNotesAndWrapsItsIndexes() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // A version-1 record is the Long version followed by sixteen Integer objects, each
            // written with its own writeObject.
            out.writeObject(1L);
            for (int value : new int[] {0, 0, 1, 5, 0, 0, 0, 0, 4, 5, 0, 0, 7, 6, 0, 0})
                out.writeObject(value);
        }
        PianoSettings settings = new PianoSettings();
        assertTrue(settings.readFrom(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))));
        assertEquals(5, settings.position.pitchClass);
        assertEquals(1, settings.lineIndex);
        assertEquals(3, settings.seventhIndex);
        assertEquals(1, settings.layoutIndex);
        assertEquals(2, settings.guideIndex);
        assertArrayEquals(new int[] {48, 50, 52}, settings.referenceNotes);

        // Dropping the last 20 bytes ends the stream inside the record, and readFrom must then
        // answer false instead of throwing.
        byte[] cut = Arrays.copyOf(bytes.toByteArray(), bytes.size() - 20);
        assertFalse(new PianoSettings().readFrom(new ObjectInputStream(new ByteArrayInputStream(cut))));
    }
}
