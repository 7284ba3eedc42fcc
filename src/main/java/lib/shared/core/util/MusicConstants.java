/*
 * Holds the number of semitones in an octave, 12.
 */
package lib.shared.core.util;

public final class MusicConstants
{
    public static final int NOTES_PER_OCTAVE = 12;
}
