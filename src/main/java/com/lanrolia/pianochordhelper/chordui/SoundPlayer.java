/*
 * Plays note samples through one shared SoundPool: loadSounds loads one sample per resource in
 * order, and playNoteWithVolume maps a note number to a sample index and plays it when sound is on
 * in the shared settings.
 */
package com.lanrolia.pianochordhelper.chordui;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

public class SoundPlayer {
    static int[] soundIds;
    static SoundPool soundPool;

    public static void playNote(int note) {
        playNoteWithVolume(note, 1);
    }

    public static void playNoteWithVolume(int note, float vol) {
        // Needs ChordHolder.instance set, so refresh must run first; before loadSounds the null
        // pool makes this do nothing.
        if (ChordHolder.instance.soundOn && soundPool != null) {
            // samples start at MIDI note 36
            int index = note - 36;
            if (index >= 0 && index < soundIds.length)
                soundPool.play(soundIds[index], vol, vol, 1, 0, 1);
        }
    }

    public static void loadSounds(int[] sources, Context context) {
        if (sources == null)
            return;

        soundIds = new int[sources.length];

        // Below API 21 the older constructor is used, as SoundPool.Builder and AudioAttributes
        // start at 21.
        if (Build.VERSION.SDK_INT < 21) {
            soundPool = new SoundPool(sources.length, AudioManager.STREAM_MUSIC, 0);
        }
        else {
            AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
            soundPool = new SoundPool.Builder()
                .setMaxStreams(sources.length)
                .setAudioAttributes(attributes)
                .build();
        }

        for (int i = 0; i < sources.length; i++) {
            soundIds[i] = soundPool.load(context, sources[i], 1);
        }
    }
}
