/*
 * Shows short text messages in a shared TextView, mirrors that visibility onto an optional
 * SlotInfoView, and hides both again through a CountDownTimer. showPrioritizedMessage drops a
 * message whose priority is below the current one while the current one is under 2 seconds old.
 * Otherwise it records the time and priority, shows the text and schedules a hide. All state is
 * static, so the views must be assigned before messages can appear.
 */
package app.util;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.lanrolia.drumbeatmetronome.CustomView.SlotInfoView;

public class ToastHelper
{
    // Message UI 

    public static TextView messageView = null;
    static SlotInfoView slotInfoView = null;

    // Message limiter state

    static long     lastMessageTime ;
    static int      messagePriority ;

    static void scheduleHide ()
    {
        new CountDownTimer(1500, 100)
        {
            @Override public void onTick(long millisUntilFinished)
            {

            }

            @Override public void onFinish()
            {
                long hideDelay = AppConfig.shouldHideAds() ? 100 : 1500;
                long t = System.currentTimeMillis();
                // A newer message resets lastMessageTime, so an older timer leaves hiding to the
                // newer one. With messages at 0 ms and 1000 ms, the first timer ends at 1500, sees
                // 500 < 1500 and returns.
                if (t - ToastHelper.lastMessageTime < hideDelay) return;
                if (ToastHelper.messageView != null)
                    ToastHelper.messageView.setVisibility(View.INVISIBLE);
                if (ToastHelper.slotInfoView != null)
                    ToastHelper.slotInfoView.setVisibility(ToastHelper.messageView.getVisibility());
                // After hiding, the slot display is reset to slot 0 and 0 bpm.
                setSlotInfo(0, 0);
            }
        }

        .start();
    }

    public static void setSlotInfo(int slot, int bpm)
    {
        if (slotInfoView != null)
            slotInfoView.setSlotInfo( slot,  bpm);
    }

    public static void showMessage( String message )
    {
        // Uses a default priority of 99, so lower-numbered messages cannot interrupt it during its
        // first 2 seconds.
        showPrioritizedMessage(message, 99);
    }

    public static void showPrioritizedMessage( String message, int priority )
    {
        long t = System.currentTimeMillis();
        // Example: a priority 99 message is shown at 0 ms. A priority 50 message is dropped at
        // 1000 ms but shown at 2500 ms.
        if (priority < messagePriority && t < lastMessageTime + 2000) return; // a lower priority message waits until the current one has shown for 2s

        if (messageView != null)
        {
            lastMessageTime = System.currentTimeMillis();
            messagePriority = priority;
            messageView.setText(message);
            // An empty message hides the view at once but still restarts the timing.
            messageView.setVisibility("".equals(message) ? View.INVISIBLE : View.VISIBLE);
            if (slotInfoView != null)
                slotInfoView.setVisibility( messageView.getVisibility() );
            scheduleHide();
        }
    }

}
