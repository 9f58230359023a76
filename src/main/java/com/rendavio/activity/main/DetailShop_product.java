/*
 * A fragment that shows the products of the shop given by the "uid" argument in a plain ListView.
 * Opening the view shows a load dialog, and the dialog's onLoad callback runs refreshTask.
 * refreshTask fetches the products, keeps the parsed list in Listbean and collects each product
 * logo URL in picList. Tapping a row opens the product detail screen with that row's pid. Tapping
 * a picture opens MyPhotoBroserActivity on picList, starting at the position stored in the picture
 * view's tag.
 */
package com.rendavio.activity.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ab.fragment.AbDialogFragment;
import com.ab.fragment.AbLoadDialogFragment;
import com.ab.util.AbDialogUtil;
import com.rendavio.R;
import com.rendavio.activity.myhome.D28_ProductDetailAct;
import com.rendavio.adapter.ManageShopAdapter;
import com.rendavio.base.BaseFragment;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.ManageShop;
import com.rendavio.bean.ManageShopBean;
import com.rendavio.parser.ManageShopParser;
import com.rendavio.util.CommonUtils;
import com.rendavio.util.JumperUtils;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.json.JSONException;

public class DetailShop_product extends BaseFragment{
private ManageShop dynamic;
private View view;
private ManageShopParser parser;
private ManageShopAdapter adapter;
private AbLoadDialogFragment mDialogFragment = null;
private ListView mListView = null;
/**
 * Replaced by the parsed list on each success; item clicks read pid from it by row position.
 */
private ArrayList<ManageShopBean> Listbean =new ArrayList<ManageShopBean>();
private String uid="";
/**
 * Each success appends the logo URL of every product, in list order, so picture positions line up
 * with rows on the first load.
 */
private ArrayList<String> picList = new ArrayList<String>();
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.detailshop_product_layout, null);
		initNonetAndProgressLayout(view);
		return view;
	}
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView();
	}

	private void initView() {
		uid = getArguments().getString("uid");
		mListView = (ListView)view.findViewById(R.id.mListView_product);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				Bundle bundle = new Bundle();
				bundle.putString("pid", Listbean.get(position).getPid());
				JumperUtils.JumpTo(getActivity(), D28_ProductDetailAct.class, bundle);
			}
		});
		
		// The request is started only from the dialog's onLoad callback, so the dialog has to be
		// shown for the data to load.
		mDialogFragment=AbDialogUtil.showLoadDialog(getActivity(), R.drawable.ic_load, "查询中,请等一小会");
		mDialogFragment.setAbDialogOnLoadListener(new AbDialogFragment.AbDialogOnLoadListener() {
			@Override
			public void onLoad() {
				refreshTask();
			}
		});
	}
	private void refreshTask(){
		KuwoRestClient.get(UrlUtils.getAllProduct(uid), getActivity(), new AsyncHttpResponseHandler(){
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				parser = new ManageShopParser();
				try {
					dynamic = parser.parseJSON(content);
					if(dynamic!=null){
						ArrayList<ManageShopBean> newListbean = dynamic.getList();
						Listbean = newListbean;
						for(int i=0;i<newListbean.size();i++){
							picList.add(newListbean.get(i).getProduct_logo());
						}
						// The first success builds the adapter and sizes the ListView to the
						// height of all its rows, which it needs when placed inside a scrolling
						// parent; later successes only notify the existing adapter.
						if(adapter==null){
							adapter = new ManageShopAdapter(getActivity(), newListbean, jumpBrowserPhotoListener);
							mListView.setAdapter(adapter);
							CommonUtils.setListViewHeightBasedOnChildren(mListView);
						}else{
							adapter.notifyDataSetChanged();
						}
						// On success the dialog is closed here when parsing yields a result, and in
						// the catch below on an answer that is not JSON.
						mDialogFragment.loadFinish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mDialogFragment.loadFinish();
					ToastUtils.makeTextLong(OkitApplication.context, "网络连接超时");
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				mDialogFragment.loadFinish();
				ToastUtils.makeTextLong(OkitApplication.context, "网络连接超时");
			}
		});
	}
	/**
	 * Given to the adapter, which calls it with the tapped picture view.
	 */
	ManageShopAdapter.JumpBrowserPhotoListener jumpBrowserPhotoListener = new ManageShopAdapter.JumpBrowserPhotoListener() {
		@Override
		public void onJumpBrowserPhotoListener(View view) {
			Bundle bundle = new Bundle();
			// The view's tag has to be an Integer holding the picture index, and the photo browser
			// uses it as the first page shown.
			bundle.putInt("page", (Integer) view.getTag());
			bundle.putStringArrayList("picList", picList);
			JumperUtils.JumpTo(getActivity(), MyPhotoBroserActivity.class, bundle);
		}
	};


}
