/*
 * Base dialog whose content layout must contain OK and cancel buttons with fixed ids. It locates
 * them whenever the content changes and gives cancel a default dismiss action. Subclasses call
 * setContentView first and only then use the listener and text setters, which dereference the
 * buttons found there.
 */
package com.zaltatro.ringtone.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import cn.jiajixin.nuwa.Hack;

import com.zaltatro.android.support.config.SupportConfig;
import com.zaltatro.res.R;

public class CommonDialog extends Dialog {

	private Button okButton;
	private Button cancelButton;
	protected Context context;

	public CommonDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;

		// Requested in the constructor because Android only accepts window features before content
		// is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

	}

	@Override
	public void onContentChanged() {
		// Runs on every setContentView; a layout missing either button id fails here with a
		// RuntimeException instead of failing later in a setter.
		super.onContentChanged();
		
		okButton = (Button)findViewById(R.id.ringtone_common_dialog_btn_ok);
		if(okButton == null)
			throw new RuntimeException("Your content must have a ImageButton whose id attribute is 'R.id.ringtone_common_dialog_btn_ok'");
		
		cancelButton = (Button)findViewById(R.id.ringtone_common_dialog_btn_cancel);
		if(cancelButton == null)
			throw new RuntimeException("Your content must have a ImageButton whose id attribute is 'R.id.ringtone_common_dialog_btn_cancel'");
		cancelButton.setOnClickListener(cancelListener);

	}

	public void setOkClickListener(View.OnClickListener listener){
	
		okButton.setOnClickListener(listener);
	}

	protected void setCancelClickListener(View.OnClickListener listener){
		cancelButton.setOnClickListener(listener);
	}
	
	protected void setCancelText(String text){
		cancelButton.setText(text);
	}
	
	protected void setOkText(String text){
		okButton.setText(text);
	}
	
	private View.OnClickListener cancelListener = new View.OnClickListener() {
		{
			if (SupportConfig.hackEnabled) {
				System.out.println(Hack.class);
			}
		}
		
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};
}
