/*
 * Robolectric tests of the scale and root selectors, the circle-of-fifths and scale circle views,
 * the staff chord picker and the key guide. Each test drives the launched screen with taps and
 * drags. It checks the shared Cursor, pressed and played notes, messages and recorded drawings.
 * Several tests write key.pitchClass directly and take a new Drawing, so the views must read the
 * shared Cursor when they draw. Expected values assume the defaults at launch: C Major and a
 * seventhIndex of 3.
 */
package com.lanrolia.pianochordhelper.CustomView.Piano;

import static org.junit.Assert.*;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lanrolia.pianochordhelper.CustomView.Button.MusicBaseSelectView;
import com.lanrolia.pianochordhelper.CustomView.Button.MusicModeSelectView;
import com.lanrolia.pianochordhelper.CustomView.Score.ChordPickerView;
import com.lanrolia.pianochordhelper.R;
import com.lanrolia.pianochordhelper.chordui.ChordHolder;
import com.lanrolia.pianochordhelper.chordui.Screen;
import com.lanrolia.pianochordhelper.model.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The scale-based jobs, each started by a touch on the launched screen. */
@RunWith(RobolectricTestRunner.class)
public class ScaleScreenTest {
    Screen screen;
    AutomaticPlayablePianoView piano;
    /**
     * The same Cursor object the views read, so setting its fields changes the key without a tap.
     */
    Cursor key;

    @Before
    public void launch() {
        screen = Screen.launch();
        piano = screen.view(R.id.view_Piano);
        key = ChordHolder.instance.position;
    }

    /**
     * A tap on the right half steps forward and a tap on the left half steps back.
     */
    static void tapHalf(View view, boolean right) {
        Screen.tap(view, view.getWidth() * (right ? 0.75f : 0.25f), view.getHeight() * 0.5f);
    }

    /**
     * The first text recorded in a fresh drawing of the view.
     */
    static String label(View view) {
        return new Screen.Drawing(view).texts.get(0);
    }

    @Test
    public void selectorsStepTheScaleAndTheRootBothWays() {
        MusicBaseSelectView scale = screen.view(MusicBaseSelectView.class);
        MusicModeSelectView root = screen.view(MusicModeSelectView.class);
        assertEquals("Major", label(scale));
        assertEquals("C", label(root));

        // Right taps go Major, Minor and back to Major, wrapping; a left tap from Major wraps back
        // to Minor, which is scale 1.
        tapHalf(scale, true);
        assertEquals("Minor", label(scale));
        tapHalf(scale, true);
        assertEquals("Major", label(scale));
        tapHalf(scale, false);
        assertEquals(1, key.scale);

        // From C a left step gives B; two right steps from B give C and then C♯, which is pitch
        // class 1.
        tapHalf(root, false);
        assertEquals("B", label(root));
        tapHalf(root, true);
        tapHalf(root, true);
        assertEquals(1, key.pitchClass);

        // a tap before the settings exist makes them, then steps them
        ChordHolder.instance = null;
        // The new settings start at Major, so one right step shows Minor.
        tapHalf(scale, true);
        assertEquals("Minor", label(scale));
    }

