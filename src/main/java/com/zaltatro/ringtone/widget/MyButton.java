/*
 * Image button that notifies every registered LongClickUpListener every 50 ms once it has been
 * held for one second, and tells them again when the touch is released or cancelled. Timing runs
 * through a Handler on the thread that created the view, and normal click handling still happens
 * in the superclass.
 */
package com.zaltatro.ringtone.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cn.jiajixin.nuwa.Hack;

import com.zaltatro.android.support.config.SupportConfig;
import com.zaltatro.common.utils.Logger;

import java.util.Iterator;
import java.util.Vector;

@SuppressLint("HandlerLeak")
public class MyButton extends ImageView {

	/**
	 * Its handleMessage is empty; it is used only to schedule longPressRunnable.
	 */
	private Handler handler = new Handler() {

		{
			if(SupportConfig.hackEnabled)
				System.out.println(Hack.class);
		}

		@Override
		public void handleMessage(Message msg) {
		}
	};
	private boolean pressed = false;
	private Vector<LongClickUpListener> listeners;

	public MyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(SupportConfig.hackEnabled)
			System.out.println(Hack.class);
		initListeners();
	}

	public MyButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initListeners();
	}

	private void initListeners() {
		// Both constructors call this, since the field has no initializer.
		listeners = new Vector<MyButton.LongClickUpListener>();
	}

	// 按住期间每隔50毫秒通知一次监听者
	private Runnable longPressRunnable = new Runnable() {

		{
			if(SupportConfig.hackEnabled)
				System.out.println(Hack.class);
		}

		@Override
		public void run() {
			// pressed is cleared on ACTION_UP and ACTION_CANCEL, so a run still pending stops
			// without notifying.
			if (pressed) {
				Iterator<LongClickUpListener> iter = listeners.iterator();
				while (iter.hasNext()) {
					LongClickUpListener listener = iter.next();
					listener.onLongPressRepeat(MyButton.this);
				}
				// Re-posting itself keeps the repeats going; the pressed check is what ends the
				// chain.
				handler.postDelayed(longPressRunnable, 50);
			}
		}
	};

	public void setOnLongClickUpListener(LongClickUpListener listener) {
		// Vector does not reject duplicates, so a listener added twice is notified twice per step.
		listeners.add(listener);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:

			pressed = true;
			// The first repeat fires 1000 ms after the down event, and removing the callback on
			// release stops it if the finger lifts earlier.
			handler.postDelayed(longPressRunnable, 1000);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// onLongPressEnd fires on every release or cancelled touch, including short taps that
			// never reached the repeat stage.
			Iterator<LongClickUpListener> iter = listeners.iterator();
			while (iter.hasNext()) {
				LongClickUpListener listener = iter.next();
				listener.onLongPressEnd(MyButton.this);
			}
			pressed = false;
			handler.removeCallbacks(longPressRunnable);
			break;
		}
		// Passing the event on keeps ImageView's click and pressed-state behaviour, and this
		// method returns whatever that call returns.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		Logger.debug("test", "onWindowFocusChanged");
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		Logger.debug("test", "onAttachedToWindow");
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Logger.debug("test", "onDetachedFromWindow");
	}

	public interface LongClickUpListener {
		void onLongPressRepeat	(View view);
		void onLongPressEnd		(View view);
	}
}
