package com.lanrolia.pianochordhelper.CustomView.Piano;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.lanrolia.pianochordhelper.CustomView.ChordView;
import com.lanrolia.pianochordhelper.chordtheory.KeyboardLayout;
import com.lanrolia.pianochordhelper.chordui.ChordHolder;
import com.lanrolia.pianochordhelper.model.KeyboardRange;

/*
keyboard base class which is a ChordView that holds a keyboard object
*/
public class KeyboardView extends ChordView {
	/**
	 * Each view starts with its own KeyboardRange. bindPianoView replaces it with the bound view's
	 * object, so both views then share scroll offset and range.
	 */
	public KeyboardView(Context c, AttributeSet attrs)
	{
		super(c,attrs);
		keyboardState = new KeyboardRange();
	}
	public void clampKeyboardScroll()
	{
		// The range is negative when the content is narrower than the view. The upper clamp runs
		// first, so the lower clamp then leaves the offset at 0.
		float range = getContentWidth() - getWidth();
		if(keyboardState.scrollOffset > range) keyboardState.scrollOffset = range;
		if(keyboardState.scrollOffset < 0) keyboardState.scrollOffset = 0;
	}
	@Override
	protected void bindPianoView(ChordView v)
	{
		super.bindPianoView(v);
		if(v instanceof KeyboardView)
		{
			this.keyboardState = ((KeyboardView)v).keyboardState;
		}
	}
	protected KeyboardRange keyboardState = null;

	/**
	 * Returns the semitone 0 to 11 touched inside the octave whose left edge is originx, or -1 if
	 * none.
	 */
	private int findKeyInOctave(int touchx,int touchy,float originx)
	{
		float octavewidth = getWhiteKeyWidth() * 7.0f;
		float touch_x = touchx;
		boolean outside_octave = false;
		if(touch_x < originx) //too far to the left
		{
			outside_octave = true;
		}else if(touch_x > originx + octavewidth) //too far to the right
		{
			outside_octave = true;
		}
		if(outside_octave) return -1; //not possible to have been touched inside this octave

		//if we reached here then the user's click is possibly on a key just loop to find it
		for(int i=KeyboardLayout.keyPositionsOrdered.length-1;i>=0;i--) //checked in reverse draw order so keys drawn on top win
		{
			final boolean isblack = KeyboardLayout.isBlackKeyOrdered[i];
			//the keywidth is not the same for black and white keys
			float keywidth = (isblack  ? getBlackKeyWidth() : getWhiteKeyWidth());
			//black keys occupy only 50% of the screen height
			float keyheight = (isblack  ? getHeight() * 0.50f : getHeight());
			float leftside =  (octavewidth * KeyboardLayout.keyPositionsOrdered[i]) + originx;
			float rightside = leftside + keywidth;
			// The bounds are strict, so a touch exactly on a key edge matches no key at that
			// position.
			if(touch_x > leftside && touch_x < rightside)
			{
				if(touchy > 0 && touchy < keyheight)
				{
					return KeyboardLayout.semitoneOrder[i]; //semitone of the touched key within the octave
				}
			}
		}
		return -1;
	}

	public int getKeyAt(int touchx, int touchy)
	{
		for(int index=0;index<keyboardState.octaveCount;index++) {
			float origin = (getOctaveWidth() * index) - keyboardState.scrollOffset;
			int key_offset = findKeyInOctave(touchx, touchy, origin);
			if (key_offset != -1) {
				// Example: a touch on semitone 4 of the second octave (index 1) gives 16 +
				// rangeStart.
				return (12 * index) + key_offset + keyboardState.rangeStart;
			}
		}
		return -1;
	}

	public void onRowDrawn(float x, int octave)
	{
		//do nothing by default
	}
	protected boolean drawKey(float x,int o, int k, Canvas c)
	{
		return false;
	}
	protected void drawKeyOverlay(float x,int o,int k,Canvas c)
	{
	}
	protected final void drawOctave(float x, int o, Canvas c)
	{
		float octavewidth = 7f * getWhiteKeyWidth();
		for(int i=0;i<12;i++)
		{
			int n = (o* 12) + KeyboardLayout.semitoneOrder[i];
			float kx = (octavewidth*KeyboardLayout.keyPositionsOrdered[i])+x;

			boolean keyIsVisible = this.drawKey( kx,o,n,c );
			if( keyIsVisible ) {
				// drawAllOctaves resets these bounds before each pass, so they only cover keys
				// that drawKey reported as drawn in the current frame.
				if( n < this.keyboardState.visibleStart ) {
					this.keyboardState.visibleStart = n;
				}else if( n > this.keyboardState.visibleEnd ) {
					this.keyboardState.visibleEnd = n;
				}
			}

			drawKeyOverlay(kx,o,n,c);
		}
	}
	public void drawOverlay(Canvas c)
	{
		//do nothing by default
	}

	protected final void drawAllOctaves(Canvas canvas)
	{
		float octavewidth = getOctaveWidth();

		// The sentinels let the first drawn key replace them. They stay at 999 and -1 if no key is
		// drawn.
		keyboardState.visibleStart = 999;
		keyboardState.visibleEnd   = -1;

		for(int index=0;index<keyboardState.octaveCount;index++)
		{
			float x = -keyboardState.scrollOffset + (octavewidth * index);
			int n = keyboardState.octaveStart + index;
			drawOctave(x, n,canvas);
			onRowDrawn(x,n);
		}
	}

	public void prepareDraw()
	{
		//do nothing by default
	}

	@Override
	protected void onDraw(Canvas canvas) {
		ChordHolder.refresh();
		if(keyboardState == null || pianoState == null) return;
		prepareDraw();
		drawAllOctaves(canvas);
		drawOverlay(canvas);
	}
	public void clearKeySelection()
	{ //clear current keys
		if(pianoState != null) pianoState.clearKeys();
	}
	//return the width of a single octave
	public float getOctaveWidth()
	{
		return getWhiteKeyWidth() * 7.0f;
	}
	//size of a note marker: the smaller of the black key width and half the view height, minus a margin
	public float getNoteSize()
	{
		float blackkeysize = getBlackKeyWidth() * 0.9f;
		float whitekeysize = (getHeight() * 0.50f) * 0.90f;
		if(blackkeysize < whitekeysize) return blackkeysize;
		return whitekeysize;
	}
	public float getNoteRadius()
	{
		return getNoteSize() * 0.5f;
	}
	public float getKeyX(int keyindex)
	{
		// -1, the no-key result of getKeyAt, maps far off screen to the left.
		if(keyindex == -1) return -999.0f;
		float octave_width = getOctaveWidth();
		int current_octave = keyindex / 12;
		int current_semitone = keyindex % 12;
		// Example: key 14 gives octave 1 and semitone 2, so x = octave_width * (1 +
		// semitoneCenters[2]). That value is then shifted by the scroll and by the first octave's
		// width.
		float key_x = (octave_width * current_octave) + (octave_width * KeyboardLayout.semitoneCenters[current_semitone]);
		return key_x - keyboardState.scrollOffset - (keyboardState.octaveStart * octave_width);
	}
	public final KeyboardRange getState()
	{
		return keyboardState;
	}
	public float getContentWidth()
	{
		return getOctaveWidth() * keyboardState.octaveCount;
	}
	public float getBlackKeyWidth()
	{
		return getWhiteKeyWidth() * 0.75f;
	}
	public float getWhiteKeyWidth()
	{
		// A unitWidth of 1 makes one octave of seven white keys exactly fill the view width.
		return (getWidth() * (1f /7f)) * keyboardState.unitWidth;
	}
}
