/*
 * Keeps the pressed state of key codes 36 to 71 in a 36-slot array, where code c sits at index c
 * minus 36. It answers queries for single codes, code sets and pitch classes, and lists pressed
 * codes in ascending order. shiftKeys moves every state one slot and clears the end that is left
 * empty.
 */
package com.lanrolia.pianochordhelper.model;

import java.util.ArrayList;

// 키 정보
public class KeySet
{
    // 키 코드 36~71 범위
    boolean keys[] = new boolean[36];

    // 초기화
    public KeySet(){
    }

    // 해제
    public void clearKeys()
    {
        for(int i=0;i<keys.length;++i) keys[i] = false;
    }

    // 키 위치 이동
    public void shiftKeys(boolean isLeft)
    {
        int i;
        // Left copies each slot from its right neighbour starting at index 0, so no value is
        // overwritten before it is read; right does the same from the top down.
        if(isLeft)
        for(i=0;i<keys.length-1;++i)
            keys[i] = keys[i+1];
        else
        for(i=keys.length-1;i>0;--i)
            keys[i] = keys[i-1];

        if(isLeft) keys[keys.length-1] = false;
        else keys[0] = false;
    }

    // 키 눌려있는지 조사
    public boolean isKeyPressed(int code)
    {
        // Codes outside 36..71 count as not pressed, so out-of-range entries such as -1 never
        // match.
        if(code<36 || code>71) return false;
        return keys[code-36];
    }

    // 키 설정
    public boolean setKeyPressed(int code, boolean pressed){
        if(code<36 || code>71) return false;
        keys[code-36] = pressed;
        return true;
    }

    // 키 눌려있는지 조사
    public boolean allPressed(int[] keycodes)
    {
        // Entries of -1 are skipped as padding, so {48, 52, -1} needs 2 pressed keys.
        int needed=0;
        int i;
        for(i=0;i<keycodes.length;++i){
            if(keycodes[i]!=-1)
                needed++;
        }
        int pressed=0;
        for(i=0; i<keycodes.length; ++i)
            if(isKeyPressed(keycodes[i])) pressed++;
        // Uses >= rather than ==, because a code listed twice counts twice in both totals.
        return pressed>=needed;
    }

    public ArrayList<Integer> getPressedNotes()
    {
        ArrayList<Integer> notes = new ArrayList<>();
        for(int i=0; i< keys.length; ++i)
        {
            if(keys[i])
                notes.add(i+36);
        }
        return notes;
    }

    public boolean hasPitchClass(int value)
    {
        for(int i=0;i<keys.length;++i) {
            // Compares pitch classes modulo 12, e.g. index 4 is code 40, 40 % 12 = 4, which
            // matches a value of 16 or 4.
            if (keys[i] && (i + 36) % 12 == value % 12){
                return true;
            }
        }
        return false;
    }

    public boolean hasAllPitchClasses(int[] classes){
        int check = 0;
        int i;
        for(i=0;i<classes.length;++i)
            if(hasPitchClass(classes[i]))
                ++check;
        // Each array entry is checked separately, so repeated classes are each counted and an
        // empty array returns true.
        return check>=classes.length;
    }

    public boolean anyPressed(){
        int i;
        for(i=0;i<keys.length;++i)
            if(keys[i]) return true;
        return false;
    }
}
