/*
 * Activity version of the worker fragment. onCreate starts a HandlerThread named after the
 * subclass, workerHandler delivers its messages to onWorkerMessage on that thread, and onDestroy
 * quits its looper.
 */
package com.zaltatro.ringtone.widget;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import cn.jiajixin.nuwa.Hack;

import com.zaltatro.android.support.config.SupportConfig;

public abstract class BaseWorkerFragmentActivity extends BaseFragmentActivity {

	protected WorkerActivityHandler workerHandler;
	private HandlerThread workerThread;

	public BaseWorkerFragmentActivity() {
		if(SupportConfig.hackEnabled)
			System.out.println(Hack.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		workerThread = new HandlerThread("activity worker:"
				+ getClass().getSimpleName());
		workerThread.start();
		// workerHandler stays null until this line, so sending through it before onCreate has run
		// fails.
		workerHandler = new WorkerActivityHandler(workerThread.getLooper());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != workerHandler && null != workerHandler.getLooper()) {
			// Quit drops pending work, so a job still queued at destroy time never reaches
			// onWorkerMessage.
			workerHandler.getLooper().quit();
		}
	}

	protected abstract void onWorkerMessage(Message msg);

	public class WorkerActivityHandler extends Handler {

		WorkerActivityHandler(Looper looper) {
			super(looper);
			if(SupportConfig.hackEnabled)
				System.out.println(Hack.class);
		}

		@Override
		public void handleMessage(Message msg) {
				super.handleMessage(msg);
				onWorkerMessage(msg);
		}
	}
}
