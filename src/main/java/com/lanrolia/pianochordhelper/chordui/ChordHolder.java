/*
 * Keeps one shared PianoSettings in static fields, plus constants for root and string defaults and
 * bounds; refresh builds the settings object on first need.
 */
package com.lanrolia.pianochordhelper.chordui;

import com.lanrolia.pianochordhelper.model.Cursor;
import com.lanrolia.pianochordhelper.model.PianoSettings;

public class ChordHolder {
    public static Class<PianoSettings> instanceClass;
    public static PianoSettings instance;

    public static final int DEFAULT_ROOT = 0;
    public static final int DEFAULT_STRING = 1;
    public static final int MIN_STRING = 1;
    public static final int MAX_STRING = 2;
    public static final int STRING_COUNT = MAX_STRING + 1;

    public static void refresh() {
        if (instance == null) {
            if (instanceClass == null) {
                instance = new PianoSettings();
            }
            else {
                try {
                    // Any exception here, such as a class without an accessible no-argument
                    // constructor, falls back to a plain PianoSettings.
                    instance = instanceClass.newInstance();
                } catch (Exception e) {
                    instance = new PianoSettings();
                }
            }
            instance.position = new Cursor(0, 0);
        }
        // Runs on every call, including when the instance already existed.
        instance.ensurePosition();
    }
}
