package com.sellenex.meixian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import backend.StandInServer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mrwujay.cascade.activity.MainActivity;
import com.sellenex.meixian.activity.LoginActivity;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Base of the job tests: the backend stand-in runs, fresh, on the port that the app's proxy setting
 * names; helpers start the app as Android does, wait for replies and follow started activities.
 */
public abstract class Jobs {
	protected StandInServer server;

	@Before
	public void startBackend() throws IOException {
		server = StandInServer.start(Integer.getInteger("http.proxyPort"));
	}

	@After
	public void stopBackend() {
		server.stop();
	}

	/** Starts the launcher activity that the manifest names, as the launcher does. */
	public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.sellenex.meixian");
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup();
	}

	/** Scrolls the list to its start and pulls it down (to reload), or to its end and pulls it up (to load more). */
	public static void pull(PullToRefreshListView list, boolean down) {
		ListView inner = list.getRefreshableView();
		inner.setSelection(down ? 0 : inner.getCount() - 2);
		inner.measure(MeasureSpec.makeMeasureSpec(inner.getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(inner.getHeight(), MeasureSpec.EXACTLY));
		inner.layout(inner.getLeft(), inner.getTop(), inner.getRight(), inner.getBottom());
		int[] ys = down ? new int[] { 10, 40, 50, 900, 900 } : new int[] { 300, 270, 260, -500, -500 };
		long time = SystemClock.uptimeMillis();
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			list.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, action, 100, ys[i], 0));
		}
	}

	/** Follows the region picker that from started for a result, picks the names, hands the result back. */
	public static void pickRegion(Activity from, String... names) {
		Intent started = shadowOf(from).getNextStartedActivity();
		Activity picker = Robolectric.buildActivity(MainActivity.class, started).setup().get();
		ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		for (String name : names) {
			for (int i = 0; i < list.getCount(); i++) {
				if (list.getItemAtPosition(i).equals(name)) {
					list.performItemClick(null, i, i);
					break;
				}
			}
		}
		shadowOf(from).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** Logs in through LoginActivity. */
	public static void login(String phone, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
		((EditText) login.findViewById(R.id.et_login_password)).setText(password);
		login.findViewById(R.id.tv_login).performClick();
		waitFor(login::isFinishing);
	}

	/**
	 * Runs the main looper, its clock keeping pace with the real one, until the condition holds
	 * (replies come from background threads).
	 */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The activity that from started last, checked to be of cls, then created and shown. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}
}
