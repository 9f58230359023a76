package com.rendavio.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import com.fenrevio.citylist.CityListActivity;
import com.fenrevio.citylist.widget.ContactItemInterface;
import com.fenrevio.citylist.widget.pinyin.PinYin;
import com.rendavio.AppTest;
import com.rendavio.R;
import com.rendavio.util.PubSharedPreferences;
import com.rendavio.widget.pickerview.TimePickerView;
import com.rendavio.widget.swipemenulistview.SwipeMenuItem;
import com.rendavio.widget.xlistview.XListView;
import com.torbero.dialog.CustomDialog;
import com.torbero.pwd.GridPasswordView;

/** The rules of the project's own views that the screens' jobs rest on, each through the view itself. */
public class ViewsTest extends AppTest {

	private static final List<String> ROWS = Arrays.asList("a", "b", "c");

	private static Activity host(View content) {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		if (content != null) {
			host.setContentView(content);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return host;
	}

	private static View row(ListView list, int listPosition) {
		return list.getChildAt(listPosition - list.getFirstVisiblePosition());
	}

	/** E2_Activity_MSG deletes list_mgs.get(position): the menu reports the adapter's index, also for a recycled row. */
	@Test
	public void swipeMenuTapReportsTheRowsAdapterIndexAndTheItem() {
		Activity host = host(null);
		PullToRefreshSwipeMenuListView list = new PullToRefreshSwipeMenuListView(host, null);
		list.setAdapter(new ArrayAdapter<String>(host, android.R.layout.simple_list_item_1, ROWS));
		list.setMenuCreator(menu -> {
			for (int i = 0; i < 2; i++) {
				SwipeMenuItem item = new SwipeMenuItem(host);
				item.setWidth(90);
				menu.addMenuItem(item);
			}
		});
		List<String> taps = new ArrayList<>();
		list.setOnMenuItemClickListener((position, menu, index) -> taps.add(position + "/" + index));
		host.setContentView(list);
		shadowOf(Looper.getMainLooper()).idle();

		ViewGroup second = (ViewGroup) row(list, 2);
		((ViewGroup) second.getChildAt(1)).getChildAt(0).performClick();
		View recycled = list.getAdapter().getView(3, row(list, 1), list);
		((ViewGroup) ((ViewGroup) recycled).getChildAt(1)).getChildAt(1).performClick();
		assertEquals(Arrays.asList("1/0", "2/1"), taps);
	}

	/** Rows start at list position 1 (screens read position - 1); pull and footer tap report the listener's id once each until stopped. */
	@Test
	public void xListViewReportsItsIdOnPullAndFooterTapOncePerRun() {
		Activity host = host(null);
		XListView list = new XListView(host, null);
		list.setAdapter(new ArrayAdapter<String>(host, android.R.layout.simple_list_item_1, ROWS));
		List<String> calls = new ArrayList<>();
		list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh(int id) {
				calls.add("refresh " + id);
			}

			@Override
			public void onLoadMore(int id) {
				calls.add("load " + id);
			}
		}, 7);
		list.setPullLoadEnable(true);
		host.setContentView(list);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("b", list.getItemAtPosition(2));

