/*
 * A first-run guide that pages through three coloured text pages built in code from texts and
 * colors. The start button is shown only while the last page is selected. Tapping it stores
 * isFirstRun as "1" in shared preferences, opens MainActivity and closes the guide.
 */
package com.rendavio.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.rendavio.MainActivity;
import com.rendavio.R;
import com.rendavio.base.BaseActivity;
import com.rendavio.util.JumperUtils;
import com.rendavio.util.PubSharedPreferences;

/**
 * 首次启动的引导页：几页介绍，最后一页点“立即体验”记下 isFirstRun 后进入主页
 */
public class GuideActivity extends BaseActivity {

	/**
	 * texts and colors are parallel arrays indexed by page position. texts.length sets both the
	 * page count and the last page index, so colors needs at least as many entries.
	 */
	private static final String[] texts = new String[] { "逛附近商铺\n消费拿返现", "互动社区\n发帖抢红包",
			"免费入驻\n邀请好友赚积分" };
	private static final int[] colors = new int[] { Color.parseColor("#F48F1A"),
			Color.parseColor("#3A9BDC"), Color.parseColor("#5CB85C") };

	private ViewPager guide_pager;
	private Button guide_start_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_activity_pager);
		initView();
	}

	private void initView() {
		guide_pager = (ViewPager) findViewById(R.id.guide_pager);
		guide_start_btn = (Button) findViewById(R.id.guide_start_btn);
		guide_pager.setAdapter(new GuidePagerAdapter());
		guide_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// 只在最后一页显示开始按钮
				if (arg0 == texts.length - 1) {
					guide_start_btn.setVisibility(View.VISIBLE);
				} else {
					guide_start_btn.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		guide_start_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 记下已看过引导，以后启动直接进入主页
				PubSharedPreferences.setValue(GuideActivity.this, "isFirstRun", "1", "String");
				JumperUtils.JumpTo(GuideActivity.this, MainActivity.class);
				// Finishing after the jump takes the guide off the back stack, so Back from the
				// main page does not return to it.
				finish();
			}
		});
	}

	private class GuidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return texts.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so an identity comparison
			// is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page is a plain TextView filling the pager, so no layout is inflated per page.
			TextView page = new TextView(GuideActivity.this);
			page.setGravity(Gravity.CENTER);
			page.setTextColor(Color.WHITE);
			page.setTextSize(26);
			page.setBackgroundColor(colors[position]);
			page.setText(texts[position]);
			container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The object is the TextView added in instantiateItem, so removing it undoes exactly
			// that add.
			container.removeView((View) object);
		}
	}
}
