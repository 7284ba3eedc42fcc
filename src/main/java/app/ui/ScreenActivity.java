/*
 * Full-screen, landscape-locked activity built on AdActivity. It acts as an EventListener by
 * forwarding each callback to the matching Broadcaster method. onCreate locks the orientation.
 * onPostCreate and onResume keep the screen on, and onPause clears that flag. onResume also hides
 * the action bar, then posts the immersive flags 300 ms later. findCachedView memoizes
 * findViewById results per id.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;

import app.events.Broadcaster;
import app.events.EventListener;

import java.util.HashMap;

public class ScreenActivity extends AdActivity
        implements View.OnClickListener, EventListener
{
    private final Handler immersiveHandler = new Handler();
    /**
     * The sticky immersive flags need KitKat or later, and older versions keep the system bars.
     * The layout flags let content draw under the hidden bars without shifting when the bars
     * reappear.
     */
    private final Runnable enterImmersive = new Runnable() {
        @Override
        @SuppressLint("InlinedApi")
        public void run() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                final View decorView = getWindow().getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LOW_PROFILE
                );
            }
        }
    };
    //

    //

    protected void lockLandscape()
    {
        // Landscape only, either way round depending on the sensor
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    protected HashMap<Integer, View> viewCache = new HashMap<Integer, View>();

    @Override
    public void onScheduledEvent(int event, float delay) {
        Broadcaster.scheduleEvent(this, event, delay);
    }

    @Override
    public void onTargetEvent(Object target, int event) {
        // Broadcaster.broadcastEvent calls back into onTargetEventWithData with an empty string as
        // data, and that method goes on to broadcastEventWithData.
        Broadcaster.broadcastEvent(this, target, event);
    }

    @Override
    public void onTargetEventWithData(Object target, int event, Object data) {
        Broadcaster.broadcastEventWithData(this, target, event, data);
    }

    @Override
    public void onBroadcast(Object listener, int event) {
        // Registers the given object under the event key, not this activity.
        Broadcaster.registerListener(this, listener, event);
    }

    @Override
    public void onBroadcastWithData(Object target, int event, Object data) {
        Broadcaster.dispatchEvent(this, target, event, data);
    }

    /**
     * Uses containsKey rather than a null check, so an id with no view caches null and
     * findViewById is not called for it again.
     */
    protected final View findCachedView(int viewId) {
        if (!viewCache.containsKey(viewId))
            viewCache.put(viewId, findViewById(viewId));
        return viewCache.get(viewId);
    }

    // WIDGETS

    @Override
    public void onClick(View v) {
        v.invalidate();
    }

    // APP

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        lockLandscape();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The screen may sleep while the activity is paused, and onResume sets the flag again.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPostCreate (Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onResume() {
        super.onResume(); // Always call the superclass method first
        // Runs on each resume, so the bars are hidden again when the activity returns.
        hideSystemUi();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    protected void hideSystemUi() {
        // Hide the action bar now and go immersive shortly after
        ActionBar ab = getSupportActionBar();
        if (ab != null) ab.hide();
        // The immersive flags are applied 300 ms after the action bar is hidden, through the
        // handler created with the activity.
        immersiveHandler.postDelayed(enterImmersive, 300);
    }
}
