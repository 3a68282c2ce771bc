/*
 * Layout that can derive its height from its width. Either constructor reads the aspect ratio once
 * from XML attributes, and onMeasure applies it on each measure pass.
 */
package com.zaltatro.ringtone.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.jiajixin.nuwa.Hack;

import com.zaltatro.android.support.config.SupportConfig;
import com.zaltatro.resource.R;

/**
 * 可固定宽高比例的RelativeLayout
 * 在xml中设置 app:rtscale_width 与 app:rtscale_height 后，高度按 宽度 * 高 / 宽 计算；
 * 两个属性中的任何一个未设置（或不大于0）时，按原有的高度测量规格测量
 */
public class FixScaleRelativeLayout extends RelativeLayout {
	/**
	 * Stays -1 unless both attributes are positive, which onMeasure takes to mean no fixed ratio.
	 */
	private float aspectRatio = -1;// 高/宽 的比例

	public FixScaleRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(SupportConfig.hackEnabled)
			System.out.println(Hack.class);
		// 取得自定义的属性参数
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RTFixScaleRelativeLayout);
		int w = a.getInt(R.styleable.RTFixScaleRelativeLayout_rtscale_width, 0);
		int h = a.getInt(R.styleable.RTFixScaleRelativeLayout_rtscale_height, 0);
		if (w > 0 && h > 0) {
			// Float division keeps the fraction; for example, width 16 and height 9 give 0.5625.
			aspectRatio = (float) h / (float) w;
		}
		a.recycle();

	}
	public FixScaleRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 取得自定义的属性参数
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RTFixScaleRelativeLayout,
				defStyle, 0);
		int w = a.getInt(R.styleable.RTFixScaleRelativeLayout_rtscale_width, 0);
		int h = a.getInt(R.styleable.RTFixScaleRelativeLayout_rtscale_height, 0);
		if (w > 0 && h > 0) {
			aspectRatio = (float) h / (float) w;
		}
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		// The size part of the width spec is used whatever its mode. For example, 320 with ratio
		// 0.5625 gives an exact height of 180, truncated toward zero.
		heightMeasureSpec = aspectRatio > 0 ? MeasureSpec.makeMeasureSpec(
				(int) (w * aspectRatio), MeasureSpec.EXACTLY)
				: heightMeasureSpec;

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
