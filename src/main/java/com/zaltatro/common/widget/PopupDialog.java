package com.zaltatro.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Dialog that pops up from the bottom of the screen. Subclasses hear onShow once it is shown and
 * onDismiss once it is dismissed, however that came about.
 */
public class PopupDialog extends Dialog {

	public PopupDialog(Context context) {
		super(context);
	}

	/**
	 * Shows the dialog across the bottom of the screen.
	 */
	public void showFromBottom() {
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		show();
	}

	public void dismissToBottom() {
		dismiss();
	}

	@Override
	public void show() {
		boolean wasShowing = isShowing();
		super.show();
		if (!wasShowing && isShowing()) {
			onShow();
		}
	}

	@Override
	protected void onStop() {
		// Dialog calls onStop once its window is removed, on every way of dismissing.
		super.onStop();
		onDismiss();
	}

	protected void onShow() {
	}

	protected void onDismiss() {
	}
}
