/*
 * Drives MainActivity for the tests the way a device would. launch clears the app's static state,
 * then creates, starts and resumes the activity and runs the looper tasks already due. view finds
 * views by id or, for views without one, by class through a depth-first search, and idle moves the
 * paused main looper's clock forward. touch and tap send raw MotionEvents, played asks
 * Robolectric's sound pool shadow which samples ran, and Drawing records the calls a view makes
 * instead of reading pixels.
 */
package com.lanrolia.pianochordhelper.chordui;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lanrolia.pianochordhelper.MainActivity;
import com.lanrolia.pianochordhelper.chordtheory.ControlIds;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.events.EventListener;
import app.util.BitmapCache;

/** MainActivity as the launcher starts it, with touches and drawing as a user would give them. */
public final class Screen {
    /**
     * Kept so a test can drive later lifecycle steps, such as pause, which makes the activity save
     * its settings.
     */
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;

    private Screen(ActivityController<MainActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    /** A new process: no listeners or settings are left from an earlier start. */
    public static Screen launch() {
        // Static fields keep their values between launches in one test, so these are cleared first
        // and the new activity registers into empty listener tables and builds its own settings.
        EventListener.listenersByKey.clear();
        EventListener.globalListeners.clear();
        ChordHolder.instance = null;
        ChordUtils.intervals = null;
        Screen screen = new Screen(Robolectric.buildActivity(MainActivity.class).setup());
        // Runs the tasks already due, such as the failed ad load that AdView posts while the
        // activity starts.
        idle(0);
        return screen;
    }

    public <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    /** The one view of the given class, for the views that the layout gives no id. */
    public <T extends View> T view(Class<T> type) {
        return find(activity.getWindow().getDecorView(), type);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Checks a view before its children, so the first match in depth-first child order wins;
        // gives null when nothing matches.
        if (type.isInstance(view))
            return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    public static void idle(long millis) {
        // Advances the fake clock by millis and runs every task due by then; with 0, only the
        // tasks already due run.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    public static void touch(View view, int action, float x, float y) {
        // Both event times and metaState are 0; x and y are in the view's own coordinates, as
        // dispatchTouchEvent takes them.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    public static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /** Whether the sample of the given note has been played. */
    public static boolean played(int note) {
        // The sample index is the note minus 36: note 60 checks noteSampleIds[24], and a note
        // below 36 throws ArrayIndexOutOfBoundsException.
        return shadowOf(SoundPlayer.soundPool).wasResourcePlayed(ControlIds.noteSampleIds[note - 36]);
    }

    /** What a view draws: its texts and bitmaps, and how many of each shape. */
    public static final class Drawing extends Canvas {
        public final List<String> texts = new ArrayList<>();
        public final List<Bitmap> bitmaps = new ArrayList<>();
        public int lines, rects, arcs, circles;

        public Drawing(View view) {
            // The bitmap is at least one pixel each way, because createBitmap throws for a zero
            // size, which a view not yet laid out has.
            super(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888));
            // Only the overloads below are recorded; other drawing calls go to the real bitmap and
            // are not counted.
            view.draw(this);
        }

        public int count(String bitmapName) {
            // Counts the entries equal to the bitmap BitmapCache holds for the name, so only draws
            // of that cached object count.
            return Collections.frequency(bitmaps, BitmapCache.getBitmap(bitmapName));
        }

        @Override public void drawText(String text, float x, float y, Paint paint) { texts.add(text); }
        @Override public void drawLine(float x0, float y0, float x1, float y1, Paint paint) { lines++; }
        @Override public void drawRect(float l, float t, float r, float b, Paint paint) { rects++; }
        @Override public void drawBitmap(Bitmap b, android.graphics.Rect s, android.graphics.RectF d, Paint p) { bitmaps.add(b); }
        @Override public void drawArc(float l, float t, float r, float b, float start, float sweep, boolean center, Paint p) { arcs++; }
        @Override public void drawCircle(float x, float y, float radius, Paint paint) { circles++; }
    }
}
