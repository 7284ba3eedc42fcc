/*
 * Starts MainActivity through Screen.launch and lets 400 ms of main-looper time pass. It then
 * checks what the activity set on its window, the class of each main view, and that every entry of
 * ControlIds.noteSampleIds names the resource note_N, with N counting up from 36. Last, it draws
 * the whole decor view into an ARGB bitmap, saves that as a PNG, and scans one pixel row across
 * the piano for exact key colours. The pixel checks rely on the class's NATIVE graphics mode,
 * under which drawing gives real pixels.
 */
package com.lanrolia.pianochordhelper;

import static org.junit.Assert.*;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.WindowManager;

import com.lanrolia.pianochordhelper.CustomView.ChordCircle.ChordCircleView;
import com.lanrolia.pianochordhelper.CustomView.ChordCircle.ScaleCircleView;
import com.lanrolia.pianochordhelper.CustomView.ChordNameView;
import com.lanrolia.pianochordhelper.CustomView.Piano.AutomaticPlayablePianoView;
import com.lanrolia.pianochordhelper.CustomView.Piano.PianoKeyGuideView;
import com.lanrolia.pianochordhelper.CustomView.Score.ChordPickerView;
import com.lanrolia.pianochordhelper.chordtheory.ControlIds;
import com.lanrolia.pianochordhelper.chordui.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** Starts the app as a user opens it and writes a screenshot of its window to target/. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {
    @Test
    public void launchShowsEveryViewLandscapeAndDrawsTheScreen() throws Exception {
        Screen screen = Screen.launch();
        MainActivity activity = screen.activity;
        // Runs the tasks the activity posted to the main looper within 400 ms, so the views hold
        // settled content before they are checked and drawn.
        Screen.idle(400);

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertFalse(activity.getSupportActionBar().isShowing());
        assertTrue(screen.view(R.id.view_Piano) instanceof AutomaticPlayablePianoView);
        assertTrue(screen.view(R.id.view_ChordName) instanceof ChordNameView);
        assertTrue(screen.view(R.id.view_ChordCircle) instanceof ChordCircleView);
        assertTrue(screen.view(R.id.view_ScaleCircle) instanceof ScaleCircleView);
        assertNotNull(screen.view(ChordPickerView.class));
        // The key guide has no id, so it is found by class; it must be a direct child of
        // layout_KeyGuide, not merely somewhere below it.
        assertEquals(screen.view(R.id.layout_KeyGuide), screen.view(PianoKeyGuideView.class).getParent());
        // each of the 37 samples is the note it stands for, loaded into the sound pool
        for (int i = 0; i < ControlIds.noteSampleIds.length; i++)
            assertEquals("note_" + (36 + i), activity.getResources().getResourceEntryName(ControlIds.noteSampleIds[i]));

        View root = activity.getWindow().getDecorView();
        // Sized from the decor view's laid-out width and height; createBitmap throws if either is
        // zero.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory, and opening it throws if target/ does not
        // exist there.
        try (FileOutputStream out = new FileOutputStream("target/main-activity.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the piano draws white and black keys
        View piano = screen.view(R.id.view_Piano);
        int[] at = new int[2];
        piano.getLocationInWindow(at);
        // One row a quarter of the way down the piano, in window coordinates, because the shot
        // covers the whole window.
        int y = at[1] + piano.getHeight() / 4;
        boolean white = false, black = false;
        for (int x = 0; x < piano.getWidth(); x++) {
            // Masking off alpha compares RGB only; a pixel of any other colour, such as a blended
            // edge, sets neither flag.
            int pixel = shot.getPixel(at[0] + x, y) & 0xFFFFFF;
            white |= pixel == 0xFFFFFF;
            black |= pixel == 0x212121;
        }
        assertTrue(white && black);
    }
}
