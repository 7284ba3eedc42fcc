/*
 * Pairs a root with a chord type for a single region.
 */
package com.lanrolia.pianochordhelper.model;

// 영역 하나 정보
public class Range
{
    public int chordType = -1;
    public int root = 0;

    public Range(int root, int chordType){
        this.root = root;
        this.chordType = chordType;
    }
}
