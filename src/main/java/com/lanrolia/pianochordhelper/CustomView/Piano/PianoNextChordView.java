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
import com.lanrolia.pianochordhelper.chordtheory.ChordData;
import com.lanrolia.pianochordhelper.chordtheory.KeyboardLayout;
import com.lanrolia.pianochordhelper.chordui.ChordHolder;
import com.lanrolia.pianochordhelper.chordui.ChordUtils;
import com.lanrolia.pianochordhelper.model.Range;

import java.util.ArrayList;

/*
 * Displays chords that can be formed by adding additional notes
 */
public class PianoNextChordView extends KeyboardView implements EventListener {
	/**
	 * Marks the chord list stale so the next onDraw rebuilds it; without this onDraw keeps drawing
	 * the chords found for the previous key set.
	 */
	@Override
	public void onBroadcastWithData(Object sender, int notifyType, Object updatedData) {
		super.onBroadcastWithData(sender, notifyType, updatedData);
		needsRedraw = true;
		invalidate();
	}

	public PianoNextChordView(Context c, AttributeSet attrs)
	{
		super(c,attrs);
		chords = new ArrayList<>();
		onBroadcast(this, 4);
		onBroadcast(this, 9);
	}

	float lastTouchX;
	float lastTouchY;

	//only vertical drags scroll the chord rows, horizontal drags are ignored
	private boolean handleDrag(float x1, float y1, float x2, float y2, float step)
	{
		boolean moved = false;

		// A sideways move beyond step returns false; only the last touch x follows it, so later
		// vertical moves are measured from there and the vertical distance so far still counts.
		if( x2 > x1 + step)
		{
			lastTouchX = x2;
			return false;
		}else if( x2 < x1 - step)
		{
			lastTouchX = x2;
			return false;
		}

		if (y2 > y1 + step) {
			// Each accepted move scrolls three steps, 15dp with the dp(5) step used by
			// onTouchEvent. A larger offset pushes the bottom-up rows further down.
			scrollOffset += step * 3;
			moved = true;
		} else if (y2 < y1 - step) {
			scrollOffset -= step * 3;
			moved = true;
		}

		//prevent scrolling outside of the range of chords
		if(moved) clampChordScroll(false);

		return moved;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch(e.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				lastTouchX = e.getX();
				lastTouchY = e.getY();
			}break;
			case MotionEvent.ACTION_MOVE: {
				// The last point advances after a scroll (its x also after a sideways move), so small
				// moves add up until they pass the 5dp step.
				if (handleDrag(lastTouchX, lastTouchY, e.getX(), e.getY(), dp(5))) {
					lastTouchX = e.getX();
					lastTouchY = e.getY();
				}
			}break;
		}
		// Every touch event, including a plain down, sets needsRedraw, so updateChords reruns on
		// the next draw.
		needsRedraw = true;
		invalidate();
		return true;
	}

	@Override
	public float getNoteSize() { return getRowHeight() * 0.99f; }
	public void clearChords()
	{
		chords.clear();
	}

	void drawChordNotes(float row_center, Range chord, Canvas c)
	{
		float radius = getNoteRadius();
		int[] stack = ChordData.chordSpellings[chord.chordType];
		for(int i=0;i<stack.length;i++)
		{
			int keyindex = chord.root + stack[i];
			// Notes that are already pressed are skipped, so only the notes still needed to
			// complete the chord are drawn.
			if(isKeyTouched(keyindex)) continue;
			float center_x = getKeyX(keyindex);
			//background bitmap for each interval type
			String[] bitmap_names = {"SubBack Perfect", "SubBack Major", "SubBack Major", "SubBack MajorMinor",
					"SubBack minor", "SubBack minor", "SubBack Dominant", "SubBack Arg", "SubBack Arg",
					"SubBack Arg", "SubBack Dim", "SubBack Dim", "SubBack Dim", "SubBack Sus", "SubBack Sus"};
			bounds.set(center_x-radius,row_center-radius,center_x+radius,row_center+radius);
			Paint p = getPaint("Front");
			// chordTypeIndex values must stay within 0 to 14, the length of bitmap_names.
			Bitmap bitmap = BitmapCache.getBitmap(bitmap_names[ChordData.chordTypeSemitones[chord.chordType]]);
			c.drawBitmap(bitmap, null, bounds, p);
		}
	}

	//find the chords that contain the currently pressed notes
	void updateChords()
	{
		clearChords();
		ArrayList<Integer> notestack = pianoState.getPressedNotes();
		// With no pressed notes the list stays empty after clearChords, so no rows are drawn.
		if (notestack.size() != 0) {
			ChordUtils.findChords(ChordHolder.instance.position, notestack, chords);
		}
	}

	/* keep the scroll offset inside the range of the chord rows */
	float clampChordScroll(boolean stopAtBounds)
	{
		// Example: rows are 24dp, so 10 chords take 240dp. In a 200dp view scrollmax is 40, and
		// the extra row makes it 64. If the rows fit in the view, scrollmax is 0 and scrolling is
		// disabled.
		float scrollmax = (getRowHeight() * chords.size()) - getHeight();
		if(scrollmax < 0)
		{
			scrollmax = 0;
		}else if(scrollmax > 0)
		{
			//add one more row so that the last row is still visible when the user scrolls to the bottom
			scrollmax += getRowHeight();
		}

		// With stopAtBounds the clamped value is only returned and scrollOffset is left unchanged.
		// Otherwise the clamped value is written back.
		if(stopAtBounds)
		{
			if(scrollOffset < 0) return 0;
			if (scrollOffset > scrollmax) return scrollmax;
		}
		if (scrollOffset < 0) scrollOffset = 0;
		else if (scrollOffset > scrollmax) scrollOffset = scrollmax;

		return scrollOffset;
	}
	float getRowHeight()
	{
		// With the 20dp text size a row is 24dp high.
		return (getTextSize())*1.2f;
	}
	float getTextSize()
	{
		return dp(20);
	}
	float scrollOffset = 0f;
	void drawChordRows(Canvas canvas)
	{
		float rowheight = getRowHeight();
		float show_chord_name_offset = getTextSize();
		float draw_row_y = getHeight();
		float gap = dp(5);
		// Rows are stacked upward from the bottom edge, with the first chord lowest. Adding the
		// scroll offset moves the whole stack down.
		draw_row_y += clampChordScroll(true);
		Paint textpaint = getPaint("Front");
		float text_position = gap;
		//draw the text on the right side
		if(isLabelOnRight())
		{
			textpaint = getPaint("Front_Right");
			text_position = getWidth() - gap;
		}
		for(int i=0;i<chords.size();i++)
		{
			Range chord = chords.get(i);
			draw_row_y -= rowheight;
			// The baseline sits one text size below the row's top line, and the note markers are
			// centred half a text size above it.
			float text_draw_y = draw_row_y + show_chord_name_offset;
			canvas.drawLine(0, draw_row_y, getWidth(), draw_row_y, getPaint("Background"));
			drawChordNotes((text_draw_y - getTextSize() * 0.5f), chord, canvas);
			String text_to_show = ChordUtils.getChordName(chord.chordType,chord.root);
			canvas.drawText(text_to_show, text_position, text_draw_y, textpaint);
		}
	}

	//return true if the key index is currently pressed
	boolean isKeyTouched(int keyindex)
	{
		if(keyboardState == null)
		{
			return false;
		}
		return pianoState.isKeyPressed(keyindex);
	}

	@Override
	public void initPaints() {
		super.initPaints();
		addPaint("Front", R.color.colorText, Paint.Style.FILL,dp(2), Paint.Align.LEFT, true);
		getPaint("Front").setTextSize(getTextSize());
		addPaint("Front_Right", R.color.colorText, Paint.Style.FILL, dp(2), Paint.Align.RIGHT, true);
		getPaint("Front_Right").setTextSize(getTextSize());
		addPaint("Background", R.color.PianoNextChordView_Line, Paint.Style.FILL,dp(1), Paint.Align.CENTER, true);

		addPaint("WhiteKey", R.color.PianoNextChordView_WhiteKey, Paint.Style.STROKE, dp(1), true);
		addPaint("BlackKey", R.color.PianoNextChordView_BlackKey, Paint.Style.FILL, dp(1), true);
		addPaint("Key Touched Background", R.color.colorTouchedBackground,Paint.Style.FILL,true);
	}

	boolean needsRedraw = true;
	@Override
	protected void onDraw(Canvas canvas) {
		// This override replaces the base drawing. It draws only three fixed octaves rather than
		// calling drawAllOctaves, then draws the chord rows over them.
		ChordHolder.refresh();
		if(keyboardState == null || pianoState == null) return;
		if(needsRedraw)
		{
			updateChords();
			needsRedraw = false;
		}
		drawOctaves(canvas);
		drawChordRows(canvas);
	}

	void drawOctaves(Canvas canvas)
	{
		float w = getWhiteKeyWidth();
		float x = -this.keyboardState.scrollOffset;
		int o = this.keyboardState.octaveStart;
		drawKeyRow(x,o,canvas);
		drawKeyRow(x+(w*7),o+1,canvas);
		drawKeyRow(x+(w*14), o + 2, canvas);
	}

	boolean isLabelOnRight()
	{
		// With no chords left_min stays at the view width and right_max at 0, so the comparison is
		// false and the labels stay on the left.
		float left_min = getWidth(), right_max = 0;
		for(int i=0;i<chords.size();i++)
		{
			Range chord = chords.get(i);
			int[] stack = ChordData.chordSpellings[chord.chordType];
			for(int s=0;s<stack.length;s++)
			{
				int key_index = stack[s] + chord.root;
				float key_x = this.getKeyX(key_index);
				if(key_x < left_min) left_min = key_x;
				if(key_x > right_max) right_max = key_x;
			}
		}
		// The labels go on the side with more free space. If the notes sit closer to the left edge
		// than to the right edge, the right side is used.
		if(left_min < getWidth() - right_max) return true; //draw the label on the right

		return false;//draw the label on the left as default
	}

	private void paintKey(float x, int o, int k, Canvas c)
	{
		boolean isblack = KeyboardLayout.isBlackKey[k % 12];
		float keywidth = (isblack ? getBlackKeyWidth() : getWhiteKeyWidth());

		//the normal background to use depending if the key is white or black
		Paint fill = getPaint(isblack ? "BlackKey" : "WhiteKey");

		//if the key is touched use this touched backing color
		if (isKeyTouched(k)) fill = getPaint("Key Touched Background");
		c.drawRect(x, 0, x+keywidth, getHeight(), fill);
	}

	//draws an octave of black and white keys with no labels
	//x is the starting left most pixel, o is the base octave index
	void drawKeyRow(float x, int o, Canvas c)
	{
		float octavewidth = 7f * getWhiteKeyWidth();
		// Octaves lying wholly outside the view are skipped.
		if(x < -octavewidth || x > getWidth()) return;
		for(int i=0;i<12;i++)
		{
			int n = (o* 12) + KeyboardLayout.semitoneOrder[i];
			paintKey((octavewidth*KeyboardLayout.keyPositionsOrdered[i])+x,
					o,n,c);
		}
	}

	ArrayList<Range> chords = null;

}
