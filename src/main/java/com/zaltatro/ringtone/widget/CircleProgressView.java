/*
 * Draws two arcs over a transparent base circle, each starting at the top and sweeping clockwise
 * in proportion to its value over duration. setDuration and setProgress store the values, and
 * onDraw turns them into angles.
 */
package com.zaltatro.ringtone.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.jiajixin.nuwa.Hack;

import com.zaltatro.android.support.config.SupportConfig;
import com.zaltatro.resource.R;

/**
 * 圆形进度条：底圈、缓冲进度弧与播放进度弧
 */
public class CircleProgressView extends ImageView {

	private int duration;
	private int progress;
	private int secondaryProgress;
	private RectF arcBounds;
	private Paint backgroundPaint, progressPaint, secondaryPaint;
	private float strokeWidth;

	public CircleProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(SupportConfig.hackEnabled)
			System.out.println(Hack.class);
		strokeWidth = 4;
		// 取得自定义的属性参数
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.ring_CircleProgressView);

		// 画圈的线的宽度
		strokeWidth = a.getDimension(
				R.styleable.ring_CircleProgressView_ring_strokeViewWidth, 4);

		// All three paints share one stroke width, so the arcs lie exactly over the base circle.
		backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		backgroundPaint.setStyle(Style.STROKE);
		backgroundPaint.setStrokeWidth(strokeWidth);
		backgroundPaint.setColor(Color.TRANSPARENT);

		secondaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		secondaryPaint.setStyle(Style.STROKE);
		secondaryPaint.setStrokeWidth(strokeWidth);
		secondaryPaint.setColor(getResources().getColor(R.color.ring_client_text3));

		progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		progressPaint.setStyle(Style.STROKE);
		progressPaint.setStrokeWidth(strokeWidth);
		progressPaint
				.setColor(getResources().getColor(R.color.ring_scrollbar));

		arcBounds = new RectF();

		a.recycle();

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// A stroke is centred on its path, so insetting by half the stroke keeps it inside the
		// view; for example, width 100 and stroke 4 give a rect from 2 to 98.
		arcBounds.set(0 + strokeWidth / 2, 0 + strokeWidth / 2, getWidth()
				- strokeWidth / 2, getHeight() - strokeWidth / 2);
		canvas.drawOval(arcBounds, backgroundPaint);
		// A zero duration skips both arcs, which also avoids dividing by zero.
		if (duration != 0) {
			// Angle 270 is twelve o'clock in canvas coordinates. Sweeps use integer math, so
			// progress 30 of duration 120 gives 360*30/120 = 90 degrees. The progress arc is drawn
			// second, so it lies on top.
			canvas.drawArc(arcBounds, 270, 360 * secondaryProgress / duration,
					false, secondaryPaint);
			canvas.drawArc(arcBounds, 270, 360 * progress / duration, false,
					progressPaint);
		}

	}

	// 设置时长
	public void setDuration(int duration) {
		this.duration = duration;

	}

	// 设置播放器进度
	public void setProgress(int progress) {
		this.progress = progress;
		// A redraw is requested only while progress is within duration; a larger value is stored
		// but not drawn until something else invalidates the view.
		if (this.progress <= duration) {
			invalidate();
		}
	}


	public int getDuration() {
		return duration;
	}


	public int getProgress() {
		return progress;
	}


}
