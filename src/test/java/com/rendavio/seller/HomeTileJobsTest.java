package com.rendavio.seller;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.fenrevio.citylist.PushCityListActivity;
import com.fenrevio.citylist.widget.ContactItemInterface;
import com.rendavio.MainActivity;
import com.rendavio.R;
import com.rendavio.activity.myhome.D14_ShopManageAct;
import com.rendavio.activity.myhome.PushGuanggaoAct;

import org.junit.Test;
import org.robolectric.Shadows;

/** The jobs of the home tiles and the free settle-in tab: settle-in, grab a shop, tasks and props. */
public class HomeTileJobsTest extends SellerTest {

	@Test
	public void freeSettleInFromTheHeaderAndTheMyTabMakesTheUsersShop() {
		MainActivity main = loginAs("13800000002", PASSWORD);
		main.findViewById(R.id.getplace_btn).performClick();
		main.findViewById(R.id.common_header_text_right).performClick();
		PushGuanggaoAct fromHeader = follow(main, PushGuanggaoAct.class);
		fromHeader.findViewById(R.id.common_header_text_right).performClick();
		waitForToast("请填写商家名称、联系电话并选择城市");

		main.findViewById(R.id.rb_own).performClick();
		waitUntil(() -> main.findViewById(R.id.push_Guanggao_rl) != null);
		main.findViewById(R.id.push_Guanggao_rl).performClick();
		PushGuanggaoAct push = follow(main, PushGuanggaoAct.class);
		((EditText) push.findViewById(R.id.push_company_et)).setText("李四花店");
		((EditText) push.findViewById(R.id.push_telphone_et)).setText("05398000009");
		push.findViewById(R.id.push_city_tv).performClick();
		Intent request = Shadows.shadowOf(push).peekNextStartedActivity();
		PushCityListActivity cities = follow(push, PushCityListActivity.class);
		ListView list = (ListView) cities.findViewById(R.id.listview);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		for (int i = 1; i < list.getAdapter().getCount(); i++)
			if (((ContactItemInterface) list.getAdapter().getItem(i)).getDisplayInfo().equals("临沂"))
				list.performItemClick(null, i, i);
		Shadows.shadowOf(push).receiveResult(request, Shadows.shadowOf(cities).getResultCode(),
				Shadows.shadowOf(cities).getResultIntent());
		assertEquals("临沂", text(screen(push), R.id.push_city_tv));
		push.findViewById(R.id.common_header_text_right).performClick();
		waitForToast("入驻成功，赠送一个月使用期");

		// the shop is the user's from the next login on
		D14_ShopManageAct shop = openDashboard("13800000002");
		assertEquals("李四花店", text(screen(shop), R.id.title_tv));
	}
}
