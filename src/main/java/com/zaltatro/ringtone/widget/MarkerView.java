/*
 * Focusable marker view that turns touch, focus, draw and D-pad key events into MarkerListener
 * calls. Touch positions are passed as raw screen X, and held arrow keys report a step that grows
 * with the repeat count until a key is released.
 */
package com.zaltatro.ringtone.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import cn.jiajixin.nuwa.Hack;

import com.zaltatro.android.support.config.SupportConfig;
import com.zaltatro.common.utils.Logger;

public class MarkerView extends RelativeLayout {

	private MarkerListener 	listener;
	private int mKeyRepeatCount;

	public MarkerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(SupportConfig.hackEnabled)
			System.out.println(Hack.class);
		setFocusable(true);
		mKeyRepeatCount = 0;
		listener = null;
	}

	public interface MarkerListener {
		void onMoveLeft		(MarkerView marker, int pixels);
		void onMoveRight	(MarkerView marker, int pixels);
		void onKeyReleased	();
		void onSelect		(MarkerView marker);
		void onFocus		(MarkerView marker);
		void onTouchEnd		(MarkerView marker);
		void onTouchStart	(MarkerView marker, float x);
		void onTouchMove	(MarkerView marker, float x);
		void onDrawn		();
	}
	public void setListener(MarkerListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Touch handling assumes setListener has been called before touches arrive. Every event is
		// consumed, including actions the switch ignores.
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// getRawX is in screen coordinates, so the value does not depend on where the
				// marker itself currently sits.
				listener.onTouchStart(this, ev.getRawX());
				Logger.debug("MarkerView"," onTouchEvent markerTouchStart");
				break;
			case MotionEvent.ACTION_UP:
				listener.onTouchEnd(this);
				Logger.debug("MarkerView"," onTouchEvent markerTouchEnd");
				break;
			case MotionEvent.ACTION_MOVE:
				listener.onTouchMove(this, ev.getRawX());
				Logger.debug("MarkerView"," onTouchEvent markerTouchMove");
				break;
		}
		return true;
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		// Only focus gain is reported to the listener; focus loss just goes to the superclass.
		if (gainFocus) {
			if (listener != null) {
				listener.onFocus(this);
			}
		}
		Logger.debug("MarkerView"," onFocusChanged markerFocus");
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Logger.debug("MarkerView"," onDraw");
		if(listener != null) listener.onDrawn();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.debug("MarkerView"," onKeyDown");
		mKeyRepeatCount++;
		// mKeyRepeatCount/2 is integer division before the float add. Counts 1 and 2 give step 1,
		// count 6 gives sqrt(4)=2, and count 16 gives sqrt(9)=3, so a held arrow key speeds up
		// slowly.
		int factor = (int) Math.sqrt(mKeyRepeatCount / 2 + 1f);
		if(listener != null) {
			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				listener.onMoveLeft(this, factor);
				Logger.debug("MarkerView"," onKeyDown markerLeft");
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				listener.onMoveRight(this, factor);
				Logger.debug("MarkerView"," onKeyDown markerRight");
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
				listener.onSelect(this);
				Logger.debug("MarkerView"," onKeyDown markerEnter");
				return true;
			}
		}
		// Other keys, or any key when no listener is set, fall through to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Releasing any key resets the acceleration.
		mKeyRepeatCount = 0;
		if(listener != null) listener.onKeyReleased();
		return super.onKeyUp(keyCode, event);
	}
}
