/*
 * Checks the app's wiring end to end, with each test starting MainActivity through Screen.launch,
 * which clears the static listeners, the shared settings object and the interval table. Files
 * written by one launch stay for the next launch in the same test, so a second launch behaves like
 * the app reopened. The tests cover the private settings file named data, ToastHelper's timed
 * notices, the refresh that follows a key press, and the ad banner whose failed load hands its
 * place to a store button.
 */
package com.lanrolia.pianochordhelper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.lanrolia.pianochordhelper.CustomView.Piano.PianoKeyboardView;
import com.lanrolia.pianochordhelper.chordui.ChordHolder;
import com.lanrolia.pianochordhelper.chordui.Screen;
import com.lanrolia.pianochordhelper.model.PianoSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.util.Arrays;

import app.util.ToastHelper;

/** The app's plumbing, each part started as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class PlumbingTest {
    @Test
    public void settingsAreSavedOnPauseAndReadBackOnTheNextStart() {
        Screen first = Screen.launch();
        // ChordHolder.instance is the settings object the running activity uses; the fields are
        // changed on it directly, and pause then writes it out.
        PianoSettings settings = ChordHolder.instance;
        settings.position.scale = 1;
        settings.position.pitchClass = 2;
        settings.lineIndex = 3;
        settings.seventhIndex = 4;
        settings.referenceNotes = new int[] {50, 53, 57};
        settings.inversions = new int[] {1, 2, 3};
        first.controller.pause();
        assertTrue(first.activity.getFileStreamPath("data").exists());

        Screen.launch();
        PianoSettings read = ChordHolder.instance;
        // launch nulls ChordHolder.instance, so a different object here shows that the values
        // below came back from the file, not from memory.
        assertNotSame(settings, read);
        assertEquals(1, read.position.scale);
        assertEquals(2, read.position.pitchClass);
        assertEquals(3, read.lineIndex);
        assertEquals(4, read.seventhIndex);
        assertArrayEquals(new int[] {50, 53, 57}, read.referenceNotes);
        assertArrayEquals(new int[] {1, 2, 3}, read.inversions);
    }

    @Test
    public void aDamagedSettingsFileLeavesTheDefaults() throws Exception {
        Screen first = Screen.launch();
        // Mode 0 is Context.MODE_PRIVATE, which replaces the file the first launch wrote with
        // bytes that are not a settings record.
        try (FileOutputStream out = first.activity.openFileOutput("data", 0)) {
            out.write("not settings".getBytes());
        }
        Screen.launch();
        // Reading fails without stopping the launch, and the activity keeps the values a new
        // PianoSettings starts with.
        assertEquals(0, ChordHolder.instance.position.scale);
        assertEquals(0, ChordHolder.instance.position.pitchClass);
        assertEquals(2, ChordHolder.instance.lineIndex);
        assertEquals(3, ChordHolder.instance.seventhIndex);
        assertEquals(48, ChordHolder.instance.referenceNotes[0]);
    }

    @Test
    @Config(instrumentedPackages = "app.util") // its clock is the looper's
    public void noticesShowAtOnceGiveWayByPriorityAndHide() {
        Screen screen = Screen.launch();
        TextView notice = screen.view(R.id.text_Message);
        assertSame(notice, ToastHelper.messageView);

        screen.view(R.id.button_Sound).performClick();
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertEquals("Sound off", notice.getText().toString());

        // Timeline in looper time: the click shows Sound off at 0 ms, and this priority-1 message
        // cannot replace it; a plain message replaces it at 1000 ms; that message is still shown
        // at 2000 ms and hidden by 2600 ms, yet a priority-1 message at 2600 ms is still refused,
        // and only the one at 3000 ms, 2 s after the last shown message, gets through.
        ToastHelper.showPrioritizedMessage("less", 1);
        assertEquals("Sound off", notice.getText().toString());
        Screen.idle(1000);
        ToastHelper.showMessage("again");
        Screen.idle(1000);
        assertEquals(View.VISIBLE, notice.getVisibility());
        Screen.idle(600);
        assertEquals(View.INVISIBLE, notice.getVisibility());
        ToastHelper.showPrioritizedMessage("less", 1);
        assertEquals("again", notice.getText().toString());
        Screen.idle(400); // 2 s after the last one
        ToastHelper.showPrioritizedMessage("later", 1);
        assertEquals("later", notice.getText().toString());

        // An empty message hides the notice at once, without waiting for its time to run out.
        ToastHelper.showMessage("");
        assertEquals(View.INVISIBLE, notice.getVisibility());
    }

    @Test
    public void scheduledRefreshArrivesATenthOfASecondAfterStart() {
        Screen screen = Screen.launch();
        TextView chordName = screen.view(R.id.view_ChordName);
        ((PianoKeyboardView) screen.view(R.id.view_Piano)).pianoState.setKeyPressed(60, true);
        // Pressing a key only schedules the refresh, so right after it the chord name is still
        // empty.
        assertEquals("", chordName.getText().toString());

        Screen.idle(100);
        // One pressed C gives its name followed by ..., the form ChordUtils.formatNotes writes for
        // a short note list.
        assertEquals("C...", chordName.getText().toString());
        assertEquals(View.VISIBLE, screen.view(R.id.button_ClearTouch).getVisibility());
    }

    @Test
    public void failedBannerGivesWayToTheStoreButtonAndRewardsAreSaved() throws Exception {
        Screen screen = Screen.launch();
        View store = screen.view(R.id.button_NoAdMobBlank);
        // The AdView on the test classpath posts its failed load to the main looper, and the
        // idle(0) in launch runs that post, so the banner is already gone here.
        assertEquals(View.GONE, screen.view(R.id.adView_Admob).getVisibility());
        assertEquals(View.VISIBLE, store.getVisibility());

        store.performClick();
        Intent intent = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/search?q=exampledev"), intent.getData());

        // Taken before the reward so that the saved time, which is written with Java serialization
        // as a Long, can be checked as no earlier than it.
        long before = System.currentTimeMillis();
        screen.activity.onRewarded(null);
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(screen.activity.getFileStreamPath("LastRewardedTime.dat")))) {
            assertTrue((Long) in.readObject() >= before);
        }
    }
}
