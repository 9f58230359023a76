package com.rendavio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start (README): Robolectric is the app's host. It starts the server stand-in, launches the
 * launcher activity as a tap on the app's icon would, lets the splash run out, prints the screen
 * it lands on and writes a PNG of that screen to target/start.png. Not part of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		Activity splash = launch(EntryActivity.class, StartTest.launcherIntent());
		// Three seconds of main-looper time, so that the splash's delayed start runs.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		// Builds whatever screen the splash started, with its intent, as the system would.
		Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next).setup().get();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		View root = screen.getWindow().getDecorView();
		// The decor view must already have a non-zero size, or createBitmap throws; native
		// graphics mode draws real pixels.
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		// Relative to the working directory; the target directory must already exist.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Started " + screen.getClass().getName() + " (server " + System.getProperty("appserver")
				+ "); picture: target/start.png");
	}
}
