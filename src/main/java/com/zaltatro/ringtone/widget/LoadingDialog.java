/*
 * Modal loading dialog that ignores the back key, so only code can close it; showWithMessage shows
 * it and then sets the footer text.
 */
package com.zaltatro.ringtone.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.zaltatro.android.support.config.SupportConfig;
import com.zaltatro.res.R;

public class LoadingDialog extends Dialog {

	private ImageView loadingImage;
	
	public LoadingDialog(Context context) {
		super(context,R.style.dialogStyle);
		if (SupportConfig.hackEnabled) {
			System.out.println(Hack.class);
		}
		
		initView();
	}

	private void initView()
	{
		setContentView(R.layout.ring_my_loading);
		
		loadingImage= (ImageView) findViewById(R.id.scanning_img);
		
		setOnKeyListener(new OnKeyListener() {
			{
				if (SupportConfig.hackEnabled) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				
				// Returning true consumes back, so the dialog cannot be cancelled with it; every
				// other key returns false and gets normal handling.
				if (keyCode == KeyEvent.KEYCODE_BACK) {	
					
					return true;
				}
				return false;
			}
			
		});
		
		
	}
	
	public void showWithMessage(String msg){
		super.show();
		// The text is set after show, on the view looked up from the content set in initView.
		TextView txtMessage = (TextView) findViewById(R.id.footer_Message);
		txtMessage.setText(msg);
		
	}
	
	

}
