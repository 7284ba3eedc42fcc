/*
 * Robolectric tests that launch the main screen through Screen for each test. They drive the
 * piano, the chord name line, the next-chord list and the setting buttons with simulated taps,
 * drags and clicks. They then assert on the pressed keys, played sounds, paints, recorded drawings
 * and the shared ChordHolder.instance settings. Expected values assume the defaults at launch: C
 * Major, sound on, lineIndex 2, seventhIndex 3 and zoom 2.0. tapKey chooses a touch height by key
 * colour, so each tap hits the intended key.
 */
package com.lanrolia.pianochordhelper.CustomView.Piano;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanrolia.pianochordhelper.R;
import com.lanrolia.pianochordhelper.chordtheory.ChordData;
import com.lanrolia.pianochordhelper.chordtheory.KeyboardLayout;
import com.lanrolia.pianochordhelper.chordui.ChordCounter;
import com.lanrolia.pianochordhelper.chordui.ChordHolder;
import com.lanrolia.pianochordhelper.chordui.Screen;
import com.lanrolia.pianochordhelper.model.Range;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The jobs around the piano keyboard, each started by a touch on the launched screen. */
@RunWith(RobolectricTestRunner.class)
public class PianoScreenTest {
    Screen screen;
    AutomaticPlayablePianoView piano;
    TextView chordName;

    @Before
    public void launch() {
        screen = Screen.launch();
        piano = screen.view(R.id.view_Piano);
        chordName = screen.view(R.id.view_ChordName);
    }

    /**
     * note % 12 indexes the black-key table, so note must not be negative. Black keys are hit at a
     * quarter of the height. White keys are hit at three quarters, below where the black keys end.
     */
    void tapKey(int note) {
        boolean black = KeyboardLayout.isBlackKey[note % 12];
        Screen.tap(piano, piano.getKeyX(note), piano.getHeight() * (black ? 0.25f : 0.75f));
    }

    void tapKeys(int... notes) {
        for (int note : notes)
            tapKey(note);
    }

    @Test
    public void tapTogglesAKeyPlaysItAndUpdatesTheViewsThatFollowTouches() {
        PianoNextChordView nextChords = screen.view(PianoNextChordView.class);
        // Cleared first, so the later assertion shows that the tap itself set the flag.
        nextChords.needsRedraw = false;

        // C (48) is pressed, played and painted with the touched paint, and a lone key gives a
        // partial name ending in "...".
        tapKey(48);
        assertTrue(piano.pianoState.isKeyPressed(48));
        assertTrue(Screen.played(48));
        assertSame(piano.getPaint("Key Touched Background"), piano.getKeyPaint(48));
        assertEquals("C...", chordName.getText().toString());
        assertTrue(nextChords.needsRedraw);
        assertEquals(View.VISIBLE, screen.view(R.id.button_ClearTouch).getVisibility());

        // A second tap on the same key releases it.
        tapKey(48);
        assertFalse(piano.pianoState.anyPressed());

        // each in-scale key of the three octaves carries its degree badge, none other does
        Screen.Drawing drawing = new Screen.Drawing(piano);
        for (String numeral : new String[] {"I", "II", "III", "IV", "V", "VI", "VII"})
            assertEquals(3, drawing.count(numeral));
        assertEquals(3 * 3, drawing.count("Back Perfect")); // I, IV and V
        // Three octaves times four gives twelve: the seven degrees minus the three counted as
        // Perfect.
        assertEquals(3 * 4, drawing.count("Back Major"));

        // With sound off, a tap still toggles the key but plays nothing.
        ChordHolder.instance.soundOn = false;
        tapKey(50);
        assertTrue(piano.pianoState.isKeyPressed(50));
        assertFalse(Screen.played(50));
    }

