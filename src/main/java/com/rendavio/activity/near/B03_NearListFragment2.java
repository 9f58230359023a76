/*
 * Shows a pull-to-refresh list of shops from getNearByFanli. Each request sends city_id, longitude
 * and latitude from OkitApplication, plus type_id and the page number. type_id is protected, so a
 * subclass can set another value and reuse the whole list logic. refreshTask loads page 1 and
 * replaces the rows; it runs when the view is created and on a header pull. loadMoreTask appends
 * the next page on a footer pull. Both share currentPage, the adapter's backing Listbean and the
 * dialog field. Tapping a row opens DetailShop with that row's uid, company and shop id.
 */
package com.rendavio.activity.near;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.rendavio.R;
import com.rendavio.activity.main.DetailShop;
import com.rendavio.adapter.NearListAdapter;
import com.rendavio.base.BaseFragment;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.Search;
import com.rendavio.bean.SearchBean;
import com.rendavio.parser.SearchParser;
import com.rendavio.util.JumperUtils;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.rendavio.widget.CustomProgressDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.json.JSONException;

public class B03_NearListFragment2 extends BaseFragment implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

    /** The list's type_id: 1 返现额度排行 here; the third tab is this list for type_id 2. */
    protected String type_id = "1";

    private View view;
    private AbPullToRefreshView mAbPullToRefreshView;
    private ListView mListView;
    /**
     * Page of the last loaded request: 1 after a refresh, one higher after each footer load that
     * is not undone. For example, refresh then one footer load gives 2; if the next footer request
     * fails, it returns to 2.
     */
    private int currentPage = 1;

    /**
     * Holds the last parsed response; each request overwrites it.
     */
    private Search dynamic;

    private SearchParser parser;
    /**
     * Shared with the adapter by reference and never reassigned, so clear and addAll here change
     * what the list shows once notifyDataSetChanged is called.
     */
    private ArrayList<SearchBean> Listbean = new ArrayList<SearchBean>();
    private NearListAdapter adapter;

    /**
     * Set only while the first-load progress dialog is showing, and nulled after dismissal so a
     * later callback cannot dismiss it twice.
     */
    private CustomProgressDialog dialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.b03_nearfragment_layout, null);
        // The state views are set up before initView starts the first request, whose callbacks
        // call whenLoadSuccess, whenNonet and whenNoContent.
        initNonetAndProgressLayout(view);
        initView();
        return view;
    }


    private void initView() {
        mAbPullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
        mListView = (ListView) view.findViewById(R.id.mListView);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));

        adapter = new NearListAdapter(getActivity(), Listbean);

        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int arg, long l) {
                Log.e("ccc","ccc");
                Bundle bundle =new Bundle();
                // arg is the row position and is used as the index into Listbean for the three
                // extras.
                bundle.putString("UID",Listbean.get(arg).getUid());
                bundle.putString("TITLE",Listbean.get(arg).getCompany());
                bundle.putString("SHOPID",Listbean.get(arg).getShop_id());
                JumperUtils.JumpTo(getActivity(),DetailShop.class,bundle);
            }
        });
        // The first page 1 request starts as soon as the views are wired.
        refreshTask();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        loadMoreTask();
    }

    private void loadMoreTask() {
        // Page is advanced before the request; onFailure, or a request that is not sent, steps it
        // back so a retry asks for the same page. The type_id argument is sent with every page.
        currentPage++;
        // A false return means the request was not sent; the check after this call undoes the page
        // step.
        boolean result = KuwoRestClient.get(UrlUtils.getNearByFanli(OkitApplication.city_id,String.valueOf(OkitApplication.lontitude),String.valueOf(OkitApplication.latitude), type_id, "" + currentPage), getActivity(),new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                parser = new SearchParser();
                try {
                    dynamic = parser.parseJSON(content);
                    if (dynamic != null) {
                        ArrayList<SearchBean> newListbean = dynamic.getList();
                        // When the page is empty or missing, existing rows are kept and a
                        // no-more-data toast is shown.
                        if (newListbean != null && newListbean.size() > 0) {
                            Listbean.addAll(newListbean);
                            adapter.notifyDataSetChanged();
                            // The items are already referenced from Listbean, so clearing the
                            // parser's list leaves the shown rows intact.
                            newListbean.clear();
                        } else {
                            ToastUtils.makeTextLong(getActivity(), "没有更多数据了~");
                        }
                        // Stops the footer spinner on this path; the catch block, onFailure and
                        // the not-sent branch stop it on theirs.
                        mAbPullToRefreshView.onFooterLoadFinish();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An answer that is not JSON is taken as onFailure takes a failed request.
                    currentPage--;
                    mAbPullToRefreshView.onFooterLoadFinish();
                }
            }
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                currentPage--;
                mAbPullToRefreshView.onFooterLoadFinish();
            }
        });
        if (!result) {
            currentPage--;
            mAbPullToRefreshView.onFooterLoadFinish();
        }

    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        refreshTask();
    }


    private void refreshTask() {
        // The full-screen dialog appears only when nothing is shown yet; with rows present, the
        // header spinner is the only indicator.
        if (Listbean == null || Listbean.size() == 0) {
            dialog = new CustomProgressDialog(getActivity(), "正在加载中", R.anim.ic_loading);
            dialog.show();
        }
        // Reset to 1 before the request so that a footer load after this refresh asks for page 2.
        currentPage = 1;
        // Logs the page-1 URL with an empty tag; the request on the next line uses the same URL.
        Log.e("",UrlUtils.getNearByFanli(OkitApplication.city_id,String.valueOf(OkitApplication.lontitude),String.valueOf(OkitApplication.latitude), type_id, "" + currentPage));
        boolean result = KuwoRestClient.get(UrlUtils.getNearByFanli(OkitApplication.city_id,String.valueOf(OkitApplication.lontitude),String.valueOf(OkitApplication.latitude), type_id, "" + currentPage), getActivity(),new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                // Called for every HTTP success before parsing; if parsing then throws, the catch
                // replaces it with the no-network view.
                whenLoadSuccess();

                parser = new SearchParser();
                try {
                    dynamic = parser.parseJSON(content);
                    if (dynamic != null) {
                        ArrayList<SearchBean> newListbean = dynamic.getList();
                        // A refresh that returns no items keeps the old rows. For example, 8 rows
                        // stay after an empty answer, and the no-content view shows only if
                        // Listbean is still empty.
                        if (newListbean != null && newListbean.size() > 0) {
                            Listbean.clear();
                            Listbean.addAll(newListbean);
                            adapter.notifyDataSetChanged();
                            newListbean.clear();
                        }
                        if (Listbean.size() == 0) {
                            whenNoContent("暂无内容");
                        }
                        mAbPullToRefreshView.onHeaderRefreshFinish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An answer that is not JSON is taken as onFailure takes a failed request.
                    whenNonet();
                    mAbPullToRefreshView.onHeaderRefreshFinish();
                }
                // The dialog is dismissed on both the parsed and the parse-error paths.
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                whenNonet();
                mAbPullToRefreshView.onHeaderRefreshFinish();
            }
        });
        // If the request was never sent, the same cleanup runs as in onFailure: dismiss the
        // dialog, show the no-network view and end the header refresh.
        if (!result) {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            whenNonet();
            mAbPullToRefreshView.onHeaderRefreshFinish();
        }
    }

}
