package com.lanrolia.pianochordhelper.chordtheory;

import com.lanrolia.pianochordhelper.R;

/** <p>A static class holding the resource IDs of the colors and the short/long names of settings.</p>
 */

public class SettingResources {

    /** The string resource IDs for the short names of the sound settings. */
    public static final int[] soundShortNameIds = {R.string.Setting_Sound_Short_1, R.string.Setting_Sound_Short_2};
    /** The string resource IDs for the long names of the sound settings. */
    public static final int[] soundLongNameIds = {R.string.Setting_Sound_Long_1, R.string.Setting_Sound_Long_2};

    /** The string resource IDs for the short information across settings for the number of guide lines on the keyboard. */
    public static final int[] guideLineCountShortIds = {R.string.static_Blank, R.string.Setting_KeyGuideLineCountInfo_Short_1,
            R.string.Setting_KeyGuideLineCountInfo_Short_2, R.string.Setting_KeyGuideLineCountInfo_Short_3};
    /** The string resource IDs for the long information across settings for the number of guide lines on the keyboard. */
    public static final int[] guideLineCountLongIds = {R.string.static_Blank, R.string.Setting_KeyGuideLineCountInfo_Long_1,
            R.string.Setting_KeyGuideLineCountInfo_Long_2, R.string.Setting_KeyGuideLineCountInfo_Long_3};

    /** The string resource IDs for the short information across settings for the number of guide keys on the keyboard. */
    public static final int[] guideKeyCountShortIds = {R.string.static_Blank, R.string.static_Blank, R.string.static_Blank,
            R.string.Setting_KeyGuideKeyCountInfo_Short_1, R.string.Setting_KeyGuideKeyCountInfo_Short_2};
    /** The string resource IDs for the long information across settings for the number of guide keys on the keyboard. */
    public static final int[] guideKeyCountLongIds = {R.string.static_Blank, R.string.static_Blank, R.string.static_Blank,
            R.string.Setting_KeyGuideKeyCountInfo_Long_1, R.string.Setting_KeyGuideKeyCountInfo_Long_2};

    /** The main text colors of the settings. */
    static final int[] mainTextColors = {R.color.colorMainText, R.color.colorMainText, R.color.colorMainText, R.color.colorMainText,
            R.color.colorMainText};

    /** Returns the color IDs of the setting main text for the given setting type. <em>Currently the same for every
     * setting type.</em> */
    public static int[] getMainTextColors(final String settingType) {

        // The shared static array itself is returned, so a caller writing into it changes the
        // colors for every setting type.
        return mainTextColors;

    }

    /** Returns the long or short string IDs of the given setting type ("Sound", "Line" or "7th"), or null for any
     * other type. */
    public static int[] getSettingStringIds(final String settingType, final boolean wantLongStrings) {

        // A String switch throws NullPointerException on a null settingType, and matching is exact
        // and case-sensitive, so "sound" falls to the default.
        switch (settingType) {

            case "Sound":
                // Only two sound settings exist, so valid indexes are 0 and 1.
                return wantLongStrings ? soundLongNameIds : soundShortNameIds;

            case "Line":
                // Index 0 is blank, so a count of zero shows no guide-line text.
                return wantLongStrings ? guideLineCountLongIds : guideLineCountShortIds;

            case "7th":
                // Counts 0 to 2 map to blank strings; only counts 3 and 4 carry guide-key text.
                return wantLongStrings ? guideKeyCountLongIds : guideKeyCountShortIds;

            default:
                // Callers must check for null before indexing the result.
                return null;

        }

    }

}
