/*
 * Base fragment that gives subclasses a Handler, created in onCreate, whose messages reach the
 * overridable onMessage hook. The lifecycle overrides only defer to the superclass.
 */
package com.zaltatro.ringtone.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.jiajixin.nuwa.Hack;

import com.zaltatro.android.support.config.SupportConfig;
import com.zaltatro.common.base.AbsFrameworkFragment;

public class BaseFragment extends AbsFrameworkFragment {

	protected View	rootView;
	protected Activity activity;
	protected Handler handler;

	public BaseFragment() {
		if(SupportConfig.hackEnabled)
			System.out.println(Hack.class);
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = getView();
		activity=getActivity();
		// The no-argument Handler binds to the calling thread's looper, which is the main thread
		// for onCreate. handleMessage drops any message that arrives once the fragment is no
		// longer added, so onMessage never runs after detach.
		handler = new Handler() {

			{
				if(SupportConfig.hackEnabled)
					System.out.println(Hack.class);
			}

			@Override
			public void handleMessage(Message msg) {
				if (isAdded()) {
					super.handleMessage(msg);
					onMessage(msg);
				}
			}
		};
	}

	@Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
	

	protected void onMessage(Message msg) {

	}


}
