/*
 * SurfaceView that shows a live recording waveform. appendSamples keeps one PCM sample per stride
 * in a shared list, then starts a thread that, at most about every refreshIntervalMs, trims the
 * list to the view width and redraws a copy with a gradient background and a centred indicator
 * bitmap. The samples list is the only lock, held while adding, trimming and copying, so drawing
 * does not block recording.
 */
package com.zaltatro.ringtone.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.jiajixin.nuwa.Hack;

import com.zaltatro.android.support.config.SupportConfig;
import com.zaltatro.resource.R;

import java.util.ArrayList;

public class RecordWavformView extends SurfaceView implements SurfaceHolder.Callback {

	private Paint linePaint;
	private Paint gridPaint;
	private GradientDrawable backgroundDrawable;

	/**
	 * Distance in bytes between picked samples; only the first 16-bit sample of each step is kept.
	 */
	private int sampleStride = 352;
	/**
	 * Divisor from sample value to pixels; it is computed once from the height on the first draw
	 * and kept after that.
	 */
	private int scaleFactor = 0; // 图像拉伸因子
	private int lineOffset = 0;
	private int refreshIntervalMs = 66;
	
	private float barWidth = 1;

	private long lastUpdateTime;
	private ArrayList<Short> samples;
	
	public RecordWavformView(Context context, AttributeSet attrs) {
		super(context, attrs);
		samples = new ArrayList<Short>();
		initPaints();
	}

	public RecordWavformView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		samples = new ArrayList<Short>();
		initPaints();
	}
	
	private void initPaints() {
		getHolder().addCallback(this);
		
		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setColor(getResources().getColor(R.drawable.ring_waveform_selected));
		linePaint.setStrokeWidth(2);
		linePaint.setStrokeCap(Cap.ROUND);
		linePaint.setStyle(Style.STROKE);

		gridPaint = new Paint();
		gridPaint.setAntiAlias(false);
		backgroundDrawable = new	 GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,new int[] {0xFF48AFF7, 0xFF4A77DD});
		backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
	}
	
	/**
	 * 追加一段16位小端PCM音频数据，按 sampleStride 间隔取样
	 * @param buffer
	 * @param bufferSize
	 */
	public void appendSamples(byte[] buffer, int bufferSize) {
		synchronized (samples) {
			// Bytes past the last whole stride are ignored; for example, bufferSize 1000 gives 2
			// samples from offsets 0 and 352.
			int sampleCount = bufferSize / this.sampleStride;
			
			for (int i=0; i < sampleCount * this.sampleStride; i+=this.sampleStride) {			
				// Little-endian: the high byte at i+1 keeps its sign, and the low byte at i is
				// masked to 0..255.
				short pcm = (short) ((buffer[1 + i] << 8) | (buffer[0 + i] & 0xFF));
				samples.add(pcm);
			}
		}
	
		new Thread(new Runnable() {

			{
				if(SupportConfig.hackEnabled)
					System.out.println(Hack.class);
			}

			@Override
			public void run() {
				// A call within refreshIntervalMs of the last drawn frame only stores its samples,
				// which the next drawn frame includes.
				if(System.currentTimeMillis() - lastUpdateTime >= refreshIntervalMs) {
					ArrayList<Short> clonedSamples = new ArrayList<Short>();
					synchronized (samples) {
						if(samples.size() == 0) return;
						
						// Removes from the front, so the oldest samples go first; width 720 with
						// barWidth 1 keeps at most 720 samples.
						while (samples.size() > getWidth() / barWidth) {
							samples.remove(0);
						}
						
						clonedSamples = (ArrayList<Short>)samples.clone();
					}
					drawWaveform(clonedSamples, lineOffset);
					
					lastUpdateTime = System.currentTimeMillis();
				}
				
			}
		}).start();
		
	}
	
	private void drawWaveform(ArrayList<Short> samples, int lineOffset) {

		if (this.scaleFactor == 0) {
			// For example, height 200 gives 20000/200 = 100, so a sample of 10000 reaches 100 px
			// either side of the middle.
			this.scaleFactor = 20000 / this.getHeight();
		}
		int spectrumHeight = this.getHeight() / 2;
		
		Canvas canvas = this.getHolder().lockCanvas(new Rect(0, 0, this.getWidth(), this.getHeight()));
		
		if(canvas != null) {
			//画背景-----------------------
			canvas.save();
			Rect bounds= new Rect();
			bounds.left=0;
			bounds.top=0;
			bounds.right=this.getMeasuredWidth();
			bounds.bottom=this.getMeasuredHeight();
			backgroundDrawable.setBounds(bounds);
			backgroundDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			backgroundDrawable.draw(canvas);
			canvas.restore();
			
			// Places the last sample's segment ending at the horizontal centre, under the
			// indicator, with older samples running left. Width 720 and 720 samples start at -360,
			// so the oldest half is off screen.
			float startXOffset = this.getWidth()/2 - samples.size()*barWidth;
			for (int i = 0; i < samples.size(); i++) {
				// Each segment spans from the scaled value above the centre line to the same
				// distance below it.
				int value = samples.get(i) / this.scaleFactor;
				canvas.drawLine(i*barWidth + startXOffset, spectrumHeight - value,
						(i+1)*barWidth + startXOffset, spectrumHeight + value, linePaint);
			}
			
			
			Rect middle= new Rect();
			Bitmap bitmap=BitmapFactory.decodeResource(getResources(),R.drawable.ring_music_make_player_line);
			middle.left=this.getWidth()/2-bitmap.getWidth()/2+1;
			middle.top=0;
			middle.right=this.getWidth()/2+bitmap.getWidth()/2+1;
			middle.bottom=this.getMeasuredHeight();
			//指示条
			Rect source = new Rect();
			source.left = 0;
			source.top = 0;
			source.right = bitmap.getWidth();
			source.bottom = bitmap.getHeight();
			canvas.drawBitmap(bitmap, source, middle, null);
			// Posting releases the canvas taken by lockCanvas; when no surface is available
			// lockCanvas returns null and nothing is drawn.
			this.getHolder().unlockCanvasAndPost(canvas);
		}
	}


	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Gives the view its background and indicator as soon as the surface exists, before any
		// samples arrive.
		Canvas canvas = this.getHolder().lockCanvas(new Rect(0, 0, this.getWidth(), this.getHeight()));
		if(canvas != null) {
			//画背景
			canvas.save();
			Rect bounds= new Rect();
			bounds.left=0;
			bounds.top=0;
			bounds.right=this.getMeasuredWidth();
			bounds.bottom=this.getMeasuredHeight();
			backgroundDrawable.setBounds(bounds);
			backgroundDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT); 
			backgroundDrawable.draw(canvas);
			canvas.restore();
			
			Rect middle= new Rect();
			Bitmap bitmap=BitmapFactory.decodeResource(getResources(),R.drawable.ring_music_make_player_line);
			middle.left=this.getMeasuredWidth() / 2-bitmap.getWidth()/2;
			middle.top=0;
			middle.right=this.getMeasuredWidth() / 2 +bitmap.getWidth()/2;
			middle.bottom=this.getMeasuredHeight();
			//指示条
			Rect source = new Rect();
			source.left = 0;
			source.top = 0;
			source.right = bitmap.getWidth();
			source.bottom = bitmap.getHeight();
			canvas.drawBitmap(bitmap, source, middle, null);
			
			this.getHolder().unlockCanvasAndPost(canvas);
		}
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
