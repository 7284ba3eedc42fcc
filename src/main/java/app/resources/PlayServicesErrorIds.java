/*
 * Holds one fixed integer id constant for an unknown Play services issue.
 */
package app.resources;

public final class PlayServicesErrorIds
{
    public static final int common_google_play_services_unknown_issue = 0x7f0b006d;
}
