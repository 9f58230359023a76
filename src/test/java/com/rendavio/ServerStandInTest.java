/*
 * Drives the main screen as a user would and checks what the server's seeded answers make it show:
 * the home tab's notice and banners, and a login refused for a wrong password and then accepted.
 */
package com.rendavio;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The app's own screens, fed by the server stand-in. */
public class ServerStandInTest extends AppTest {

	@Test
	public void homeShowsTheCitysNoticeAndBanners() {
		MainActivity main = launch(MainActivity.class);
		View root = main.getWindow().getDecorView();
		// The notice comes from the server after launch, so the test waits for it to be filled.
		waitUntil(() -> text(root, R.id.tv_dongtai).length() > 0);
		assertEquals("蒙山小馆新店开业，转发赚积分！", text(root, R.id.tv_dongtai));
		ViewPager banners = (ViewPager) ((ViewGroup) main.findViewById(R.id.viewpager)).getChildAt(0);
		assertEquals(3, banners.getAdapter().getCount());
	}

	@Test
	public void loginOnTheMyTabShowsTheServersRefusalThenTheUser() {
		MainActivity main = launch(MainActivity.class);
		main.findViewById(R.id.rb_own).performClick();
		waitUntil(() -> main.findViewById(R.id.login_btn) != null);
		((EditText) main.findViewById(R.id.LoginName)).setText("13800000001");
		((EditText) main.findViewById(R.id.password)).setText("654321");
		main.findViewById(R.id.login_btn).performClick();
		// The server's refusal shows as a toast; the same form then logs in with the right
		// password.
		waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));

		((EditText) main.findViewById(R.id.password)).setText("123456");
		main.findViewById(R.id.login_btn).performClick();
		waitUntil(() -> main.findViewById(R.id.username_tv) != null);
		assertEquals("张三", text(main.getWindow().getDecorView(), R.id.username_tv));
	}
}
