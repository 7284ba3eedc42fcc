/*
 * Interactive piano keyboard that draws each key, toggles notes on tap, plays them, and scrolls
 * sideways when dragged. The drawing code in KeyboardView calls drawKey and then drawKeyOverlay
 * for every key of every octave; drawKey reports whether the key was on screen. Touch events share
 * tapPending and the last touch point. A drag past the step scrolls the keyboard and cancels the
 * pending tap, so only a release without scrolling toggles keys in pianoState and plays them.
 * After any touch event, type 9 is sent and the view is refreshed.
 */
package com.lanrolia.pianochordhelper.CustomView.Piano;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.events.EventListener;
import app.util.BitmapCache;

import com.lanrolia.pianochordhelper.R;
import com.lanrolia.pianochordhelper.chordtheory.KeyboardLayout;
import com.lanrolia.pianochordhelper.chordui.ChordCounter;
import com.lanrolia.pianochordhelper.chordui.ChordHolder;
import com.lanrolia.pianochordhelper.chordui.ChordUtils;
import com.lanrolia.pianochordhelper.chordui.SoundPlayer;
import com.lanrolia.pianochordhelper.model.Chord;
import com.lanrolia.pianochordhelper.model.KeyboardRange;

import java.util.ArrayList;

/*
 * Interactive piano keyboard
 */
public class PianoKeyboardView extends KeyboardView implements EventListener {

	/**
	 * The direction flag is passed straight to pianoState, which owns the pressed notes.
	 */
	public void shiftKeys(boolean isLeft)
	{
		pianoState.shiftKeys(isLeft);
	}
	public PianoKeyboardView(Context c, AttributeSet attrs)
	{
		super(c,attrs);
		// clearKeySelection does nothing while pianoState is still null.
		clearKeySelection();
		// Paints are looked up later by these exact names, so renaming one here breaks getPaint
		// calls in drawing.
		addPaint("Key Black Background", R.color.colorKeyBlack, Paint.Style.FILL, dp(1), true);
		addPaint("Key White Background", R.color.colorKeyWhite, Paint.Style.FILL, dp(1), true);
		addPaint("Key Outline",R.color.colorBackground, Paint.Style.STROKE , dp(1), true);
		addPaint("Key Touched Background", R.color.colorTouchedBackground, Paint.Style.FILL, true);
		addPaint("Key No More Chord Black", R.color.colorNoMoreChordBlack, Paint.Style.FILL, true);
		addPaint("Key No More Chord White", R.color.colorNoMoreChordWhite, Paint.Style.FILL, true);
		addPaint("Key Top Bar", R.color.colorKeyWhite, true);
		addPaint("Key Auto Play", R.color.colorKeyAutomaticPlay, true);
		BitmapCache.loadBitmap(this,"Key Black",R.drawable.key_black);

		onBroadcast(this,4);
		onBroadcast(this,5);
		onBroadcast(this,3);
		onBroadcast(this,9);
		onBroadcast(this,101);
	}

	@Override
	public void onBroadcastWithData(Object sender, int notifyType, Object updatedData) {
		super.onBroadcastWithData(sender, notifyType, updatedData);
		// For type 101, every pressed note is played again. Every type ends with invalidate.
		if(notifyType == 101)
		{
			ArrayList<Integer> keys = pianoState.getPressedNotes();
			for(int i=0;i<keys.size();i++) {
				int key = keys.get(i);
				SoundPlayer.playNote(key);
			}
		}
		invalidate();
	}

	/**
	 * A pressed key always gets the touched colour, whether it is black or white. Otherwise k % 12
	 * picks black or white, which assumes k is not negative.
	 */
	protected Paint getKeyPaint(int k) {
		//the normal background to use depending if the key is white or black
		if (pianoState.isKeyPressed(k)) {
			return getPaint("Key Touched Background");
		}
		boolean isblack = KeyboardLayout.isBlackKey[k % 12];
		return getPaint(isblack ? "Key Black Background" : "Key White Background");

	}

	@Override
	protected boolean drawKey(float x, int o, int k, Canvas c)
	{
		boolean isblack = KeyboardLayout.isBlackKey[k % 12];
		float keywidth = (isblack ? getBlackKeyWidth() : getWhiteKeyWidth());
		//black keys occupy only half of the view height
		float keyheight = getHeight();
		if (isblack) keyheight *= 0.5f;
		//keys outside of the view are not drawn
		if (x <= -1.0f * keywidth || x > getWidth()) return false;
		Paint fill = getKeyPaint(k);
		// This is a reference comparison: only an unpressed black key gets the bitmap. A pressed
		// black key is drawn as a filled rectangle with an outline.
		if (isblack && fill == getPaint("Key Black Background")) {
			bounds.set(x, 0, keywidth + x, keyheight);
			c.drawBitmap(BitmapCache.getBitmap("Key Black"), null, bounds, fill);
		} else {
			float right = x + keywidth;
			c.drawRect(x, 0, right, keyheight, fill);
			c.drawRect(x, 0, right, keyheight, getPaint("Key Outline"));
		}
		return true;
	}

	/**
	 * Set on touch down and cleared once a drag scrolls, so lifting after a scroll toggles
	 * nothing.
	 */
	boolean tapPending = false;
	float lastTouchX;
	float lastTouchY;

