/*
 * Robolectric tests of the dialogs: CommonDialog's required buttons, the colour ringtone delete
 * dialog's handler message and operator statistics, the bottom dialogs' content and show and
 * dismiss callbacks, and a loading dialog that ignores back. Statistics events are checked through
 * the log lines written under the StatisticsSender tag.
 */
package com.zaltatro.ringtone.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.common.module.ringtone.model.Ringtone;
import com.zaltatro.res.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

	private Activity activity;
	/**
	 * Holds copies made by Message.obtain, since the looper recycles each message once
	 * handleMessage returns.
	 */
	private final List<Message> messages = new ArrayList<Message>();
	private final List<String> calls = new ArrayList<String>();
	/**
	 * Records each show and each dismissal reported by the bottom dialogs, in order.
	 */
	private final DiyWidgetDialog.DialogCallback callback = new DiyWidgetDialog.DialogCallback() {
		@Override
		public void onShown() {
			calls.add("shown");
		}

		@Override
		public void onDismissed() {
			calls.add("dismissed");
		}
	};

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private void setSimOperator(String code) {
		// OperatorUtil.getOperator reads this code through TelephonyManager.getSimOperator.
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(code);
	}

	private List<String> statistics() {
		List<String> events = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StatisticsSender")) {
			events.add(item.msg);
		}
		return events;
	}

	private ColorRingtoneDeleteDialog deleteDialog() {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				messages.add(Message.obtain(msg));
			}
		};
		// The 4 passed here comes back as arg1 of the message sent on OK.
		ColorRingtoneDeleteDialog dialog = new ColorRingtoneDeleteDialog(activity, "type_color_ringtone", handler, 4);
		Ringtone ringtone = new Ringtone();
		ringtone.setName("NAME");
		dialog.setItem(ringtone);
		dialog.show();
		return dialog;
	}

	@Test
	public void commonDialogNeedsItsButtonsAndCancelDismisses() {
		// CommonDialog is instantiated through an empty anonymous subclass.
		CommonDialog dialog = new CommonDialog(activity, R.style.dialogStyle) {
		};
		dialog.setContentView(R.layout.ring_color_ringtone_upgrade_dialog);
		dialog.show();
		dialog.findViewById(R.id.ringtone_common_dialog_btn_cancel).performClick();
		assertFalse(dialog.isShowing());
		try {
			// setContentView checks the new content for the OK button and throws when it is
			// missing.
			dialog.setContentView(new TextView(activity));
			fail();
		} catch (RuntimeException e) {
			assertEquals("Your content must have a ImageButton whose id attribute is "
					+ "'R.id.ringtone_common_dialog_btn_ok'", e.getMessage());
		}
	}

	@Test
	public void deleteDialogOkSendsTheItemAndTheOperatorsEvent() {
		// 46001 maps to unc in OperatorUtil, which the event reports as operator 2.
		setSimOperator("46001");
		ColorRingtoneDeleteDialog dialog = deleteDialog();
		assertEquals("确定删除：\"NAME\" 吗？", ((TextView) dialog.findViewById(R.id.title_tx)).getText().toString());
		assertEquals("(彩铃删除后将不能使用)", ((TextView) dialog.findViewById(R.id.mess)).getText().toString());
		Button ok = (Button) dialog.findViewById(R.id.ringtone_common_dialog_btn_ok);
		assertEquals("确定", ok.getText().toString());
		assertEquals("取消", ((Button) dialog.findViewById(R.id.ringtone_common_dialog_btn_cancel)).getText().toString());

		// OK posts what 259 with the ringtone as obj, logs event 36 and dismisses; the message
		// arrives only after the main looper is idled.
		ok.performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, messages.size());
		assertEquals(259, messages.get(0).what);
		assertEquals(4, messages.get(0).arg1);
		assertEquals("NAME", ((Ringtone) messages.get(0).obj).getName());
		assertEquals(List.of("event 36 operator 2"), statistics());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void deleteDialogCancelSendsItsEventOnlyForKnownOperators() {
		// Cancel logs event 37 with the operator: 46003 (ctm) gives 3 and 46000 (cmm) gives 1. For
		// 31026 getOperator returns an empty string; OK then still sends its message but logs no
		// event, so the list holds only the two cancel events.
		setSimOperator("46003");
		ColorRingtoneDeleteDialog dialog = deleteDialog();
		dialog.findViewById(R.id.ringtone_common_dialog_btn_cancel).performClick();
		assertFalse(dialog.isShowing());
		setSimOperator("46000");
		deleteDialog().findViewById(R.id.ringtone_common_dialog_btn_cancel).performClick();
		setSimOperator("31026");
		deleteDialog().findViewById(R.id.ringtone_common_dialog_btn_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(List.of("event 37 operator 3", "event 37 operator 1"), statistics());
		assertEquals(1, messages.size());
	}

	@Test
	public void diyWidgetDialogShowsContentAndDismisses() {
		DiyWidgetDialog dialog = new DiyWidgetDialog(activity, callback);
		dialog.setTitleText("标题");
		TextView content = new TextView(activity);
		dialog.addContent(content);
		// hideOkButton hides both the OK button and its divider.
		dialog.hideOkButton();
		dialog.showFromBottom();

		assertEquals("标题", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		assertSame(content, ((ViewGroup) dialog.findViewById(R.id.center_view)).getChildAt(0));
		assertEquals(View.GONE, dialog.findViewById(R.id.btn_ok).getVisibility());
		assertEquals(View.GONE, dialog.findViewById(R.id.kg_btn_ok_divider).getVisibility());
		// Both cancel and the title's close button dismiss, and a dismissed dialog can be shown
		// again.
		dialog.findViewById(R.id.btn_cancel).performClick();
		assertFalse(dialog.isShowing());
		dialog.show();
		dialog.findViewById(R.id.common_dialog_title_close).performClick();
		assertFalse(dialog.isShowing());
		// Each real show and each dismissal reaches the callback exactly once.
		assertEquals(List.of("shown", "dismissed", "shown", "dismissed"), calls);
	}

	@Test
	public void diyModeDialogOffersTwoModes() {
		DiyModeDialog dialog = new DiyModeDialog(activity, callback);
		final List<Integer> clicked = new ArrayList<Integer>();
		// The listener receives the position of the tapped mode row.
		dialog.setOnItemClickListener((parent, view, position, id) -> clicked.add(position));
		dialog.show();

		assertEquals("制作个性铃声", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		ViewGroup modes = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.center_view)).getChildAt(0);
		assertEquals(2, modes.getChildCount());
		assertEquals("剪辑本地歌曲", ((TextView) modes.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
		assertEquals("录制语音铃声", ((TextView) modes.getChildAt(1).findViewById(android.R.id.text1)).getText().toString());
		ImageView cutIcon = (ImageView) modes.getChildAt(0).findViewById(R.id.ring_diy_mode_item_layout_iv);
		// The cut icon comes from ic_diy_cut and carries a colour filter.
		assertEquals(R.drawable.ic_diy_cut, shadowOf(cutIcon.getDrawable()).getCreatedFromResId());
		assertNotNull(cutIcon.getColorFilter());
		assertEquals(View.GONE, dialog.findViewById(R.id.btn_ok).getVisibility());
		assertEquals("关闭", ((Button) dialog.findViewById(R.id.btn_cancel)).getText().toString());

		modes.getChildAt(1).performClick();
		assertEquals(List.of(1), clicked);
		// Picking a mode reports it but does not dismiss, so only shown is recorded.
		assertEquals(List.of("shown"), calls);
	}

	@Test
	public void loadingDialogShowsTheMessageAndKeepsOnBack() {
		LoadingDialog dialog = new LoadingDialog(activity);
		dialog.showWithMessage("加载中");
		assertEquals("加载中", ((TextView) dialog.findViewById(R.id.footer_Message)).getText().toString());
		// A full back press, down then up, leaves the loading dialog showing.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(dialog.isShowing());
	}
}
