/*
 * Checks the path a tap on the app's icon takes: the first start goes through the guide to the
 * home tab, and a later one goes straight to the main screen.
 */
package com.rendavio;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RadioButton;

import com.rendavio.activity.GuideActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

public class StartTest extends AppTest {

	static Intent launcherIntent() {
		return RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
	}

	static EntryActivity splash() {
		EntryActivity entry = launch(EntryActivity.class, launcherIntent());
		// Runs the main looper for 3 seconds so the splash can start its next screen.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		return entry;
	}

	@Test
	public void firstStartShowsTheGuideThenTheHomeTabAndLaterStartsSkipIt() {
		GuideActivity guide = follow(splash(), GuideActivity.class);
		guide.findViewById(R.id.guide_start_btn).performClick();
		MainActivity main = follow(guide, MainActivity.class);
		assertTrue(((RadioButton) main.findViewById(R.id.rb_home)).isChecked());
		assertTrue(guide.isFinishing());

		// The guide was already passed in this test, so this start skips it.
		follow(splash(), MainActivity.class);
	}
}