    @Test
    public void sidewaysDragScrollsWithinTheKeyboardAndTogglesNoKey() {
        // Starts in the white-key band at mid-width and drags left in 60 steps of 15 dp.
        // scrollOffset must clamp at its maximum, which is the content width minus the view width.
        float y = piano.getHeight() * 0.75f, x = piano.getWidth() * 0.5f;
        Screen.touch(piano, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 60; i++)
            Screen.touch(piano, MotionEvent.ACTION_MOVE, x - i * piano.dp(15), y);
        Screen.touch(piano, MotionEvent.ACTION_UP, x - 60 * piano.dp(15), y);
        assertEquals(piano.getContentWidth() - piano.getWidth(), piano.getState().scrollOffset, 0.01f);
        // A drag that moves sideways presses no key.
        assertFalse(piano.pianoState.anyPressed());

        // Dragging right from the left edge brings the offset back to its lower clamp of 0.
        Screen.touch(piano, MotionEvent.ACTION_DOWN, 0, y);
        for (int i = 1; i <= 60; i++)
            Screen.touch(piano, MotionEvent.ACTION_MOVE, i * piano.dp(15), y);
        assertEquals(0f, piano.getState().scrollOffset, 0f);
    }

    @Test
    public void chordNameLineNamesThePressedNotes() {
        // Idling for 200 ms lets the event scheduled at startup run before the hint text is
        // checked.
        Screen.idle(200);
        assertEquals(screen.activity.getString(R.string.HowToUseAutoPlay), chordName.getText().toString());

        // With two keys the name is still partial, and a third key turns it into a full chord
        // name.
        tapKeys(48, 52);
        assertEquals("C+E...", chordName.getText().toString());

        tapKey(55);
        assertEquals("C+E+G = C Major", chordName.getText().toString());
        Spanned text = (Spanned) chordName.getText();
        // Character 0 is the root letter C, character 2 is E, and the last character belongs to
        // the chord type; each has its own colour resource.
        assertEquals(color(R.color.colorChord_Perfect), colorAt(text, 0));
        assertEquals(color(R.color.colorChord_Major), colorAt(text, 2));
        assertEquals(color(R.color.colorChordType_MajorTriad), colorAt(text, text.length() - 1));

        // Tapping 52 and 55 again releases E and G, and 49, 50 and 51 are added. The pressed keys
        // are then four adjacent semitones, which name no chord.
        tapKeys(52, 55, 49, 50, 51);
        assertEquals("C+C♯/D♭+D+D♯/E♭ = (Can't find)", chordName.getText().toString());
    }

    int color(int id) {
        return ContextCompat.getColor(screen.activity, id);
    }

    /**
     * Takes the last span that getSpans returns for that one character.
     */
    static int colorAt(Spanned text, int index) {
        ForegroundColorSpan[] spans = text.getSpans(index, index + 1, ForegroundColorSpan.class);
        return spans[spans.length - 1].getForegroundColor();
    }

    @Test
    public void chordNameTapsAutoPlayAtTheTempoOfTheirThird() {
        tapKeys(48, 52, 55);
        float[] thirds = {0.1f, 0.5f, 0.9f};
        // The note lengths follow from 60000 ms / bpm / 4; for example, 60000 / 40 / 4 = 375.
        int[] millisPerNote = {500, 375, 300}; // 30, 40 and 50 beats a minute, 4 notes a beat
        for (int i = 0; i < thirds.length; i++) {
            // The horizontal third of the chord name that is tapped selects the tempo.
            Screen.tap(chordName, chordName.getWidth() * thirds[i], 5);
            Screen.idle(0);
            assertTrue(piano.playing);
            assertEquals(48, piano.currentNote);
            assertSame(piano.getPaint("Key Auto Play"), piano.getKeyPaint(48));
            // One millisecond before the note length the note is still C, and the last millisecond
            // advances it to E.
            Screen.idle(millisPerNote[i] - 1);
            assertEquals(48, piano.currentNote);
            Screen.idle(1);
            assertEquals(52, piano.currentNote);
            assertTrue(Screen.played(52));
            Screen.idle(millisPerNote[i]);
            Screen.idle(millisPerNote[i]);
            assertEquals(52, piano.currentNote); // up to G and down again

            // A second tap at the same spot stops the playing.
            Screen.tap(chordName, chordName.getWidth() * thirds[i], 5);
            assertFalse(piano.playing);
        }

        Screen.tap(chordName, 5, 5);
        Screen.idle(0);
        // Pausing the activity stops auto play through onPause.
        screen.controller.pause();
        assertFalse(piano.playing);
    }

