/*
 * Lists videos from a paged server feed in a grid inside a pull-to-refresh view: pulling down
 * reloads page 1 and pulling up asks for the next page. Each gesture sets isRefresh and pageid and
 * then calls initeDate. Its handler parses the answer, finishes the matching gesture, replaces or
 * extends the shared list and switches between the content and no-content views. inteView must run
 * before any request, since the callbacks use the pull view and adapter it sets up, and the first
 * load happens only when the list is empty.
 */
package com.rendavio.activity.videos;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.rendavio.R;
import com.rendavio.adapter.E1_Adapter_Videos;
import com.rendavio.base.BaseFragment;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.E1_Bean_Videos;
import com.rendavio.bean.list.E1_List_Videos;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.StringUtil;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;

public class E3_Fragment_Follow extends BaseFragment implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

    private View view;
    private GridView listview;
    private E1_Adapter_Videos adapter_videos;
    private ArrayList<E1_List_Videos> list = new ArrayList<>();
    /**
     * Tells the response handler which gesture started the request: true clears the list and
     * finishes the header, and false appends and finishes the footer.
     */
    private boolean isRefresh = true;
    /**
     * Pages start at 1. A refresh resets the page to 1, and load more increments it before the
     * request and steps it back when the load fails.
     */
    private int pageid = 1;
    private AbPullToRefreshView mAbPullToRefreshView = null;
    private E1_Bean_Videos bean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.e3_fragment_myvideos, null);
        initNonetAndProgressLayout(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        inteView();
        // The list field outlives the view, so when the view is recreated while items are still
        // held, the new adapter shows them without a new request.
        if (list.size() == 0) {
            initeDate();
        }
    }

    private void initeDate() {
        // The URL carries the current pageid and the application's securityKey, so callers set
        // pageid before calling; the loading dialog opens in onStart and closes on either outcome.
        KuwoRestClient.get(UrlUtils.Get_Circle_Video(pageid, OkitApplication.securityKey), getActivity(), new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                ShowDialog();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                Log.e("videos", content);
                DismissDialog();
                // An answer that is not JSON is handled as a failed request.
                if (!StringUtil.isGoodJson(content)) {
                    onFailure(statusCode, null, content.getBytes(), null);
                    return;
                }
                bean = JSON.parseObject(content, E1_Bean_Videos.class);
                // On a refresh the list is cleared before the status is checked, so a refresh
                // answered with a status other than 1 leaves the grid empty and shows the
                // no-content text.
                if (isRefresh) {
                    mAbPullToRefreshView.onHeaderRefreshFinish();
                    list.clear();
                } else {
                    mAbPullToRefreshView.onFooterLoadFinish();
                }
                // Status 1 means success. Any other status shows the server message as a toast,
                // and a load more steps the page back so the same page is asked for next time.
                if (bean.getStatus() == 1) {
                    list.addAll(bean.getList());
                } else {
                    ToastUtils.makeTextLong(getActivity(), bean.getMessage());
                    if (!isRefresh) pageid--;
                }
                adapter_videos.notifyDataSetChanged();
                if (list.size() == 0) {
                    whenNoContent("暂无数据");
                } else {
                    whenHaveContent();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Unlike the success path, failure does not switch the content views, so items
                // already shown stay visible.
                DismissDialog();
                // The gesture is finished as on success, and a failed load more steps the page back.
                if (isRefresh) {
                    mAbPullToRefreshView.onHeaderRefreshFinish();
                } else {
                    mAbPullToRefreshView.onFooterLoadFinish();
                    pageid--;
                }
            }
        });
    }

    private void inteView() {
        mAbPullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
        listview = (GridView) view.findViewById(R.id.list);
        adapter_videos = new E1_Adapter_Videos(getActivity(), list);
        listview.setAdapter(adapter_videos);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView abPullToRefreshView) {
        // Example: after pages 1 to 3 were loaded, pageid is 3; a pull down sets it to 1, and the
        // next successful answer replaces all three pages with page 1.
        isRefresh = true;
        pageid = 1;
        initeDate();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView abPullToRefreshView) {
        isRefresh = false;
        // Example: with page 2 loaded, a pull up asks for page 3; if that answer fails or has a
        // status other than 1, pageid returns to 2 and the next pull up asks for 3 again.
        pageid++;
        initeDate();
    }
}