    @Test
    public void circleOfFifthsSpellsTheKeyAndShowsItsSignature() {
        View circle = screen.view(R.id.view_ChordCircle);
        Screen.Drawing drawing = new Screen.Drawing(circle);
        // each name is drawn filled and outlined
        assertEquals(Arrays.asList("C", "C", "G", "G", "D", "D", "A", "A", "E", "E", "B", "B", "F♯", "F♯",
                "D♭", "D♭", "A♭", "A♭", "E♭", "E♭", "B♭", "B♭", "F", "F", "♮", "♮"), drawing.texts);
        // With no keys pressed there are no arcs, only one circle.
        assertEquals(0, drawing.arcs);
        assertEquals(1, drawing.circles);

        MusicModeSelectView root = screen.view(MusicModeSelectView.class);
        // Two right steps take C to C♯ to D: 2 × 7 % 12 = 2 sharps.
        tapHalf(root, true);
        tapHalf(root, true);
        assertEquals("♯2", centre(circle)); // D Major
        // Three more steps take D through D♯ and E to F: 5 × 7 % 12 = 11, shown as 12 - 11 = 1
        // flat.
        tapHalf(root, true);
        tapHalf(root, true);
        tapHalf(root, true);
        assertEquals("♭1", centre(circle)); // F Major
        // Switching to Minor keeps the root F: (5 - 9) floorMod 12 = 8, and 8 × 7 % 12 = 8, shown
        // as 12 - 8 = 4 flats.
        tapHalf(screen.view(MusicBaseSelectView.class), true);
        assertEquals("♭4", centre(circle)); // F Minor
        drawing = new Screen.Drawing(circle);
        assertEquals("A", drawing.texts.get(0));

        // E Minor: (4 - 9) floorMod 12 = 7, and 7 × 7 % 12 = 1 sharp. A Minor reduces to 0 fifths,
        // so only the natural sign is shown.
        key.pitchClass = 4;
        assertEquals("♯1", centre(circle)); // E Minor
        key.pitchClass = 9;
        assertEquals("♮", centre(circle)); // A Minor

        // Taps low on keys 48 and 64 press them, and the circle then draws two arcs.
        Screen.tap(piano, piano.getKeyX(48) + 5, piano.getHeight() * 0.9f);
        Screen.tap(piano, piano.getKeyX(64) + 5, piano.getHeight() * 0.9f);
        assertEquals(2, new Screen.Drawing(circle).arcs);
    }

    static String centre(View circle) {
        Screen.Drawing drawing = new Screen.Drawing(circle);
        // The centre label is the last text the circle draws.
        return drawing.texts.get(drawing.texts.size() - 1);
    }

    @Test
    public void scaleCircleMarksEverySemitoneAndSpokesTheScale() {
        Screen.Drawing drawing = new Screen.Drawing(screen.view(R.id.view_ScaleCircle));
        // Seven spoke lines and two bitmaps for each of the twelve semitones.
        assertEquals(7, drawing.lines);
        assertEquals(2 * 12, drawing.bitmaps.size());
        assertEquals(3, drawing.count("Back Perfect")); // unison, 4th and 5th
        assertEquals(1, drawing.count("Back ArgDim"));
        assertEquals(1, drawing.count("AugDim"));
    }

    @Test
    public void circleButtonsShowAndHideTheirCircle() {
        View fifths = screen.view(R.id.view_ChordCircle), scale = screen.view(R.id.view_ScaleCircle);
        screen.view(R.id.button_ChangeSubView).performClick();
        assertEquals(View.GONE, fifths.getVisibility());
        screen.view(R.id.button_ChangeSubView).performClick();
        assertEquals(View.VISIBLE, fifths.getVisibility());
        // The second button toggles only the scale circle; the fifths circle keeps its visibility.
        screen.view(R.id.button_ChangeSubView2).performClick();
        assertEquals(View.GONE, scale.getVisibility());
        assertEquals(View.VISIBLE, fifths.getVisibility());
    }

    @Test
    public void staffTapPressesAndPlaysTheTriadOfItsColumn() {
        ChordPickerView staff = screen.view(ChordPickerView.class);
        Screen.Drawing drawing = new Screen.Drawing(staff);
        assertEquals(0, drawing.rects);
        assertEquals(7, drawing.count("VI") + drawing.count("V") + drawing.count("IV") + drawing.count("III")
                + drawing.count("II") + drawing.count("I") + drawing.count("VII"));

        // Each column is 90% of the inner 95% of the width split over seven degrees. The tap adds
        // the 2.5% margin and a further 15% offset, then one column. In C Major the tapped column
        // gives D, F and A (38, 41, 45).
        float width = staff.getWidth(), column = width * 0.95f * 0.9f / 7;
        tapAt(staff, width * 0.025f + width * 0.95f * 0.15f + column);
        assertEquals(Arrays.asList(38, 41, 45), piano.pianoState.getPressedNotes());
        assertTrue(Screen.played(38) && Screen.played(41) && Screen.played(45));
        assertEquals(1, new Screen.Drawing(staff).rects);

        // from A up the staff is drawn an octave lower, the tapped triad stays where it was pressed
        key.pitchClass = 9;
        // The first column with root A gives A, C♯ and E (45, 49, 52).
        tapAt(staff, width * 0.025f + width * 0.95f * 0.15f);
        assertEquals(Arrays.asList(45, 49, 52), piano.pianoState.getPressedNotes());
        assertEquals(1, new Screen.Drawing(staff).rects);

        // in a flat key the black keys are spelled with flats: F Major's B flat
        key.pitchClass = 5;
        drawing = new Screen.Drawing(staff);
        assertTrue(drawing.count("b") > 0);
        assertEquals(0, drawing.count("#"));
        key.pitchClass = 2;
        drawing = new Screen.Drawing(staff);
        assertEquals(0, drawing.count("b"));
        assertTrue(drawing.count("#") > 0);
    }