    @Test
    public void autoPlayNeedsThreeKeys() {
        // With only C and E pressed, a tap followed by a full second of idle time creates no
        // timer.
        tapKeys(48, 52);
        Screen.tap(chordName, 5, 5);
        Screen.idle(1000);
        assertNull(piano.timer);
        assertFalse(piano.playing);
    }

    @Test
    public void nextChordsListTheScaleChordsThatHoldThePressedKeysAndScroll() {
        PianoNextChordView nextChords = screen.view(PianoNextChordView.class);
        tapKeys(48, 52);
        Screen.Drawing drawing = new Screen.Drawing(nextChords);

        assertTrue(drawing.texts.containsAll(Arrays.asList("C Major", "A minor")));
        // One drawn text per listed chord row.
        assertEquals(nextChords.chords.size(), drawing.texts.size());
        // each row is a chord of the scale that holds both keys; its other notes are drawn
        int missing = 0;
        for (Range chord : nextChords.chords) {
            List<Integer> notes = new ArrayList<>();
            for (int step : ChordData.chordSpellings[chord.chordType]) {
                notes.add(chord.root + step);
                // Every note of every listed chord has a non-zero degree in the current scale.
                assertNotEquals(0, ChordCounter.scaleDegree(ChordHolder.instance.position, chord.root + step));
            }
            assertTrue(notes.contains(48) && notes.contains(52));
            missing += notes.size() - 2;
        }
        assertEquals(missing, drawing.bitmaps.size());

        // The content is (chords + 1) row heights tall; subtracting the view height gives the
        // largest scroll offset.
        float most = nextChords.getRowHeight() * (nextChords.chords.size() + 1) - nextChords.getHeight();
        assertTrue(most > 0);
        Screen.touch(nextChords, MotionEvent.ACTION_DOWN, 10, 0);
        // Eighty downward steps of 10 dp push the offset to its upper clamp, and the reverse drag
        // below returns it to 0.
        for (int i = 1; i <= 80; i++)
            Screen.touch(nextChords, MotionEvent.ACTION_MOVE, 10, i * nextChords.dp(10));
        assertEquals(most, nextChords.scrollOffset, 0.01f);
        Screen.touch(nextChords, MotionEvent.ACTION_DOWN, 10, 0);
        for (int i = 1; i <= 80; i++)
            Screen.touch(nextChords, MotionEvent.ACTION_MOVE, 10, -i * nextChords.dp(10));
        assertEquals(0f, nextChords.scrollOffset, 0f);

        // a drag that drifts sideways before its first vertical step still scrolls
        Screen.touch(nextChords, MotionEvent.ACTION_DOWN, 10, 0);
        // The first move goes 6 dp sideways and only 2 dp down before the vertical steps.
        Screen.touch(nextChords, MotionEvent.ACTION_MOVE, 10 + nextChords.dp(6), nextChords.dp(2));
        for (int i = 1; i <= 80; i++)
            Screen.touch(nextChords, MotionEvent.ACTION_MOVE, 10 + nextChords.dp(6), i * nextChords.dp(10));
        assertEquals(most, nextChords.scrollOffset, 0.01f);
    }

