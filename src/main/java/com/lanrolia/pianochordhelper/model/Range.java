package com.lanrolia.pianochordhelper.model;

// 영역 하나 정보
public class Range
{
    /**
     * The only constructor overwrites both defaults.
     */
    public int high = -1;
    public int low = 0;

    public Range(int low, int high){
        this.low = low;
        this.high = high;
    }
}
