/*
 * Fixed app switches: ads are never hidden, and the default delay is 1000.
 */
package app.util;

public class AppConfig
{
    public static final boolean shouldHideAds()
    {
        return false;
    }

    public static final int getDefaultDelay()
    {
        return 1000;
    }
}
