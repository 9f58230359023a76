package com.rendavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appserver.AppServer;

import com.rendavio.activity.SuccessActivity;
import com.rendavio.activity.hudong.img.Bimp;
import com.rendavio.base.OkitApplication;
import com.rendavio.util.KuwoRestClient;

/**
 * Runs the app's own screens under Robolectric against the server stand-in, which is started once
 * per Robolectric sandbox before any app class reads the "appserver" setting. A sandbox of another
 * configuration (e.g. native graphics) starts its own, so a test reaches its server through
 * UrlUtils.HTTP_URL_USERS, never the system property.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	static {
		// Runs once per class load in each sandbox; if the server fails to start, class loading
		// fails and so does every test in that sandbox.
		try {
			System.setProperty("appserver", AppServer.start(0));
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Each test is a fresh start of the app's process against the seeded server: the statics that a
	 * process start would clear are cleared (Robolectric keeps app classes loaded between tests).
	 */
	@Before
	public void freshStart() throws java.io.IOException {
		AppServer.reset();
		OkitApplication.securityKey = OkitApplication.uid = OkitApplication.cid = OkitApplication.city_id = "";
		OkitApplication.code = OkitApplication.chance = OkitApplication.address = "";
		OkitApplication.card = OkitApplication.name = OkitApplication.bankcard = OkitApplication.bankcate = "";
		SuccessActivity.isNeedRef = true;
		SuccessActivity.cid = "1";
		Bimp.drr.clear();
		Bimp.bmp.clear();
		Bimp.max = 0;
	}

	/**
	 * Lets every answer still on its way reach its screen within this test, so that none arrives
	 * in the next one.
	 */
	@After
	public void answersDelivered() {
		answered();
	}

	/** Waits until every answer on its way has reached its screen. */
	protected static void answered() {
		try {
			// Reads the private static field by name; renaming it in KuwoRestClient makes every
			// test fail with an AssertionError.
			Field field = KuwoRestClient.class.getDeclaredField("answering");
			field.setAccessible(true);
			Set<?> answering = (Set<?>) field.get(null);
			// Checked after each run of the main looper, so answers delivered there empty the set.
			waitUntil(answering::isEmpty);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Pulls down then up on a pull view while the server fails: each pull ends and lets the next one start. */
	protected static void failedPullsEnd(ViewGroup pull) {
		// The pull view's first child is the header and its last child the footer; "open" means a
		// layout height above 0.
		drag(pull, 600);
		// Still open right after the release, before the failed answer comes back.
		assertTrue(pull.getChildAt(0).getLayoutParams().height > 0);
		answered();
		assertEquals(0, pull.getChildAt(0).getLayoutParams().height);
		drag(pull, -600);
		assertTrue(pull.getChildAt(pull.getChildCount() - 1).getLayoutParams().height > 0);
		answered();
		assertEquals(0, pull.getChildAt(pull.getChildCount() - 1).getLayoutParams().height);
	}

	/** A finger drag on the view from its middle by dy pixels (negative: upwards), then let go. */
	protected static void drag(View view, float dy) {
		long t = SystemClock.uptimeMillis();
		// Starts from the middle of the view; with a large dy the finger ends outside the view.
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten moves of dy/10 each, e.g. dy 600 gives 60 px every 10 ms, released at 120 ms.
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	/** A finger tap on the view at x, y. */
	protected static void tap(View view, float x, float y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Creates, starts and resumes an activity as the system would for this intent. */
	protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		// setup runs create, start, post-create, resume and makes the activity visible.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static <T extends Activity> T launch(Class<T> cls) {
		return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/** Opens the screen that the given one started last, with the intent it was started with. */
	protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was opened", next);
		// Compares class names so that a wrong screen fails with a readable message.
		if (!expected.getName().equals(next.getComponent().getClassName())) {
			fail("opened " + next.getComponent().getClassName() + " instead of " + expected.getName());
		}
		return launch(expected, next);
	}

	/**
	 * Lets the main looper run (answers of the server arrive on it) until the condition holds, with
	 * room for a busy machine.
	 */
	protected static void waitUntil(BooleanSupplier condition) {
		// Deadline of 60 s. The 20 ms sleep lets background threads post their answers before the
		// next idle.
		long end = System.currentTimeMillis() + 60000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Starts the main screen and logs in on its My tab as a user would; the session is the app's own. */
	protected static MainActivity loginAs(String mobile, String password) {
		MainActivity main = launch(MainActivity.class);
		main.findViewById(R.id.rb_own).performClick();
		// The My tab's login form appears only after the main looper has run.
		waitUntil(() -> main.findViewById(R.id.login_btn) != null);
		((EditText) main.findViewById(R.id.LoginName)).setText(mobile);
		((EditText) main.findViewById(R.id.password)).setText(password);
		main.findViewById(R.id.login_btn).performClick();
		waitUntil(() -> main.findViewById(R.id.username_tv) != null);
		return main;
	}

	/**
	 * Throws ClassCastException if the view with that id is not a TextView.
	 */
	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
