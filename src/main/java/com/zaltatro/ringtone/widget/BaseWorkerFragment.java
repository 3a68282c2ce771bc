/*
 * Extends BaseFragment with a background HandlerThread that is started in onCreate and quit in
 * onDestroy. Messages sent to workerHandler run onWorkerMessage on that thread, while the
 * inherited handler stays on the main thread.
 */
package com.zaltatro.ringtone.widget;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import cn.jiajixin.nuwa.Hack;

import com.zaltatro.android.support.config.SupportConfig;

public abstract class BaseWorkerFragment extends BaseFragment{

	protected HandlerThread workerThread;
	protected WorkerFragmentHandler workerHandler;
	public BaseWorkerFragment() {
		if(SupportConfig.hackEnabled)
			System.out.println(Hack.class);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		workerThread = new HandlerThread(
				"activity worker:" + getClass().getSimpleName());
		workerThread.start();
		// getLooper blocks until the just-started thread has prepared its looper, so workerHandler
		// is ready as soon as onCreate returns.
		workerHandler = new WorkerFragmentHandler(workerThread.getLooper());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (null != workerHandler && null != workerHandler.getLooper()) {
			// Quitting the looper ends the thread and discards messages still queued, and later
			// sends to workerHandler are not delivered.
			workerHandler.getLooper().quit();
		}
	}

	@SuppressLint("HandlerLeak")
	public class WorkerFragmentHandler extends Handler {

		WorkerFragmentHandler(Looper looper) {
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

	protected abstract void onWorkerMessage(Message msg);
}
