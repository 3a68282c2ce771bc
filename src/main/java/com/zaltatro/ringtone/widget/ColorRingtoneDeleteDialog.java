/*
 * Confirmation dialog for deleting a ringtone. setItem stores the item and builds the content. The
 * OK button sends the item and its list position back through the supplied Handler. Both buttons
 * send a statistics event chosen by the current operator code and then dismiss. The button lookup
 * comes from CommonDialog, which only finds the buttons once setContentView has run.
 */
package com.zaltatro.ringtone.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.zaltatro.android.support.config.SupportConfig;
import com.zaltatro.common.module.ringtone.model.Ringtone;
import com.zaltatro.common.statistics.StatisticsSender;
import com.zaltatro.common.utils.Logger;
import com.zaltatro.res.R;
import com.zaltatro.ringtone.statistics.RingtoneStatEvent;
import com.zaltatro.ringtone.util.OperatorUtil;

public class ColorRingtoneDeleteDialog extends CommonDialog {

	private TextView titleView;
	private TextView messageView;
	private Handler handler;
	/**
	 * Compared with equals in bindContent, so it must be non-null; only "type_color_ringtone"
	 * produces a title.
	 */
	private String type;
	private int position;
	private Object item;
	

	public ColorRingtoneDeleteDialog(Context context, String type, Handler handler, int position) {
		super(context, R.style.dialogStyle);
		if (SupportConfig.hackEnabled) {
			System.out.println(Hack.class);
		}
		this.type = type;
		this.handler = handler;
		this.position = position;
	}

	

	/**
	 * Must be called before show, because the content view is only set in bindContent; the item is
	 * read as a Ringtone when type selects the color-ringtone title.
	 */
	public void setItem(Object item) {
		this.item = item;
		bindContent();
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		{
			if (SupportConfig.hackEnabled) {
				System.out.println(Hack.class);
			}
		}
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if(id == R.id.ringtone_common_dialog_btn_ok){
				// The receiver gets what 259, arg1 as the position passed to the constructor and
				// obj as the item, all before the dialog is dismissed.
				Message msg = handler.obtainMessage();
				msg.what = 259;
				msg.arg1 = position; 
				msg.obj = item;
				handler.sendMessage(msg);
				// The event id and second argument depend on the operator code; an unmatched code
				// sends no event, but the dialog still dismisses.
				if(OperatorUtil.getOperator(context).equals("unc")){
					StatisticsSender.send(new RingtoneStatEvent(context, 36, 2));
					Logger.debug("devlog_colorringtone","我的页面-删除-点击确定");
				}else if(OperatorUtil.getOperator(context).equals("cmm")){
					StatisticsSender.send(new RingtoneStatEvent(context, 36,1));
					Logger.debug("devlog_colorringtone","我的页面-删除-点击确定");
				}else if(OperatorUtil.getOperator(context).equals("ctm")){
					StatisticsSender.send(new RingtoneStatEvent(context, 36, 3));
					Logger.debug("devlog_colorringtone","我的页面-删除-点击确定");
				}
				dismiss();
			}
			else if(id == R.id.ringtone_common_dialog_btn_cancel){
				if(OperatorUtil.getOperator(context).equals("unc")){
					StatisticsSender.send(new RingtoneStatEvent(context, 37,2));
					Logger.debug("devlog_colorringtone","我的页面-删除-点击取消");
				}else if(OperatorUtil.getOperator(context).equals("cmm")){
					StatisticsSender.send(new RingtoneStatEvent(context, 37,1));
					Logger.debug("devlog_colorringtone","我的页面-删除-点击取消");
				}else if(OperatorUtil.getOperator(context).equals("ctm")){
					StatisticsSender.send(new RingtoneStatEvent(context, 37, 3));
					Logger.debug("devlog_colorringtone","我的页面-删除-点击取消");
				}
				dismiss();
			}
		}
	};
	
	

	public void bindContent() {
		// Setting the content triggers CommonDialog.onContentChanged, which finds the buttons, so
		// the listener and text setters below must come after this call.
		setContentView(R.layout.ring_color_ringtone_upgrade_dialog);
	
		
		setOkClickListener(clickListener);
		// Replaces CommonDialog's default dismiss-only cancel listener, so cancel also sends its
		// statistics event.
		setCancelClickListener(clickListener);
		
		setOkText("确定");
		setCancelText("取消");
		setCanceledOnTouchOutside(false);
		
		messageView = (TextView) findViewById(R.id.mess);
		titleView = (TextView) findViewById(R.id.title_tx);
		// Stays empty for any other type, which leaves the title blank.
		String titleText = "";
		if (type.equals("type_color_ringtone")) {
			titleText = "确定删除：\""+((Ringtone)item).getName()+"\" 吗？";
		}
		
		
		titleView.setText(titleText);
		messageView.setText("(彩铃删除后将不能使用)");	
	}

}