		for (int pull = 0; pull < 2; pull++) {
			long t = SystemClock.uptimeMillis();
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
			for (int y = 60; y <= 460; y += 50) {
				list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
			}
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 460, 0));
		}
		View footer = list.findViewById(R.id.widget_xlv_footer_content);
		footer.performClick();
		footer.performClick();
		list.stopLoadMore();
		footer.performClick();
		assertEquals(Arrays.asList("refresh 7", "load 7", "load 7"), calls);
	}

	/** The pay-password dialog (D19_GetMoneyAct, ZhuanzhangAct) and D21's onMaxLength get the password only when all six are typed. */
	@Test
	public void passwordGridReportsTheFullPasswordAndTheDialogHandsItOn() {
		Activity host = host(null);
		CustomDialog dialog = new CustomDialog(host, R.style.mystyle, R.layout.customdialog);
		String[] ok = { null };
		dialog.setListener(text -> ok[0] = text);
		dialog.show();
		GridPasswordView grid = (GridPasswordView) dialog.getCustomView().findViewById(R.id.customdialog_password);
		List<String> full = new ArrayList<>();
		grid.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
			@Override
			public void onChanged(String psw) {
			}

			@Override
			public void onMaxLength(String psw) {
				full.add(psw);
			}
		});
		EditText input = (EditText) grid.getChildAt(1);
		for (char c : "12345".toCharArray()) {
			input.append(String.valueOf(c));
		}
		assertTrue(full.isEmpty());
		input.append("6");
		input.append("7");
		assertEquals("123456", full.get(0));
		assertEquals("123456", input.getText().toString());

		dialog.findViewById(R.id.customdialog_ok).performClick();
		assertEquals("123456", ok[0]);
		assertFalse(dialog.isShowing());
	}

	/** D20/F3/D19 offer last year and this one; "确定" reports the picked year and month, "取消" nothing. */
	@Test
	public void timePickerOffersOnlyItsRangeAndReportsThePickedMonth() {
		Activity host = host(null);
		TimePickerView picker = new TimePickerView(host, TimePickerView.Type.YEAR_MONTH);
		picker.setRange(2023, 2024);
		Calendar march = Calendar.getInstance();
		march.clear();
		march.set(2024, Calendar.MARCH, 31);
		picker.setTime(march.getTime());
		List<Date> picked = new ArrayList<>();
		picker.setOnTimeSelectListener(picked::add);

		picker.show();
		Dialog dialog = ShadowDialog.getLatestDialog();
		NumberPicker year = (NumberPicker) dialog.findViewById(R.id.widget_picker_year);
		assertEquals(2023, year.getMinValue());
		assertEquals(2024, year.getMaxValue());
		assertEquals(3, ((NumberPicker) dialog.findViewById(R.id.widget_picker_month)).getValue());
		year.setValue(2023);
		dialog.findViewById(R.id.widget_picker_ok).performClick();
		picker.show();
		dialog.findViewById(R.id.widget_picker_cancel).performClick();

		march.set(2023, Calendar.MARCH, 1);
		assertEquals(Arrays.asList(march.getTime()), picked);
		assertFalse(dialog.isShowing());
	}

	/** DetailShop_pushpingjia posts the stars its listener got: the tapped star's number. */
	@Test
	public void ratingBarReportsTheTappedStarWithTheBoundObject() {
		Activity host = host(null);
		RatingBarView stars = new RatingBarView(host, null);
		List<String> ratings = new ArrayList<>();
		stars.setOnRatingListener((bound, score) -> ratings.add(bound + ":" + score));
		stars.setBindObject(2);
		stars.getChildAt(1).performClick();
		stars.setmClickable(true);
		stars.getChildAt(3).performClick();
		assertEquals(Arrays.asList("2:4"), ratings);
	}

	/** The order, shop and ranking screens: one tab per page titled by the adapter; a tab tap shows its page and marks it. */
	@Test
	public void tabStripTabShowsItsPageAndIsMarked() {
		Activity host = host(null);
		LinearLayout content = new LinearLayout(host);
		content.setOrientation(LinearLayout.VERTICAL);
		PagerSlidingTabStrip tabs = new PagerSlidingTabStrip(host, null);
		ViewPager pager = new ViewPager(host);
		pager.setId(View.generateViewId());
		content.addView(tabs, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100));
		content.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 300));
		String[] titles = { "全部", "待付款", "已完成" };
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return titles.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return titles[position];
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				TextView page = new TextView(container.getContext());
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
		tabs.setViewPager(pager);
		tabs.setSelectedTextColor(0xFFF48F1A);
		host.setContentView(content);
		shadowOf(Looper.getMainLooper()).idle();

		ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
		assertEquals(3, strip.getChildCount());
		TextView last = (TextView) strip.getChildAt(2);
		assertEquals("已完成", last.getText().toString());
		last.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, pager.getCurrentItem());
		assertEquals(0xFFF48F1A, last.getCurrentTextColor());
		assertEquals(0xFF666666, ((TextView) strip.getChildAt(0)).getCurrentTextColor());
	}

	/** The city list from the server shows in pinyin order, and a tap picks the city shown on that row. */
	@Test
	public void cityListIsInPinyinOrderAndATapPicksTheRowsCity() {
		CityListActivity screen = launch(CityListActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.listview);
		waitUntil(() -> list.getAdapter() != null && list.getCount() > 1);
		assertEquals(13, list.getCount());
		String previous = "";
		for (int i = 1; i < list.getCount(); i++) {
			String pinyin = PinYin.getPinYin(((ContactItemInterface) list.getItemAtPosition(i)).getDisplayInfo());
			assertTrue(previous + " before " + pinyin, previous.compareTo(pinyin) <= 0);
			previous = pinyin;
		}
		assertNull(shadowOf(screen).getResultIntent());

		int last = list.getCount() - 1;
		ContactItemInterface city = (ContactItemInterface) list.getItemAtPosition(last);
		list.performItemClick(row(list, last), last, list.getItemIdAtPosition(last));
		assertEquals(city.getDisplayInfo(), shadowOf(screen).getResultIntent().getStringExtra("city"));
		assertEquals(city.getCityIdInfo(), PubSharedPreferences.getUserValue(screen, "CITY_ID", "String"));
		assertTrue(screen.isFinishing());
	}
}
