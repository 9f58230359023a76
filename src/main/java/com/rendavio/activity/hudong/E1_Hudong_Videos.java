/*
 * Shows a grid of videos under a header of counters and a scrolling notice, loaded page by page
 * from Get_videos. initeView wires the header and pull views before any request, since initeDate's
 * callbacks write to them. feed remembers which list is shown (NEW, HOT with hot set to 1, or
 * LOCAL with the city id), so header refresh and footer load ask for the same list again. pageid
 * and isRefresh are shared between these entry points and the callback, which clears list only
 * when isRefresh is true and otherwise appends.
 */
package com.rendavio.activity.hudong;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.rendavio.R;
import com.rendavio.adapter.E1_Adapter_Videos;
import com.rendavio.base.BaseFragment;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.E1_Bean_Videos;
import com.rendavio.bean.list.E1_List_Videos;
import com.rendavio.util.AlwaysMarqueeTextView;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.rendavio.widget.GridViewWithHeaderAndFooter;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * Video grid with a stats header; the field feed picks the feed (NEW, HOT, LOCAL), and paging
 * reuses it.
 */
public class E1_Hudong_Videos extends BaseFragment implements
		View.OnClickListener, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

	private boolean isChange = false;

	private View mView;
	private ImageView iv_top;
	private LinearLayout ll_top;
	private ImageView  iv_hot,iv_local;
	private E1_Adapter_Videos adapter;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private GridViewWithHeaderAndFooter mListview;
	private E1_Bean_Videos bean;
	/**
	 * Kept across view recreation as a fragment field; onViewCreated fetches only while it is
	 * empty.
	 */
	private  ArrayList<E1_List_Videos> list = new ArrayList<E1_List_Videos>();
	private int pageid = 1;
	/**
	 * True makes the next successful reply replace list; false makes it append.
	 */
	private boolean isRefresh = true;

	private View mHeadview;

	/**
	 * True means the next tap on iv_hot switches to HOT; it flips after every tap.
	 */
	private boolean  isHot = true;
	private String feed = "NEW";

	private TextView tv_1;
	private TextView tv_2;
	private TextView tv_3;
	private TextView tv_4;
	private LinearLayout ll_dongtai;
	private AlwaysMarqueeTextView tv_dongtai;
	private TextView tv_zan_num;
	private TextView tv_money;
	private TextView tv_shengyu_num;
	private TextView tv_zong_money;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.e1_fragment_videos, null);
		// The header is inflated apart from the grid and later added to it in initeView, which
		// reads the header views from it.
		mHeadview = inflater.inflate(R.layout.e1_headvie_videos, null);
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initeView();
		if(list.size() == 0){
			initeDate("", "");
		}
	}

	private void initeDate(String hot, String city_id){
		// The hot flag is 1 for the HOT feed and empty otherwise; city_id is empty except for
		// LOCAL. For example, the third HOT page asks Get_videos with 1, an empty city and page 3.
		KuwoRestClient.get(UrlUtils.Get_videos(hot, city_id,pageid,OkitApplication.securityKey), getActivity(), new AsyncHttpResponseHandler(){
			@Override
			public void onStart() {
				super.onStart();
				ShowDialog();
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				// Both the header and footer spinners are stopped, whichever one started this
				// request.
				mAbPullToRefreshView.onHeaderRefreshFinish();
				mAbPullToRefreshView.onFooterLoadFinish();
				DismissDialog();
				try {
					bean = JSON.parseObject(content, E1_Bean_Videos.class);
				} catch (JSONException e) {
					// An answer that is not JSON fails the load, so a load-more is undone.
					e.printStackTrace();
					if (pageid > 1) {
						pageid--;
					}
					return;
				}
				// An empty body parses to null and leaves the page as it is.
				if(bean == null){
					return;
				}
				// Status 1 fills the header counters, each with a unit suffix, and the notice
				// before updating the grid; any other status only shows the server message and
				// keeps the list.
				if(bean.getStatus() == 1){
					tv_zan_num.setText(bean.getZan_num()+"个");
					tv_money.setText(bean.getMoney()+"元");
					tv_shengyu_num.setText(bean.getShengyu_num()+"名");
					tv_zong_money.setText(bean.getZong_moeny()+"元");
					tv_dongtai.setText(bean.getNotice());
					if(isRefresh){
						list.clear();
					}
					list.addAll(bean.getList());
					adapter.notifyDataSetChanged();

				}else{
					ToastUtils.makeTextLong(getActivity(), bean.getMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				DismissDialog();
				mAbPullToRefreshView.onHeaderRefreshFinish();
				mAbPullToRefreshView.onFooterLoadFinish();
				// A failed footer load is undone, so the next one asks for the same page again.
				if (pageid > 1) {
					pageid--;
				}
			}
		});
	}

	private void initeView(){
		tv_1 = (TextView) mHeadview.findViewById(R.id.tv_1);
		Drawable drawable1 = getResources().getDrawable(R.drawable.e1_icon_cishu);
		// setCompoundDrawables draws a drawable at its bounds, so each icon is first given a 120
		// by 120 pixel box.
		drawable1.setBounds(0,0,120,120);
		tv_1.setCompoundDrawables(null, drawable1, null, null);
		tv_2 = (TextView) mHeadview.findViewById(R.id.tv_2);
		Drawable drawable2 = getResources().getDrawable(R.drawable.e1_icon_danci);
		drawable2.setBounds(0,0,120,120);
		tv_2.setCompoundDrawables(null, drawable2, null, null);
		tv_3 = (TextView) mHeadview.findViewById(R.id.tv_3);
		Drawable drawable3 = getResources().getDrawable(R.drawable.e1_icon_shengyu);
		drawable3.setBounds(0,0,120,120);
		tv_3.setCompoundDrawables(null, drawable3, null, null);
		tv_4 = (TextView) mHeadview.findViewById(R.id.tv_4);
		Drawable drawable4 = getResources().getDrawable(R.drawable.e1_icon_jiangjin);
		drawable4.setBounds(0,0,120,120);
		tv_4.setCompoundDrawables(null, drawable4, null, null);
		iv_top = (ImageView) mView.findViewById(R.id.iv_top);
		iv_top.setOnClickListener(this);
		ll_top = (LinearLayout) mView.findViewById(R.id.ll_top);
		iv_hot = (ImageView) mView.findViewById(R.id.iv_hot);
		iv_hot.setOnClickListener(this);
		iv_local  = (ImageView) mView.findViewById(R.id.iv_local);
		iv_local.setOnClickListener(this);
		mAbPullToRefreshView = (AbPullToRefreshView) mView.findViewById(R.id.mPullRefreshView);
		mListview = (GridViewWithHeaderAndFooter) mView.findViewById(R.id.listview);
		adapter = new E1_Adapter_Videos(getActivity(), list);
		// The header sits at grid position 0, so iv_top's setSelection(0) brings the counters back
		// into view.
		mListview.addHeaderView(mHeadview);
		mListview.setAdapter(adapter);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		ll_dongtai = (LinearLayout) mHeadview.findViewById(R.id.ll_dongtai);
		tv_dongtai = (AlwaysMarqueeTextView) mHeadview.findViewById(R.id.tv_dongtai);
		tv_zan_num = (TextView) mHeadview.findViewById(R.id.tv_zan_num);
		tv_money = (TextView) mHeadview.findViewById(R.id.tv_money);
		tv_shengyu_num = (TextView) mHeadview.findViewById(R.id.tv_shengyu_num);
		tv_zong_money = (TextView) mHeadview.findViewById(R.id.tv_zong_money);
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_top:
				mListview.setSelection(0);
				mListview.smoothScrollToPosition(0);
				break;
			case R.id.iv_hot:
				pageid = 1;
				// Tapping alternates the feed: with isHot true it loads HOT and sets the
				// e1_icon_new image, then the next tap loads NEW and sets e1_icon_hot.
				if(isHot){
					feed = "HOT";
					// list is emptied before the request so items of the old feed never mix with
					// the new one, whatever isRefresh holds; the grid itself updates only when the
					// reply arrives.
					list.clear();
					initeDate("1","");
					iv_hot.setImageResource(R.drawable.e1_icon_new);
				}else{
					feed = "NEW";
					list.clear();
					initeDate("","");
					iv_hot.setImageResource(R.drawable.e1_icon_hot);
				}
				isHot = !isHot;
				break;
			case R.id.iv_local:
				pageid = 1;
				// LOCAL leaves isHot as it is, so the next tap on iv_hot picks HOT or NEW by the
				// last toggle.
				feed = "LOCAL";
				list.clear();
				initeDate("",OkitApplication.city_id);
				break;
		}
	}





	@Override
	public void onFooterLoad(AbPullToRefreshView abPullToRefreshView) {
		// Appends the next page of the current feed; a failed load steps pageid back in initeDate.
		isRefresh = false;
		pageid ++;
		// A feed outside NEW, HOT and LOCAL sends no request, and the footer spinner is never
		// stopped.
		if(feed.equalsIgnoreCase("NEW")){
			initeDate("", "");
		}else if(feed.equalsIgnoreCase("HOT")){
			initeDate("1","");
		}else if(feed.equalsIgnoreCase("LOCAL")){
			initeDate("",OkitApplication.city_id);
		}
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView abPullToRefreshView) {
		// Reloads page 1 of the current feed and replaces the list with it.
		isRefresh = true;
		pageid = 1;
		if(feed.equalsIgnoreCase("NEW")){
			initeDate("", "");
		}else if(feed.equalsIgnoreCase("HOT")){
			initeDate("1","");
		}else if(feed.equalsIgnoreCase("LOCAL")){
			initeDate("",OkitApplication.city_id);
		}
	}
}