    static void tapAt(View view, float x) {
        Screen.touch(view, MotionEvent.ACTION_DOWN, x, 10);
        Screen.touch(view, MotionEvent.ACTION_UP, x, 10);
    }

    @Test
    public void keyGuideRowsStepInversionsMoveAndPlayTheirChords() {
        PianoKeyGuideView guide = screen.view(PianoKeyGuideView.class);
        TextView notice = screen.view(R.id.text_Message);
        // two rows of seventh chords, C and D: the semitones between neighbouring notes are labelled
        screen.view(R.id.button_KeyGuide_7th).performClick();
        assertEquals(Arrays.asList("1", "1", "2", "2", "2", "2", "2", "2", "1", "1", "2", "2", "2", "2"),
                new Screen.Drawing(guide).texts);
        // A second click returns seventhIndex to 3.
        screen.view(R.id.button_KeyGuide_7th).performClick();

        // With one row, only the first reference note is set by the draw, and the others stay at
        // -1.
        ChordHolder.instance.lineIndex = 1;
        new Screen.Drawing(guide);
        assertEquals(Arrays.asList(48, -1, -1), Arrays.asList(ChordHolder.instance.referenceNotes[0],
                ChordHolder.instance.referenceNotes[1], ChordHolder.instance.referenceNotes[2]));
        assertEquals(piano.getContext().getColor(R.color.colorChordType_MajorTriad), guide.getPaint("Text").getColor());
        ChordHolder.instance.lineIndex = 3;
        new Screen.Drawing(guide);
        // With three rows, the third reference note is 52.
        assertEquals(52, ChordHolder.instance.referenceNotes[2]);

        float y = guide.getHeight() * guide.getRowFraction(0), dotX = guide.getKeyX(48);
        // a tap in the row away from the dot steps the inversion
        Screen.tap(guide, dotX + guide.getWidth() * 0.3f, y);
        assertEquals(1, ChordHolder.instance.inversions[0]);
        assertEquals("1st inversion", notice.getText().toString());

        // a tap on the dot presses and plays its chord: C Major, first inversion
        new Screen.Drawing(guide);
        Screen.tap(guide, dotX, y);
        // The first inversion of C Major is pressed as E (40), G (43) and C (48).
        assertEquals(Arrays.asList(40, 43, 48), piano.pianoState.getPressedNotes());
        assertTrue(Screen.played(40) && Screen.played(43) && Screen.played(48));

        // a drag moves the dot a semitone a step; off the scale it warns instead of playing
        new Screen.Drawing(guide);
        Screen.touch(guide, MotionEvent.ACTION_DOWN, dotX, y);
        // A 36 dp drag moves the reference note by one semitone, from 48 to 49, and leaves the
        // pressed keys unchanged.
        Screen.touch(guide, MotionEvent.ACTION_MOVE, dotX + guide.dp(36), y);
        Screen.touch(guide, MotionEvent.ACTION_UP, dotX + guide.dp(36), y);
        assertEquals(49, ChordHolder.instance.referenceNotes[0]);
        assertEquals(Arrays.asList(40, 43, 48), piano.pianoState.getPressedNotes());
        new Screen.Drawing(guide);
        Screen.tap(guide, guide.getKeyX(49), y);
        // Note 49 has degree 0 in C Major, so the tap shows the out-of-scale notice.
        assertEquals(screen.activity.getString(R.string.Notice_OutOfScale), notice.getText().toString());

        // With the note at the range's end, a further rightward drag leaves it at 71.
        ChordHolder.instance.referenceNotes[0] = piano.getState().rangeEnd;
        new Screen.Drawing(guide);
        Screen.touch(guide, MotionEvent.ACTION_DOWN, guide.getKeyX(71), y);
        Screen.touch(guide, MotionEvent.ACTION_MOVE, guide.getKeyX(71) + guide.dp(36), y);
        assertEquals(71, ChordHolder.instance.referenceNotes[0]);
    }
}
