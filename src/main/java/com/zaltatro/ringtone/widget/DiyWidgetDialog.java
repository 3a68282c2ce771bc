/*
 * Popup dialog shell with a title, a replaceable center content area and OK/cancel buttons from a
 * fixed layout, built and wired in the constructor. Subclasses fill the center through
 * clearContent and addContent and adjust the title and buttons. Cancel and the optional title
 * close area both close the dialog through dismissToBottom. A DialogCallback, if given, is told
 * when onShow and onDismiss run.
 */
package com.zaltatro.ringtone.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.zaltatro.android.support.config.SupportConfig;
import com.zaltatro.common.widget.PopupDialog;
import com.zaltatro.res.R;

public class DiyWidgetDialog extends PopupDialog {

	private TextView titleView;
	private LinearLayout centerLayout;
	private View cancelView;
	private Button okButton;
	private Context context;
	private View okDivider;
	private DialogCallback listener;
	private LinearLayout titleCloseLayout;
	
	public DiyWidgetDialog(Context context, DialogCallback listener) {
		super(context);
		if (SupportConfig.hackEnabled) {
			System.out.println(Hack.class);
		}
		this.context = context;
		this.listener=listener;
		// The no-title feature is requested before setContentView, as Android requires. initViews
		// runs after it, so every lookup finds the inflated views.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.diy_widget_dialog);
		initViews();
	}
	private void initViews() {
		 centerLayout =(LinearLayout)findViewById(R.id.center_view);
		 cancelView =  findViewById(R.id.btn_cancel);
		 titleView = (TextView)findViewById(R.id.title);
		 cancelView.setOnClickListener(new View.OnClickListener() {
			{
				if (SupportConfig.hackEnabled) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				dismissToBottom();
			}
		});
		
		 okButton = (Button) findViewById(R.id.btn_ok);
		 okDivider = findViewById(R.id.kg_btn_ok_divider);
		 
		titleCloseLayout = (LinearLayout) findViewById(R.id.common_dialog_title_close);
		// The close area is optional in the layout, so it is only wired when present.
		if (titleCloseLayout != null) {
			titleCloseLayout.setOnClickListener(new View.OnClickListener() {
				{
					if (SupportConfig.hackEnabled) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void onClick(View v) {
					dismissToBottom();
				}
			});
		}
			
	}

	@Override
	public void showFromBottom() {
		// The OK divider is hidden each time the dialog shows from the bottom.
		okDivider.setVisibility(View.GONE);
		super.showFromBottom();
	}
	@Override
	public void show() {
		super.show();
		
	}
	@Override
	public void dismissToBottom() {
		super.dismissToBottom();
	}
	public void clearContent(){
		centerLayout.removeAllViews();
	}
	public void setTitle(int resId){
		setTitle(context.getText(resId));
	}
	
	public void setTitleText(String s){
		// Null or empty text keeps the previous title instead of blanking it.
		if(!TextUtils.isEmpty(s)){
			titleView.setText(s);
		}
		
	}
	
	public void setTitle(CharSequence text) {
		// A null CharSequence leaves the current title unchanged, as empty text does.
		setTitleText(text == null ? null : text.toString());
	}
	
	/**
	 * The view found as btn_cancel must be a Button for this cast to succeed.
	 */
	public  void setCancelText(String text){
		((Button) cancelView).setText(text);
	}
	
	public void addContent(View view){
		if (view != null) {
			centerLayout.addView(view);
		}
		
	}
	
	public interface DialogCallback{
		void onShown();
		void onDismissed();
	}
	protected void onShow() {
		if(listener!=null){
			listener.onShown();
		}
	}

	protected void onDismiss() {
		if(listener!=null){
			listener.onDismissed();
		}
	}
	
	public void hideOkButton(){
		okButton.setVisibility(View.GONE);
	}
	
	public LinearLayout getTitleLayout() {
		// Looked up on each call, not cached.
		return (LinearLayout) findViewById(R.id.title_layout);
	}
	
	
}
