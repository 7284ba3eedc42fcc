/*
 * Callback for numbered events, with or without the View that raised them.
 */
package lib.common.core.event;

import android.view.View;

public interface EventHandler
{
    void handleEvent(int eventId);

    void handleViewEvent(View view, int eventId);
}
