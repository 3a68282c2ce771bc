/*
 * Robolectric tests of the ringtone state: RingtoneSettings values kept in preferences and files,
 * RingtoneApplier setting system sounds either in the background with a result code sent to a
 * Handler or on the caller's thread, and RingImageCache reuse. Each test builds ringtones backed
 * by empty audio files, runs the applier, then checks system default sounds, stored settings,
 * toasts, handler codes and broadcast actions.
 */
package com.zaltatro.ringtone.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zaltatro.common.module.ringtone.model.ColorRingtones;
import com.zaltatro.common.module.ringtone.model.Ringtone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RingtoneStateTest {

	private Application context;
	/**
	 * Filled by the handler with each message's what code; it only grows when the main looper is
	 * idled, as awaitMessage does.
	 */
	private final List<Integer> messages = new ArrayList<Integer>();
	private Handler handler;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				messages.add(msg.what);
			}
		};
	}

	/**
	 * Creates an empty file named after the id in the app's files directory; the setter only
	 * checks that the path is an existing file, so no audio content is needed.
	 */
	private Ringtone ringtone(String id, boolean call, boolean message, boolean alarm) throws Exception {
		File audio = new File(context.getFilesDir(), id + ".mp3");
		new FileOutputStream(audio).close();
		Ringtone ringtone = new Ringtone();
		ringtone.setId(id);
		ringtone.setName("name " + id);
		ringtone.setFilePath(audio.getPath());
		ringtone.setCallEnabled(call);
		ringtone.setMessageEnabled(message);
		ringtone.setAlarmEnabled(alarm);
		return ringtone;
	}

	private Uri systemSound(int type) {
		return RingtoneManager.getActualDefaultRingtoneUri(context, type);
	}

	private List<String> broadcasts() {
		List<String> actions = new ArrayList<String>();
		for (Intent intent : shadowOf(context).getBroadcastIntents()) {
			actions.add(intent.getAction());
		}
		return actions;
	}

	/** Waits for the applier's thread to post its work to the main looper, and runs it. */
	private void awaitMessage() throws InterruptedException {
		// Polls at most 500 times with 10 ms sleeps, about 5 s, idling the main looper each round
		// so the posted message is handled; it returns once one message is recorded and does not
		// fail on timeout.
		for (int i = 0; i < 500 && messages.isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void settingsKeepScalarValuesRingtonesAndColorRingtoneId() throws Exception {
		assertEquals(-1, RingtoneSettings.getCmmInterfaceType(context));
		assertFalse(RingtoneSettings.isFirstInstallRingtone(context));
		// Two calls with 10 leave the count at 2, so each call adds one.
		RingtoneSettings.incrementMineNum(context, 10);
		RingtoneSettings.incrementMineNum(context, 10);
		assertEquals(2, RingtoneSettings.getMineNum(context));
		RingtoneSettings.setCurrentCallId(context, "c1");
		assertEquals("c1", context.getSharedPreferences("ringtonePref", Context.MODE_PRIVATE)
				.getString("current_call_id", null));
		RingtoneSettings.setCmmPhoneNum(context, "13800000000");
		assertEquals("13800000000", RingtoneSettings.getCmmPhoneNum(context));
		assertEquals("", RingtoneSettings.getUncPhoneNum(context));
		RingtoneSettings.setCmmInterfaceType(context, 2);
		assertEquals(2, RingtoneSettings.getCmmInterfaceType(context));
		RingtoneSettings.setFirstInstallRingtone(context, true);
		assertTrue(RingtoneSettings.isFirstInstallRingtone(context));

		RingtoneSettings.setCallRingtone(context, ringtone("a", true, false, false));
		assertEquals("a", RingtoneSettings.getCallRingtone(context).getId());
		assertNull(RingtoneSettings.getAlarmRingtone(context));
		// b is enabled for call and alarm only, so it becomes the last call and last alarm
		// ringtone while the last message ringtone stays null.
		RingtoneSettings.saveLastRingtones(context, ringtone("b", true, false, true));
		assertEquals("b", RingtoneSettings.getLastCallRingtone(context).getId());
		assertEquals("b", RingtoneSettings.getLastAlarmRingtone(context).getId());
		assertNull(RingtoneSettings.getLastMessageRingtone(context));

		ColorRingtones first = new ColorRingtones();
		first.setId("cr1");
		// A direct write to the file is seen on the first read (cr1), but a second direct write
		// (cr2) is not: the id stays cr1 until setColorRingtones replaces it with cr3.
		RingUtils.saveObject(context, "colorringtones.data", first);
		assertEquals("cr1", RingtoneSettings.getColorRingtoneId(context));
		ColorRingtones other = new ColorRingtones();
		other.setId("cr2");
		RingUtils.saveObject(context, "colorringtones.data", other);
		assertEquals("cr1", RingtoneSettings.getColorRingtoneId(context));
		ColorRingtones replaced = new ColorRingtones();
		replaced.setId("cr3");
		RingtoneSettings.setColorRingtones(context, replaced);
		assertEquals("cr3", RingtoneSettings.getColorRingtoneId(context));
		assertEquals("cr3", RingtoneSettings.getColorRingtones(context).getId());
	}

	@Test
	public void applyRingtonesSetsTheMatchingTypesAndNotifies() throws Exception {
		Ringtone ringtone = ringtone("r1", true, false, true);
		RingtoneSettings.setLastCallRingtone(context, ringtone);
		// message is not enabled and alarm was last chosen for another ringtone: neither is set
		RingtoneSettings.setLastMessageRingtone(context, ringtone);
		RingtoneSettings.setLastAlarmRingtone(context, ringtone("other", false, false, true));

		// applyRingtones returns before its work is done; awaitMessage waits for the handler to
		// receive the result code.
		RingtoneApplier.applyRingtones(handler, context, ringtone);
		awaitMessage();

		assertEquals(Uri.fromFile(new File(ringtone.getFilePath())), systemSound(RingtoneManager.TYPE_RINGTONE));
		assertNull(systemSound(RingtoneManager.TYPE_NOTIFICATION));
		assertNull(systemSound(RingtoneManager.TYPE_ALARM));
		assertEquals("r1", RingtoneSettings.getCallRingtone(context).getId());
		assertNull(RingtoneSettings.getMessageRingtone(context));
		assertNull(RingtoneSettings.getAlarmRingtone(context));
		assertEquals("成功设置来电铃声", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of(22), messages);
		// Three broadcasts in this order; the third carries the very ringtone object, checked with
		// assertSame, under the down_state extra.
		assertEquals(List.of("com.zaltatro.android.boss.ring.manage_notify",
				"com.zaltatro.android.boss.ring.manage_notifys",
				"com.zaltatro.android.boss.ringtone.load_down"), broadcasts());
		Intent loaded = shadowOf(context).getBroadcastIntents().get(2);
		assertSame(ringtone, loaded.getSerializableExtra("com.zaltatro.android.ringtone.down_state"));
		// Ringtone has no getter for downloadState, so it is read by reflection; the applier is
		// expected to have set 7.
		Field state = Ringtone.class.getDeclaredField("downloadState");
		state.setAccessible(true);
		assertEquals(7, state.getInt(ringtone));
	}

	@Test
	public void applyRingtonesWithoutAMatchSetsNothing() throws Exception {
		// The last call ringtone is other and no last message or alarm ringtone is stored, so none
		// of r1's types matches.
		RingtoneSettings.setLastCallRingtone(context, ringtone("other", true, false, false));

		RingtoneApplier.applyRingtones(handler, context, ringtone("r1", true, true, true));
		// No message is expected, so there is nothing to poll for; a fixed 300 ms sleep gives the
		// background work time to run before the looper is idled.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();

		assertNull(systemSound(RingtoneManager.TYPE_RINGTONE));
		assertNull(RingtoneSettings.getCallRingtone(context));
		assertTrue(messages.isEmpty());
		assertTrue(broadcasts().isEmpty());
	}

	@Test
	public void applyRingtonesSilentlyStoresWithoutToast() throws Exception {
		Ringtone ringtone = ringtone("r2", false, true, false);
		RingtoneSettings.saveLastRingtones(context, ringtone);

		// The silent variant stores the id as current_message_id in ringtonePref, sends code 534
		// instead of 22, shows no toast, and still sends three broadcasts.
		RingtoneApplier.applyRingtonesSilently(handler, context, ringtone, null);
		awaitMessage();

		assertEquals(Uri.fromFile(new File(ringtone.getFilePath())), systemSound(RingtoneManager.TYPE_NOTIFICATION));
		assertEquals("r2", context.getSharedPreferences("ringtonePref", Context.MODE_PRIVATE)
				.getString("current_message_id", null));
		assertEquals(List.of(534), messages);
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals(3, broadcasts().size());
	}

	@Test
	public void saveRingtoneSetsOnTheCallersThreadOnlyWithAnAudioFile() throws Exception {
		Ringtone ringtone = ringtone("r3", false, false, true);
		RingtoneSettings.saveLastRingtones(context, ringtone);

		// saveRingtone runs on the test thread and returns true once the alarm sound is set; it
		// sends two broadcasts, not three.
		assertTrue(RingtoneApplier.saveRingtone(context, ringtone));
		assertEquals(Uri.fromFile(new File(ringtone.getFilePath())), systemSound(RingtoneManager.TYPE_ALARM));
		assertEquals("r3", RingtoneSettings.getAlarmRingtone(context).getId());
		assertEquals(2, broadcasts().size());

		Ringtone missing = ringtone("r4", true, false, false);
		// Deleting the audio file makes RingtoneSetter refuse it, so saveRingtone returns false,
		// stores nothing and sends no further broadcast.
		new File(missing.getFilePath()).delete();
		RingtoneSettings.saveLastRingtones(context, missing);
		assertFalse(RingtoneApplier.saveRingtone(context, missing));
		assertNull(systemSound(RingtoneManager.TYPE_RINGTONE));
		assertNull(RingtoneSettings.getCallRingtone(context));
		assertEquals(2, broadcasts().size());
	}

	@Test
	public void imageCacheIsReusedUntilReleased() {
		// The first call creates the cache with its ring_img_cache directory under the cache dir;
		// later calls return the same object until releaseImageCache, after which a new one is
		// built.
		Object cache = RingImageCache.getImageCache();
		assertSame(cache, RingImageCache.getImageCache());
		assertTrue(new File(context.getCacheDir(), "ring_img_cache").isDirectory());
		RingImageCache.releaseImageCache();
		assertNotSame(cache, RingImageCache.getImageCache());
	}
}