    @Test
    public void moveAndClearButtonsShiftOrReleaseTheKeys() {
        // Idles long enough for the startup event to set the buttons' visibility.
        Screen.idle(200);
        View left = screen.view(R.id.button_MoveLeft), right = screen.view(R.id.button_MoveRight), clear = screen.view(R.id.button_ClearTouch);
        assertEquals(View.INVISIBLE, clear.getVisibility());
        tapKeys(48, 52);
        assertEquals(View.VISIBLE, left.getVisibility());

        // Right raises each pressed key by one semitone, so 48 and 52 become 49 and 53; two left
        // shifts then give 47 and 51.
        right.performClick();
        assertEquals(Arrays.asList(49, 53), piano.pianoState.getPressedNotes());
        left.performClick();
        left.performClick();
        assertEquals(Arrays.asList(47, 51), piano.pianoState.getPressedNotes());

        // Clearing releases every key, restores the hint text and hides all three buttons.
        clear.performClick();
        assertFalse(piano.pianoState.anyPressed());
        assertEquals(screen.activity.getString(R.string.HowToUseAutoPlay), chordName.getText().toString());
        assertEquals(View.INVISIBLE, clear.getVisibility());
        assertEquals(View.INVISIBLE, left.getVisibility());
        assertEquals(View.INVISIBLE, right.getVisibility());
    }

    @Test
    public void settingsButtonsStepTheirSettingAndSayIt() {
        TextView notice = screen.view(R.id.text_Message);
        View sound = screen.view(R.id.button_Sound), line = screen.view(R.id.button_KeyGuide_Line),
                seventh = screen.view(R.id.button_KeyGuide_7th), layout = screen.view(R.id.button_Layout);

        // Each click flips soundOn and shows its long name in the message view.
        sound.performClick();
        assertFalse(ChordHolder.instance.soundOn);
        assertEquals("Sound off", notice.getText().toString());
        assertEquals(View.VISIBLE, notice.getVisibility());
        sound.performClick();
        assertTrue(ChordHolder.instance.soundOn);

        assertTrue(line.isShown() && seventh.isShown());
        // a guide tag that equals the layout's, though another string, shows them as well
        String tag = (String) screen.view(R.id.layout_KeyGuide).getTag();
        // Null data hides both guide buttons.
        screen.activity.onTargetEventWithData(screen.activity, 4, null);
        assertFalse(line.isShown() || seventh.isShown());
        screen.activity.onTargetEventWithData(screen.activity, 4, new String(tag));
        assertTrue(line.isShown() && seventh.isShown());
        PianoKeyGuideView guide = screen.view(PianoKeyGuideView.class);
        // lineIndex starts at 2, so the clicks give 3, then 4 % 4 = 0 lifted to 1, then 2.
        int[] rows = {3, 1, 2};
        for (int row : rows) {
            // Cleared before each click, so wasInvalidated reflects only that click.
            shadowOf(guide).clearWasInvalidated();
            line.performClick();
            assertEquals(row, ChordHolder.instance.lineIndex);
            assertTrue(notice.getText().toString().startsWith("Key guide: " + row + " row"));
            assertTrue(shadowOf(guide).wasInvalidated());
        }
        shadowOf(guide).clearWasInvalidated();
        // seventhIndex goes from 3 to 4, and the next click gives 5 % 5 = 0, which is lifted back
        // to 3.
        seventh.performClick();
        assertTrue(shadowOf(guide).wasInvalidated());
        assertEquals(4, ChordHolder.instance.seventhIndex);
        assertEquals("Key guide: seventh chords", notice.getText().toString());
        seventh.performClick();
        assertEquals(3, ChordHolder.instance.seventhIndex);

        // The keyboard starts scrolled to the far right, so every zoom change must re-clamp the
        // offset.
        piano.getState().scrollOffset = piano.getContentWidth() - piano.getWidth();
        // Zoom starts at 2.0, so the clicks give 2.5, 3.0, the wrap to 1.5, and then 2.0.
        float[] zooms = {2.5f, 3.0f, 1.5f, 2.0f};
        for (float zoom : zooms) {
            layout.performClick();
            assertEquals(zoom, piano.getState().zoom, 0f);
            assertTrue(piano.getState().scrollOffset <= Math.max(0, piano.getContentWidth() - piano.getWidth()));
        }
        assertEquals(0f, piano.getState().scrollOffset, 0f);
    }
}
