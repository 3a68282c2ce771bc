/*
 * Robolectric tests of the base activity and fragment classes: the plain ones hand handler
 * messages to onMessage on the main thread, the worker ones hand workerHandler messages to
 * onWorkerMessage on a thread of their own. Each subclass below records the call with its message
 * code and thread name.
 */
package com.zaltatro.ringtone.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class BaseClassesTest {

	/**
	 * Copy-on-write because worker threads append while the test thread reads.
	 */
	static final List<String> calls = new CopyOnWriteArrayList<String>();

	private static void record(String what, Message msg) {
		// Entries read kind, what code and thread name, for example worker 4 activity
		// worker:WorkerActivity.
		calls.add(what + " " + msg.what + " " + Thread.currentThread().getName());
	}

	public static class MainActivity extends BaseFragmentActivity {
		@Override
		protected void onMessage(Message msg) {
			record("activity", msg);
		}
	}

	public static class WorkerActivity extends BaseWorkerFragmentActivity {
		@Override
		protected void onWorkerMessage(Message msg) {
			record("worker", msg);
		}
	}

	public static class MainFragment extends BaseFragment {
		@Override
		protected void onMessage(Message msg) {
			record("fragment", msg);
		}
	}

	public static class WorkerFragment extends BaseWorkerFragment {
		@Override
		protected void onWorkerMessage(Message msg) {
			record("worker", msg);
		}
	}

	private static void awaitCalls(int count) throws InterruptedException {
		// Waits up to about 5 s for the worker threads, without failing on timeout.
		for (int i = 0; i < 500 && calls.size() < count; i++) {
			Thread.sleep(10);
		}
	}

	@Test
	public void activityAndFragmentPassMessagesOnTheMainThread() {
		calls.clear();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		MainFragment fragment = new MainFragment();
		activity.getSupportFragmentManager().beginTransaction().add(fragment, "main").commit();
		shadowOf(Looper.getMainLooper()).idle();
		String main = Thread.currentThread().getName();

		activity.handler.sendEmptyMessage(1);
		fragment.handler.sendEmptyMessage(2);
		shadowOf(Looper.getMainLooper()).idle();
		activity.getSupportFragmentManager().beginTransaction().remove(fragment).commit();
		shadowOf(Looper.getMainLooper()).idle();
		// Sent after the fragment was removed; the expected list has no fragment 3 entry, so the
		// removed fragment's handler no longer delivers.
		fragment.handler.sendEmptyMessage(3);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(List.of("activity 1 " + main, "fragment 2 " + main), calls);
	}

	@Test
	public void workersPassMessagesOnTheirOwnThreadUntilDestroyed() throws Exception {
		calls.clear();
		ActivityController<WorkerActivity> controller = Robolectric.buildActivity(WorkerActivity.class).setup();
		WorkerActivity activity = controller.get();
		WorkerFragment fragment = new WorkerFragment();
		activity.getSupportFragmentManager().beginTransaction().add(fragment, "worker").commit();
		shadowOf(Looper.getMainLooper()).idle();

		activity.workerHandler.sendEmptyMessage(4);
		fragment.workerHandler.sendEmptyMessage(5);
		awaitCalls(2);
		// Worker threads are named activity worker: plus the subclass's simple name, for the
		// fragment as well.
		assertTrue(calls.contains("worker 4 activity worker:WorkerActivity"));
		assertTrue(calls.contains("worker 5 activity worker:WorkerFragment"));

		Thread activityThread = activity.workerHandler.getLooper().getThread();
		// Destroying the activity also destroys its fragment; each worker thread must then end,
		// checked after joining for up to 5 s.
		controller.destroy();
		activityThread.join(5000);
		fragment.workerThread.join(5000);
		assertFalse(activityThread.isAlive());
		assertFalse(fragment.workerThread.isAlive());
	}
}
