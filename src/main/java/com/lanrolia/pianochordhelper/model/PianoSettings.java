/*
 * Stores the piano cursor, display options, reference notes and inversions, and serializes them as
 * a versioned stream of boxed values. writeTo always emits version 2 with placeholder zeros in
 * fixed slots. readFrom reads the same sequence back, clamps several indices, and stops after the
 * shared fields for versions below 2. Both call ensurePosition first, so position is never null
 * while they run.
 */
package com.lanrolia.pianochordhelper.model;

import com.lanrolia.pianochordhelper.chordui.ChordHolder;

import app.serial.StreamSerializable;

import java.io.ObjectInputStream;
import java.io.ObjectOutput;

// 피아노 설정
public class PianoSettings implements StreamSerializable
{
    public Cursor position = null;
    public boolean soundOn = true;
    public int infoIndex = ChordHolder.DEFAULT_ROOT;
    public int lineIndex = 2;
    public int seventhIndex = 3;
    public int layoutIndex = ChordHolder.MIN_STRING;
    public int guideIndex = 3;

    // 키 이름으로 설정값 조회
    public int indexOfSetting(String key)
    {
        // Unknown keys return -1, and layoutIndex and guideIndex have no key here; Sound maps true
        // to 1 and false to 0.
        switch(key)
        {
            case "Sound":
                return soundOn?1:0;
            case "IconInfo":
                return infoIndex;
            case "Line":
                return lineIndex;
            case "7th":
                return seventhIndex;
        }
        return -1;
    }

    public int[] referenceNotes = new int[]{0x30, 0x32, 0x34};
    public int[] inversions = new int[]{0,0,0};

    public PianoSettings(){}

    // 초기화
    public void ensurePosition(){
        // A null cursor is created at (0,0) before normalize wraps it into range.
        if(position == null) position = new Cursor(0,0);
        position.normalize();
    }

    // 읽기
    @Override
    public boolean readFrom(ObjectInputStream input)
    {
        // Normalization runs before the values are read, so the loaded scale and pitchClass are
        // kept as stored.
        ensurePosition();
        try {
            // The leading Long is the format version. Fields must be read in exactly the order
            // writeTo writes them, including the unused zeros.
            long version = (Long)input.readObject();
            // Placeholder values are read and discarded only to keep the stream aligned with
            // writeTo.
            for (int i = 0; i < 2; ++i) ((Integer) input.readObject()).intValue(); // 미사용
            position.scale = (Integer) input.readObject();
            position.pitchClass = (Integer) input.readObject();
            for (int i = 0; i < 4; ++i) ((Integer) input.readObject()).intValue(); // 미사용
            lineIndex = (Integer) input.readObject();
            lineIndex = lineIndex%4;
            // The result lies between 1 and 3, e.g. 4 gives 0 and then 1, and -1 also gives 1.
            lineIndex = Math.max(1,lineIndex);
            seventhIndex = (Integer) input.readObject();
            seventhIndex = seventhIndex%5;
            // The result is 3 or 4, e.g. 7 gives 2 and then 3.
            seventhIndex = Math.max(3,seventhIndex);
            for (int i = 0; i < 2; ++i) ((Integer) input.readObject()).intValue(); // 미사용
            layoutIndex = (Integer) input.readObject();
            layoutIndex = layoutIndex%ChordHolder.STRING_COUNT;
            guideIndex = (Integer) input.readObject();
            guideIndex = guideIndex%4;
            for (int i = 0; i < 2; ++i) ((Integer) input.readObject()).intValue(); // 미사용

            // Version 0 or 1 data ends here and leaves referenceNotes and inversions at their
            // defaults.
            if(version<2) return true;

            // Each block of three values is followed by one placeholder that is read and
            // discarded.
            for(int i=0;i<3;++i)
                referenceNotes[i] = (Integer)input.readObject();
            ((Integer) input.readObject()).intValue();
            for(int i=0;i<3;++i)
                inversions[i] = (Integer)input.readObject();
            ((Integer) input.readObject()).intValue();
            return true;
        }
        catch(Exception e)
        {
            // Any failure, such as a cast mismatch or end of stream, lands here and leaves every
            // field read so far at its new value.
            return false;
        }
    }

    // 쓰기
    @Override
    public boolean writeTo(ObjectOutput output)
    {
        ensurePosition();
        try {
            // Raise this and add a branch in readFrom whenever the field list changes.
            long version = 2;
            // The long is boxed as a Long, which readFrom casts back; the ints below are boxed as
            // Integer to match its casts.
            output.writeObject(version); // 버전
            for (int i = 0; i < 2; ++i) output.writeObject(0); // 미사용
            output.writeObject(position.scale);
            output.writeObject(position.pitchClass);
            for (int i = 0; i < 4; ++i) output.writeObject(0); // 미사용
            output.writeObject(lineIndex);
            output.writeObject(seventhIndex);
            for (int i = 0; i < 2; ++i) output.writeObject(0); // 미사용
            output.writeObject(layoutIndex);
            output.writeObject(guideIndex);
            for (int i = 0; i < 2; ++i) output.writeObject(0); // 미사용
            output.writeObject(referenceNotes[0]);
            output.writeObject(referenceNotes[1]);
            output.writeObject(referenceNotes[2]);
            output.writeObject(0);
            output.writeObject(inversions[0]);
            output.writeObject(inversions[1]);
            output.writeObject(inversions[2]);
            output.writeObject(0);
            return true;
        }
        catch(Exception e)
        {
            return false;
        }
    }
}
