/*
 * Skinned icon button that always shows the toggle-menu selector and whose pressed state also
 * follows the pressedState flag.
 */
package com.zaltatro.ringtone.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.jiajixin.nuwa.Hack;

import com.zaltatro.android.support.config.SupportConfig;
import com.zaltatro.common.skinpro.widget.SkinBasicIconBtn;
import com.zaltatro.resource.R;

public class BtnToggleMenu extends SkinBasicIconBtn {

	private boolean pressedState;

	public BtnToggleMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(SupportConfig.hackEnabled)
			System.out.println(Hack.class);

	}

	@Override
	public void setImageResource(int resId) {
		// Any resource id passed in is ignored, so the selector is always used.
		super.setImageResource(R.drawable.toggle_menu_selector);// 分状态
	}

	private void setClickStatus(boolean status) {
		pressedState = status;
		drawableStateChanged();
	}

	@Override
	public boolean isPressed() {
		// While pressedState is true the view reports pressed regardless of touch, so the selector
		// shows its pressed drawable.
		return pressedState ? true : super.isPressed();
	}

}
