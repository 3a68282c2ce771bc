/*
 * ImageButton that only passes its context and layout attributes to ImageButton's constructor.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Image button of the skinned widgets.
 */
public class SkinBasicIconBtn extends ImageButton {

	public SkinBasicIconBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
