/*
 * Builds the list adapters directly on a bare Activity with beans parsed from empty JSON, draws
 * rows into a plain ListView and taps them. One test checks that the buttons of a row redrawn into
 * another row's recycled view carry the new row's index as their tag. Another checks that row taps
 * start the detail screens with their own post's extras. A third checks that a null signature
 * shows the placeholder text.
 */
package com.rendavio.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.alibaba.fastjson.JSON;
import com.rendavio.R;
import com.rendavio.activity.hudong.E2_Activity_Details;
import com.rendavio.activity.videos.E3_Activity_VideosDetails;
import com.rendavio.bean.A16_PropsBean;
import com.rendavio.bean.ManageShopBean;
import com.rendavio.bean.NewCommonListBean;
import com.rendavio.bean.QiangShopBean;
import com.rendavio.bean.SellerBean;
import com.rendavio.bean.list.E1_List_BBS;
import com.rendavio.bean.list.E1_List_Videos;
import com.rendavio.openim.adapter.IM_CommonListAdapter;
import com.rendavio.openim.bean.IM_CommonListBean;

/** The adapters' row taps that the screens rest on: the index they hand over, and the detail screens they open. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

	/**
	 * Fields are created again for each test, so every test gets its own Activity, whose started
	 * intents shadowOf reads back.
	 */
	private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
	private final ListView parent = new ListView(host);
	private final List<String> taps = new ArrayList<>();

	/**
	 * Three beans with every field at its default, as fastjson fills them from an empty object.
	 */
	private static <T> ArrayList<T> three(Class<T> type) {
		return new ArrayList<>(Arrays.asList(JSON.parseObject("{}", type), JSON.parseObject("{}", type),
				JSON.parseObject("{}", type)));
	}

	/** Taps the view `id` of row 2 drawn into the recycled view of row 0 (as a scrolled list does). */
	private void tapRow2(BaseAdapter adapter, int id) {
		// Drawing row 2 into row 0's view fails the test if a tag or listener stays as row 0 set
		// it.
		View row = adapter.getView(2, adapter.getView(0, null, parent), parent);
		row.findViewById(id).performClick();
	}

	private void tapped(View v) {
		// Records the view's resource name and its tag, such as "zhuanfa_btn@2".
		taps.add(host.getResources().getResourceEntryName(v.getId()) + "@" + v.getTag());
	}

	/** The screens do Listbean.get((Integer) v.getTag()): every button hands over its own row's index. */
	@Test
	public void rowButtonsHandTheirRowsIndexToTheScreen() {
		// The method reference is the adapter's click callback.
		tapRow2(new ZhuanFaAdapter(host, three(SellerBean.class), this::tapped), R.id.zhuanfa_btn);
		QiangShopAdapter.QiangShopBtnClickListener qiang = new QiangShopAdapter.QiangShopBtnClickListener() {
			@Override
			public void onShopLogoClick(View v) {
				tapped(v);
			}

			@Override
			public void onQiangShopClick(View v) {
				tapped(v);
			}
		};
		// A new adapter per tap, so each tap is on a row drawn for it.
		tapRow2(new QiangShopAdapter(host, three(QiangShopBean.class), qiang), R.id.shop_logo_iv);
		tapRow2(new QiangShopAdapter(host, three(QiangShopBean.class), qiang), R.id.qiang_btn);
		tapRow2(new A16_PropsAdapter(host, three(A16_PropsBean.class), null, this::tapped), R.id.exchange_btn);
		tapRow2(new ManageShopAdapter(host, three(ManageShopBean.class), this::tapped), R.id.product_logo_iv);
		tapRow2(new CommonShopNewAdapter(host, null, three(NewCommonListBean.class), this::tapped), R.id.shop_ll);
		tapRow2(new IM_CommonListAdapter(host, three(IM_CommonListBean.class),
				new IM_CommonListAdapter.onRelationClickListener() {
					@Override
					public void onRelationClick(View v) {
						tapped(v);
					}

					@Override
					public void onUserNameClick(View v) {
					}
				}, 0), R.id.relation_iv);
		// Seven taps, all of which must report index 2.
		assertEquals(Arrays.asList("zhuanfa_btn@2", "shop_logo_iv@2", "qiang_btn@2", "exchange_btn@2",
				"product_logo_iv@2", "shop_ll@2", "relation_iv@2"), taps);
	}

	/** A post's row opens its details with tid and the poster's uid; a video post's and a video tile open the video. */
	@Test
	public void rowTapsOpenTheDetailOfTheirOwnPost() {
		ArrayList<E1_List_BBS> posts = three(E1_List_BBS.class);
		for (int i = 0; i < 3; i++) {
			posts.get(i).setTid("t" + i);
			posts.get(i).setUid("u" + i);
			posts.get(i).setCreate_date("2024-05-0" + (i + 1) + " 10:00:00");
		}
		// Only post 0 has this cid, and the assertions expect its tap to open the video details
		// while row 2 opens the post details.
		posts.get(0).setCid("1000");
		ArrayList<E1_List_Videos> videos = three(E1_List_Videos.class);
		// Only the third video has a tid, so "v2" shows the tile used its own row.
		videos.get(2).setTid("v2");
		E1_Adapter_HudongList hudong = new E1_Adapter_HudongList(host, posts);

		hudong.getView(2, hudong.getView(0, null, parent), parent).performClick();
		// Each intent is read right after its tap, since getNextStartedActivity takes the started
		// intents in order.
		Intent post = shadowOf(host).getNextStartedActivity();
		// A fresh row 0, not a recycled one.
		hudong.getView(0, null, parent).performClick();
		Intent video = shadowOf(host).getNextStartedActivity();
		E1_Adapter_Videos tiles = new E1_Adapter_Videos(host, videos);
		tiles.getView(2, tiles.getView(0, null, parent), parent).performClick();
		Intent tile = shadowOf(host).getNextStartedActivity();

		assertEquals(E2_Activity_Details.class.getName(), post.getComponent().getClassName());
		assertEquals("t2 u2", post.getStringExtra("tid") + " " + post.getStringExtra("uid"));
		assertEquals(E3_Activity_VideosDetails.class.getName(), video.getComponent().getClassName());
		assertEquals("t0", video.getStringExtra("tid"));
		assertEquals(E3_Activity_VideosDetails.class.getName(), tile.getComponent().getClassName());
		assertEquals("v2", tile.getStringExtra("tid"));
	}

	/** A user row whose signature comes as null shows the placeholder, as an empty one does. */
	@Test
	public void aUserRowWithoutASignatureShowsThePlaceholder() {
		// The signature is set to an explicit JSON null.
		ArrayList<IM_CommonListBean> users = new ArrayList<>(Arrays.asList(
				JSON.parseObject("{\"username\":\"张三\",\"bbs_sign\":null}", IM_CommonListBean.class)));
		// No listener is needed, as nothing is tapped.
		View row = new IM_CommonListAdapter(host, users, null, 0).getView(0, null, parent);
		assertEquals("最近状态：主人很懒,暂未发表个性签名！",
				((android.widget.TextView) row.findViewById(R.id.bbs_sign_tv)).getText().toString());
	}
}
