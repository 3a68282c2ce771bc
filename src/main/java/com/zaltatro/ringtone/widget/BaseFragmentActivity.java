/*
 * Base activity that hides the window title and gives subclasses a Handler. The Handler is built
 * in the constructor on the constructing thread's looper and forwards every message to the empty
 * onMessage hook.
 */
package com.zaltatro.ringtone.widget;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import cn.jiajixin.nuwa.Hack;

import com.zaltatro.android.support.config.SupportConfig;

public abstract class BaseFragmentActivity extends FragmentActivity {

	protected Handler handler;
	public BaseFragmentActivity() {
		if(SupportConfig.hackEnabled)
			System.out.println(Hack.class);
		handler = new Handler() {

			{
				if(SupportConfig.hackEnabled)
					System.out.println(Hack.class);
			}

			@Override
			public void handleMessage(Message msg) {
					super.handleMessage(msg);
					onMessage(msg);
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature has to be requested before any content is set, so subclasses call
		// setContentView only after super.onCreate returns.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	protected void onMessage(Message msg) {

	}
	
	@Override
    protected void onResume() {
        super.onResume();
    }
	
	@Override
    protected void onPause() {
        super.onPause();
    }
}
