/*
 * Lists the user's shops page by page under a header that shows shop count and two profit totals.
 * The first load and every pull-down call refreshTask, which requests page 1, fills the header and
 * replaces the rows. A pull-up calls loadMoreTask, which asks for the next page and appends its
 * rows. Both share currentPage, the parser and result fields, and Listbean, which is the same list
 * the adapter draws from. Tapping a row opens that shop's detail screen.
 */
package com.rendavio.activity.myhome;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.rendavio.R;
import com.rendavio.activity.main.DetailShop;
import com.rendavio.adapter.MyShopAdapter;
import com.rendavio.base.BaseActivity;
import com.rendavio.bean.MyShop;
import com.rendavio.bean.MyShopBean;
import com.rendavio.bean.MyShopSeller;
import com.rendavio.parser.MyShopParser;
import com.rendavio.util.JumperUtils;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.PubSharedPreferences;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.rendavio.widget.CustomProgressDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 我的商铺
 * 
 */
public class MyShopAct extends BaseActivity implements
        AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

    /**
     * Read from preferences in initView and sent with every page request, so it must be set before
     * refreshTask runs.
     */
    private String uid = "";
    private MyShopParser parser;
    private MyShop dynamic;
    private int Count = 0, profit = 0;
    private TextView count_tv, profit_tv, profit_a_tv;
    private MyShopSeller seller;

    /**
     * Stays 0 until the first refresh sets it to 1. After that it holds the last page asked for,
     * and loadMoreTask requests the page after it.
     */
    private int currentPage = 0;

    private AbPullToRefreshView mAbPullToRefreshView = null;
    private ListView mListView = null;
    private MyShopAdapter adapter;
    /**
     * The adapter is built over this very list, so rows are changed by editing it in place and
     * then calling notifyDataSetChanged, never by assigning a new list.
     */
    private ArrayList<MyShopBean> Listbean = new ArrayList<MyShopBean>();

    /**
     * Holds the count and profit TextViews. It is added to the list as a non-selectable header
     * row, which shifts item positions by one.
     */
    private View topView;
    private CustomProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d05_myshop_layout);
        // Must be inflated before initView, because initView looks up its TextViews and adds it to
        // the ListView.
        topView = mInflater.inflate(R.layout.d05_myshop_topview, null);
        initView();
    }

    private void initView() {
        initNonetAndProgressLayout();
        registerOnBack();
        setHeaderTitle("我的商铺");
        uid = PubSharedPreferences.getUserValue(this, "uid", "String");

        count_tv = (TextView) topView.findViewById(R.id.count_tv);
        profit_tv = (TextView) topView.findViewById(R.id.profit_tv);
        profit_a_tv = (TextView) topView.findViewById(R.id.has_payed_tv);

        mAbPullToRefreshView = (AbPullToRefreshView) this
                .findViewById(R.id.mPullRefreshView);
        mListView = (ListView) this.findViewById(R.id.mListView);
        // The header is added before setAdapter, as older platform versions require for
        // addHeaderView.
        mListView.addHeaderView(topView, null, false);
        adapter = new MyShopAdapter(this, Listbean);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // The header row comes first and takes no taps, so position - 1 picks the entry.
                // Entries whose uid is null or "0" do not open a shop page.
                if (Listbean.get(position - 1).getUid() != null
                        && !Listbean.get(position - 1).getUid()
                                .equalsIgnoreCase("0")) {
                    Bundle bundle = new Bundle();
                    // DetailShop receives the shop owner's uid, the shop name as title and the
                    // shop id under these three keys.
                    bundle.putString("UID", Listbean.get(position - 1).getUid());
                    bundle.putString("TITLE", Listbean.get(position - 1)
                            .getShop_name());
                    bundle.putString("SHOPID", Listbean.get(position - 1)
                            .getShop_id());
                    JumperUtils.JumpTo(MyShopAct.this, DetailShop.class, bundle);
                }
            }
        });
        // 设置监听器
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);

        // 设置进度条的样式
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
                getResources().getDrawable(
                        R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
                getResources().getDrawable(
                        R.drawable.progress_circular));
        // The screen's first data load; it shows the progress dialog and fills page 1.
        refreshTask();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // A pull-up asks for the next page; its rows are appended below the current ones.
        loadMoreTask();
    }

    /**
     * 加载更多任务
     */
    private void loadMoreTask() {
        // The page number goes up before the request; a failure or an answer that does not parse or
        // has no list takes it back down so a retry asks for the same page.
        currentPage++;
        KuwoRestClient.get(UrlUtils.getMyShop(uid, currentPage + ""), this,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        parser = new MyShopParser();
                        try {
                            dynamic = parser.parseJSON(content);
                            // An answer without list (a refusal) is taken as a failed load.
                            if (dynamic != null && dynamic.getList() != null) {
                                ArrayList<MyShopBean> newListbean = dynamic
                                        .getList().getData();
                                if (newListbean != null
                                        && newListbean.size() > 0) {
                                    // The new rows are appended, so 10 shown rows plus a page of
                                    // 10 gives 20. newListbean can be cleared afterwards because
                                    // addAll has already copied its element references into
                                    // Listbean.
                                    Listbean.addAll(newListbean);
                                    adapter.notifyDataSetChanged();
                                    newListbean.clear();
                                } else {
                                    ToastUtils.makeTextLong(MyShopAct.this,
                                            "没有更多数据了~");
                                }
                                mAbPullToRefreshView.onFooterLoadFinish();
                            } else {
                                currentPage--;
                                mAbPullToRefreshView.onFooterLoadFinish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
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
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // A pull-down starts over from page 1, replacing the rows instead of appending.
        refreshTask();
    }

    /**
     * 刷新任务
     */
    private void refreshTask() {
        // A new dialog is made for each refresh and dismissed in onSuccess, in onFailure, or below
        // when the request is not sent. Each path sets it to null so the same dialog is never
        // dismissed twice.
        dialog = new CustomProgressDialog(this, "正在加载中...", R.anim.ic_loading);
        dialog.show();
        // A refresh always restarts paging, so a later pull-up asks for page 2.
        currentPage = 1;
        // The boolean returned by KuwoRestClient.get is checked after the call to run the
        // no-network cleanup below.
        boolean result = KuwoRestClient.get(UrlUtils.getMyShop(uid,
                currentPage + ""), this,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        // Runs on any successful HTTP answer, before the body is parsed.
                        whenLoadSuccess();
                        parser = new MyShopParser();
                        try {
                            dynamic = parser.parseJSON(content);
                            // An answer without list (a refusal) keeps the current rows, as a
                            // failed refresh does.
                            if (dynamic != null && dynamic.getList() != null) {
                            	ArrayList<MyShopBean> newListbean = dynamic
                                        .getList().getData();
                            	// A null or empty count shows "0" rather than blank text.
                            	if(dynamic.getList().getCount() != null && !dynamic.getList().getCount().equalsIgnoreCase("")){
                            		count_tv.setText(dynamic.getList().getCount());
                            	}else{
                            		count_tv.setText("0");
                            	}
                                // Both profit figures are turned into text by string
                                // concatenation.
                                profit_tv.setText("" + dynamic.getList().getProfit());
                                profit_a_tv.setText("" + dynamic.getList().getProfit_a());
                                if (newListbean != null
                                        && newListbean.size() > 0) {
                                    // Old rows are replaced only when the new page has entries.
                                    // The empty-state message depends on the total row count, so
                                    // it appears only when nothing is left to show.
                                    Listbean.clear();
                                    Listbean.addAll(newListbean);
                                    adapter.notifyDataSetChanged();
                                    newListbean.clear();
                                }
                                if(Listbean.size() == 0){
                                	whenNoContent("暂无商铺");
                                }
                                mAbPullToRefreshView.onHeaderRefreshFinish();
                            } else {
                                mAbPullToRefreshView.onHeaderRefreshFinish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mAbPullToRefreshView.onHeaderRefreshFinish();
                        }
                        // The dialog is dismissed only after parsing ends, whether parsing
                        // succeeded or threw.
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
                        // A failed request shows the no-network view and stops the pull-down
                        // animation. Rows already loaded stay in Listbean.
                        whenNonet();
                        mAbPullToRefreshView.onHeaderRefreshFinish();
                    }
                });

        // When the request is not sent, this does the same dialog cleanup and no-network display
        // that onFailure does.
        if (!result) {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            whenNonet();
        }
    }
}
