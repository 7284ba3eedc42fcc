/*
 * Plain data holder for one chord's display name, quality and colour, with getTypeLabel mapping
 * the quality to a short text label.
 */
package com.lanrolia.pianochordhelper.model;

public class Chord {
    public String name;

    public int color;

    public enum ChordQuality{Perfect, Major, Minor, ArgOrDim, None} //근음, 장음, 단음, 증음or감음
    public ChordQuality quality;

    //생성자
    public Chord(int id, String symbolName, String name, ChordQuality quality, int color){
        this.name = name;
        this.quality = quality;
        this.color = color;
    }

    //타입 읽어오는 함수
    public String getTypeLabel(){
        switch (this.quality){
            case Perfect:
                return "Perfect";
            case Major:
                return "Major";
            case Minor:
                return "minor";
            case ArgOrDim:
                return "ArgDim";
        }
        // None reaches here and yields the empty string; Minor returns the lowercase "minor" and
        // ArgOrDim returns "ArgDim".
        return "";
    }
}
