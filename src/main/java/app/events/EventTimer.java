/*
 * Extends CountDownTimer but does nothing on each tick. When the countdown ends, it calls
 * onTargetEvent on the stored sender, passing the sender itself as the target along with the
 * stored event number.
 */
package app.events;

import android.os.CountDownTimer;

// Posts one event through its sender when the countdown finishes
public class EventTimer extends CountDownTimer
{
    private final EventListener sender;
    private final int event;

    public EventTimer(EventListener sender, long millisInFuture, long countDownInterval, int event)
    {
        super(millisInFuture, countDownInterval);
        this.sender = sender;
        this.event = event;
    }

    /**
     * Intentionally empty, so countDownInterval only sets how often Android calls this method.
     */
    @Override
    public void onTick(long millisUntilFinished)
    {
    }

    @Override
    public void onFinish()
    {
        sender.onTargetEvent(sender, event);
    }
}
