/*
 * Holds the piano view's zoom, scroll and octave window, and derives a key width and a note range
 * from them.
 */
package com.lanrolia.pianochordhelper.model;

// 피아노 레이아웃 설정
public class KeyboardRange
{
    public float scrollOffset = 0.0f;
    public float zoom = 2.0f;

    public float unitWidth;

    // 범위 추적
    public int rangeStart;
    public int rangeEnd;

    public int visibleStart;
    public int visibleEnd;

    public int octaveStart = 3;
    public int octaveCount = 3;

    public KeyboardRange(){
        this.unitWidth = 1.0f/this.zoom;
        recalculate();
    }

    public void recalculate()
    {
        // Must be called after changing zoom or the octave fields, e.g. start 3 and count 3 give
        // 36..71 and a unit width of 0.5.
        this.unitWidth = 1.0f/this.zoom;
        this.rangeStart = this.octaveStart * 12;
        this.rangeEnd = (this.octaveStart+this.octaveCount)*12-1;
    }
}
