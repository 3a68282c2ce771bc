/*
 * Bottom-anchored picker offering two creation modes, each a tagged item view in a horizontal row
 * placed in the DiyWidgetDialog content area. A tap records the tapped index, rebuilds the row and
 * forwards the index to the registered item-click listener. The inflater is only created in
 * onCreate, so populateModes works only after the dialog is created.
 */
package com.zaltatro.ringtone.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.zaltatro.android.support.config.SupportConfig;
import com.zaltatro.common.skin.SkinColorHelper;
import com.zaltatro.res.R;

public class DiyModeDialog extends DiyWidgetDialog implements View.OnClickListener {

	private AdapterView.OnItemClickListener itemClickListener;
	private LayoutInflater inflater;
	private int selectedMode;

	public DiyModeDialog(Context context, DialogCallback listener
			) {
		super(context, listener);
		if (SupportConfig.hackEnabled) {
			System.out.println(Hack.class);
		}
		selectedMode = 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(getContext());
		initViews();

	}
	
	private void initViews(){
		clearContent();
		setTitleText("制作个性铃声");
		populateModes(0);
	}

	/**
	 * Each call clears the content area first, so repeated calls replace the row instead of
	 * appending to it. It also reapplies bottom-left gravity, hides OK and sets the cancel text.
	 */
	public void populateModes(int selectedMode) {
		clearContent();
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.HORIZONTAL);
		String[] modes = new String[] { "剪辑本地歌曲", "录制语音铃声" };
		for (int i = 0; i < modes.length; i++) {
			View view = inflater.inflate(R.layout.ring_diy_mode_item_layout,
					layout, false);
			TextView tv = (TextView) view.findViewById(android.R.id.text1);
			ImageView ivIcon = (ImageView) view.findViewById(R.id.ring_diy_mode_item_layout_iv);
			ivIcon.setColorFilter(SkinColorHelper.getIconFilter());
			switch (i) {
				case 0:
					ivIcon.setImageResource(R.drawable.ic_diy_cut);
					break;
				case 1:
					ivIcon.setImageResource(R.drawable.ic_diy_record);
					break;
			}
			
			tv.setText(modes[i]);
			view.setOnClickListener(this);
			// The tag holds the index that onClick reads back, for example 1 for the second mode.
			view.setTag(i);
			layout.addView(view, i);
		}
		addContent(layout);
		WindowManager.LayoutParams params=getWindow().getAttributes();
		params.gravity=Gravity.BOTTOM|Gravity.LEFT;
		onWindowAttributesChanged(params);
		hideOkButton();
		setCancelText("关闭");
		
		getTitleLayout().setBackgroundColor(getContext().getResources().getColor(R.color.white));

	}

	private void refreshSelection() {
		populateModes(selectedMode);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public void onClick(View v) {
		// Tapping the second mode gives position 1, so the listener receives position 1 with a
		// null parent and the item view's id; a listener must be set before any tap.
		int position = (Integer) v.getTag();
		selectedMode = position;
		refreshSelection();

		itemClickListener.onItemClick(null, v, position, v.getId());
	}

}