	/**
	 * Only horizontal moves scroll, by twice the step against the finger. For example, with step
	 * 10, moving from x 100 to 115 lowers scrollOffset by 20. Vertical moves return false.
	 */
	private boolean handlePan(float x1, float y1, float x2, float y2, float step)
	{
		boolean moved = false;

		KeyboardRange state = getState();
		if( x2 > x1 + step)
		{
			state.scrollOffset -= step * 2;
			moved = true;
		}else if( x2 < x1 - step)
		{
			state.scrollOffset += step * 2;
			moved = true;
		}else if(y2 > y1 + step)
		{
			//vertical drags are ignored
		}

		//prevent scrolling outside of the keyboard
		if(moved)
		{
			clampKeyboardScroll();
		}

		return moved;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		boolean handled = true;

		switch(e.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				lastTouchX = e.getX();
				lastTouchY = e.getY();
				tapPending = true;
			}break;
			case MotionEvent.ACTION_MOVE: {

				// The reference point only moves after a scroll, so small moves add up until they
				// pass 10dp.
				if (handlePan(lastTouchX, lastTouchY, e.getX(), e.getY(), dp(10))) {
					lastTouchX = e.getX();
					lastTouchY = e.getY();
					tapPending = false;
				}
			}break;
			case MotionEvent.ACTION_UP: {
				if (tapPending) {
					int pointerCount = e.getPointerCount();
					// Each pointer in the up event is hit-tested. A key that is hit is toggled and
					// played.
					for(int i=0;i<pointerCount;i++) {
						int touchX = (int) e.getX(i);
						int touchY = (int) e.getY(i);
						int key = getKeyAt(touchX, touchY);
						if (key != -1) {
							boolean is_already_set = pianoState.isKeyPressed(key);
							pianoState.setKeyPressed(key, (is_already_set == false));
							SoundPlayer.playNote(key);
						}
					}
				}
				tapPending = false;
			}break;
		}

		onTargetEvent(this,9);

		refresh(0);

		return handled;
	}

	@Override
	protected void drawKeyOverlay(float x,int o,int k,Canvas c)
	{
		boolean isblack = KeyboardLayout.isBlackKey[k%12];
		float keywidth = (isblack ? getBlackKeyWidth() : getWhiteKeyWidth());
		float cx = x+(keywidth * 0.5f);
		// For key 48, the bitmap named C4 is drawn as a circle of note radius, resting on the
		// bottom edge.
		if(k == 48)
		{ //draw a middle C indicator
			float note_size = getNoteRadius();
			float cy = getHeight() - note_size;
			bounds.set(cx-note_size,cy-note_size,cx+note_size,cy+note_size);
			Bitmap overRideC4 = BitmapCache.getBitmap("C4");
			c.drawBitmap(overRideC4, null, bounds, getPaint("Key White Background"));
		}

		// A scale degree of 0 greys out the note badge and skips the chord badge in root mode.
		int scale_degree = ChordCounter.scaleDegree(ChordHolder.instance.position,k);

		//keys that can't extend the current chords are drawn greyed out
		float cy = (isblack ? (getHeight() * 0.5f) - (getNoteSize()*1.10f) : (getHeight() * 0.5f) + (getNoteSize()*0.10f));
		if( ChordHolder.instance.infoIndex == ChordHolder.DEFAULT_STRING) {
			drawNoteBitmap(cx, cy, ChordHolder.instance.position.pitchClass,k,1, false, scale_degree == 0,1,c);
		}
		else if( ChordHolder.instance.infoIndex == ChordHolder.DEFAULT_ROOT )
		{
			if( scale_degree != 0) {
				Chord interval = ChordUtils.getInterval(ChordHolder.instance.position.pitchClass,k);
				cy += getNoteRadius();
				drawChord(cx,cy,getNoteRadius(),interval,scale_degree,false,c);
			}
		}
	}

	//draw the interval badge of a note relative to the invoked root
	void drawNoteBitmap(float x,float y, int invoked_root, int note, float root_offset, boolean add_to_previous_string, boolean disabled, float scale, Canvas c)
	{
		if(invoked_root == -1) return;
		if(note == -1) return;
		Chord chord = ChordUtils.getInterval(invoked_root,note);
		if(chord == null) return;
		float notesize = getNoteSize() * 0.5f;
		// The centre moves down by root_offset half-sizes before scale is applied, so scale
		// changes the size but not the centre.
		float cy = (y + (root_offset * notesize));
		notesize *= scale;
		bounds.set(x-notesize,cy-notesize,x+notesize,cy+notesize);
		Paint p = getPaint(chord.getTypeLabel());
		// The filter is cleared at the end because the paint is shared with every badge of the
		// same type label.
		if(isInEditMode() == false) {
			p.setColorFilter(disabled ? disabledFilter : null);
		}
		Bitmap b = BitmapCache.getBitmap("Back "+chord.getTypeLabel());
		c.drawBitmap(b,null,bounds,p);

		b = BitmapCache.getBitmap(chord.name);
		c.drawBitmap(b,null,bounds,getPaint(chord.getTypeLabel()));

		p.setColorFilter(null);
	}
}
