/*
 * Lists videos from a paged server feed in a grid with pull-to-refresh, pulling down for page 1
 * and pulling up for the next page. Each gesture sets isRefresh and pageid and calls initeDate.
 * Its handler parses the answer, updates the shared list and adapter and chooses between the
 * content and no-content views. inteView sets up the pull view and adapter that the callbacks use,
 * and onViewCreated runs it before starting the first refresh.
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

public class E3_Fragment_MyVideos extends BaseFragment implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

    private View view;
    private GridView listview;
    private E1_Adapter_Videos adapter_videos;
    private ArrayList<E1_List_Videos> list = new ArrayList<>();
    /**
     * True for a pull-down request: a successful answer then replaces the list instead of
     * appending to it, and a failed one leaves pageid alone.
     */
    private boolean isRefresh = true;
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
        // Unlike the follow tab, this fetches on every view creation. A recreated view reloads
        // from page 1 as a refresh.
        onHeaderRefresh(mAbPullToRefreshView);
    }

    private void initeDate() {
        // The URL is built from pageid at the time of the call, so onHeaderRefresh and
        // onFooterLoad update it first; the loading dialog shown in onStart is dismissed on both
        // outcomes.
        KuwoRestClient.get(UrlUtils.Get_My_Videos(pageid, OkitApplication.securityKey), getActivity(), new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                ShowDialog();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                Log.e("videos", content);
                // Both gesture indicators are finished on every answer, whichever gesture started
                // the request, so no isRefresh check is needed here.
                mAbPullToRefreshView.onHeaderRefreshFinish();
                mAbPullToRefreshView.onFooterLoadFinish();
                DismissDialog();
                // An answer that is not JSON is handled as a failed request.
                if (!StringUtil.isGoodJson(content)) {
                    onFailure(statusCode, null, content.getBytes(), null);
                    return;
                }
                bean=JSON.parseObject(content,E1_Bean_Videos.class);
                if(bean.getStatus()==1){
                    // The list is cleared only inside the status 1 branch, so a refresh answered
                    // with another status keeps the items already shown. Example: with 20 items
                    // listed, a refresh returning 12 leaves 12, and one returning an error status
                    // leaves 20 and shows the message.
                    if(isRefresh==true){
                        list.clear();
                    }
                    list.addAll(bean.getList());
                    adapter_videos.notifyDataSetChanged();
                }else {
                    ToastUtils.makeTextLong(getActivity(),bean.getMessage());
                    if(isRefresh==false){
                        pageid--;
                    }
                }
                // This check runs after both status branches, so an error answer on an empty list
                // still shows the no-content text.
                if(list.size()==0) {
                    whenNoContent("暂无数据");
                }
                else{
                    whenHaveContent();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                DismissDialog();
                mAbPullToRefreshView.onHeaderRefreshFinish();
                mAbPullToRefreshView.onFooterLoadFinish();
                // A failed load more steps the page back; the no-content view is shown only when
                // nothing is listed.
                if(isRefresh==false){
                    pageid--;
                }
                if(list.size()==0) {
                    whenNoContent("暂无数据");
                }
            }
        });
    }

    private void inteView() {
        mAbPullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
        listview=(GridView) view.findViewById(R.id.list);
        adapter_videos=new E1_Adapter_Videos(getActivity(),list);
        listview.setAdapter(adapter_videos);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView abPullToRefreshView) {
        // Also called from onViewCreated with the pull view; the argument is not read, so every
        // caller gets the same page 1 reload.
        isRefresh=true;
        pageid=1;
        initeDate();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView abPullToRefreshView) {
        // Example: with page 4 loaded, a pull up requests 5; a non-JSON answer goes through
        // onFailure, and pageid drops back to 4.
        isRefresh=false;
        // The page advances before the request, and a failed load steps it back.
        pageid++;
        initeDate();
    }
}
