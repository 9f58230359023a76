/*
 * Hosts two tabs, titled from the titles array, in a pager linked to a sliding tab strip. onCreate
 * sets the layout, then initView gives the pager an inner adapter, links the strip to the pager
 * and styles the strip. The adapter takes its page count and titles from the array. It creates
 * each tab's fragment on first request and keeps it in an activity field, so later requests reuse
 * the same instance.
 */
package com.rendavio.activity.videos;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;

import com.rendavio.R;
import com.rendavio.base.BaseActivity;
import com.rendavio.base.BaseFragment;
import com.rendavio.widget.PagerSlidingTabStrip;

public class E2_Activity_MyVideos extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e2_activity_myvideos);
        initView();
    }

    ViewPager pager;
    PagerSlidingTabStrip tabs;
    private MyAdapter adapter;

    private E3_Fragment_MyVideos guide01;
    private E3_Fragment_Follow guide02;
    /**
     * Order matters: index 0 is the first tab and gets the fragment built in case 0 of getItem,
     * and index 1 gets the one from case 1.
     */
    static String[] titles = new String[]{"我的", "关注"};

    private void initView() {
        registerOnBack();
        pager = (ViewPager) findViewById(R.id.pager);
        tabs = (PagerSlidingTabStrip) this.findViewById(R.id.tabs);
        adapter = new MyAdapter(getSupportFragmentManager(), titles);
        pager.setAdapter(adapter);
        tabs.setViewPager(pager);
        setTabsValue();
    }

    private void setTabsValue() {
        tabs.setShouldExpand(true);
        tabs.setDividerColor(Color.BLACK);
        // Each size is given in dp or sp and turned into pixels with the display metrics dm. At a
        // density of 2, the 40 dp indicator width becomes 80 px and the 1 dp underline becomes 2
        // px.
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                1, dm));
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, dm));
        tabs.setIndicatorWidth((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 40, dm));
        tabs.setTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 16, dm));
        tabs.setIndicatorColor(Color.parseColor("#4D4D4D"));
        tabs.setSelectedTextColor(Color.parseColor("#4D4D4D"));
    }

    public class MyAdapter extends FragmentPagerAdapter {
        String[] _titles;

        public MyAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            _titles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return _titles[position];
        }

        @Override
        public int getCount() {
            return _titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // getCount returns 2 here, so the pager only asks for positions 0 and 1; any other
            // position would fall through the switch and return null.
            BaseFragment mFragment = null;
            switch (position) {
                case 0:
                    if (guide01 == null) {
                        guide01 = new E3_Fragment_MyVideos();
                    }
                    mFragment = guide01;
                    break;
                case 1:
                    if (guide02 == null) {
                        guide02 = new E3_Fragment_Follow();
                    }
                    mFragment = guide02;
                    break;
            }
            return mFragment;
        }
    }
}
