/*
 * Shows a paged list of the user's orders for one order type, loaded from the server with
 * pull-down refresh and pull-up loading. refreshTask resets to page 1 and replaces the contents of
 * Listbean, while loadMoreTask asks for the next page and appends to it. Both paths change
 * Listbean in place and then call notifyDataSetChanged on the adapter built over it. currentPage
 * is shared between the two paths: loading more advances it before the request and steps it back
 * on a parse error, an HTTP failure or an unsent request, so the next pull asks for the same page
 * again. Tapping a row opens the order status screen for that row's order.
 */
package com.rendavio.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.rendavio.R;
import com.rendavio.activity.main.A10_OrderStatus;
import com.rendavio.adapter.MyOrderListAdapter;
import com.rendavio.base.BaseFragment;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.MyOrder;
import com.rendavio.bean.MyOrderBean;
import com.rendavio.parser.MyOrderParser;
import com.rendavio.util.JumperUtils;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.rendavio.widget.CustomProgressDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单列表，支持下拉刷新和上拉加载
 */
public class D18_MyOrderListFragment3 extends BaseFragment implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

    /** The order list's type_id: 2 未消费 here; the other tabs are this list for their type. */
    protected String type_id = "2";

    /**
     * Root view inflated in onCreateView; initView looks up every child widget through it.
     */
    private View view;

    /**
     * Page number placed in each request URL. It is 1 after a refresh and goes up by one for each
     * load-more.
     */
    private int currentPage = 1;

    private MyOrderParser parser;

    /**
     * Last parsed response. Every successful call overwrites it.
     */
    private MyOrder dynamic;

    private AbPullToRefreshView mAbPullToRefreshView = null;

    private ListView mListView = null;

    private MyOrderListAdapter adapter;
    private CustomProgressDialog dialog;
    /**
     * Rows shown by the list. The code only changes it with clear and addAll, each time followed
     * by notifyDataSetChanged.
     */
    private ArrayList<MyOrderBean> Listbean = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.d18_myorderfragment_layout, null);
        initNonetAndProgressLayout(view);

        initView();
        return view;
    }

    private void initView() {
        mAbPullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.mPullRefreshView);

        mListView = (ListView) view.findViewById(R.id.mListView);

        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        // The header and footer spinners use the same circular progress drawable.
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));

        adapter = new MyOrderListAdapter(getActivity(), Listbean);
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // position is used directly as an index into Listbean, because no header views are
                // added to this ListView.
                bundle.putSerializable("OrderBean", Listbean.get(position));
                bundle.putString("status", Listbean.get(position).getStatus());
                bundle.putString("Shop_Name", Listbean.get(position).getCompany());
                JumperUtils.JumpTo(getActivity(), A10_OrderStatus.class, bundle);
            }
        });

        // The first load runs at once. Listbean is still empty at this point, so refreshTask also
        // shows the blocking progress dialog.
        refreshTask();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        loadMoreTask();
    }

    private void loadMoreTask() {
        // Advanced before the URL is built, so the request asks for the next page. For example,
        // after a refresh currentPage goes from 1 to 2, and a failed request sets it back to 1.
        currentPage++;

        boolean result = KuwoRestClient.get(UrlUtils.getUserOrderList(type_id, OkitApplication.securityKey, currentPage + ""), getActivity(), new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                parser = new MyOrderParser();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // Only a response with status 1 is parsed and appended. Any other status falls
                    // through to the message toast below.
                    if(jsonObject.getInt("status") == 1){
                    dynamic = parser.parseJSON(content);
                    if (dynamic != null) {

                        ArrayList<MyOrderBean> newListbean = dynamic.getList();

                        if (newListbean != null && newListbean.size() > 0) {
                            Listbean.addAll(newListbean);

                            adapter.notifyDataSetChanged();

                            // Clears the parsed list after its items have been copied into
                            // Listbean.
                            newListbean.clear();

                        } else {
                            // An empty page is treated as the end of the data, and a toast is
                            // shown instead of new rows.
                            ToastUtils.makeTextLong(getActivity(), "\u6ca1\u6709\u66f4\u591a\u6570\u636e\u4e86~");
                        }
                    }
                    }
                    // The server's message is shown for every response that parses as JSON,
                    // whatever its status, so it can follow the toast above.
                    ToastUtils.makeTextLong(getActivity(), jsonObject.getString("message"));
                    mAbPullToRefreshView.onFooterLoadFinish();

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not valid JSON undoes the page advance and stops the footer
                    // spinner.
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

        // A false return from KuwoRestClient.get is handled like a failed request: the page is
        // rolled back and the footer spinner is stopped.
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
        // The blocking dialog is shown only when there are no rows yet, such as on the first load
        // or after an empty result. A pull on a filled list relies only on the header spinner.
        if (Listbean == null || Listbean.size() == 0) {
            dialog = new CustomProgressDialog(getActivity(), "\u6b63\u5728\u52a0\u8f7d\u4e2d", R.anim.ic_loading);
            dialog.show();
        }

        // A refresh always restarts from page 1, whatever load-more had reached.
        currentPage = 1;


        boolean result = KuwoRestClient.get(UrlUtils.getUserOrderList(type_id, OkitApplication.securityKey, currentPage + ""), getActivity(), new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                whenLoadSuccess();
                parser = new MyOrderParser();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if(jsonObject.getInt("status") == 1){
                    dynamic = parser.parseJSON(content);

                    if (dynamic != null) {

                        ArrayList<MyOrderBean> newListbean = dynamic.getList();

                        // The old rows are cleared only after a non-null parse result, so a
                        // response that fails to parse keeps the rows already on screen.
                        Listbean.clear();

                        if (newListbean != null && newListbean.size() > 0) {

                            Listbean.addAll(newListbean);

                            newListbean.clear();
                        }

                        adapter.notifyDataSetChanged();
                        // A refresh that returns no rows switches the fragment to its no-content
                        // state.
                        if (Listbean.size() == 0) {
                            whenNoContent("\u6682\u65e0\u5185\u5bb9");
                        }
                    }
                    }

                    ToastUtils.makeTextLong(getActivity(), jsonObject.getString("message"));
                    mAbPullToRefreshView.onHeaderRefreshFinish();

                } catch (JSONException e) {
                    e.printStackTrace();
                    mAbPullToRefreshView.onHeaderRefreshFinish();
                }

                // The dialog is dismissed and set to null after both the parsed path and the
                // JSON-error path. This lets the next refresh decide afresh whether to show one.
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
                // On an HTTP failure the dialog goes away and the no-network state is shown in its
                // place.
                whenNonet();
                mAbPullToRefreshView.onHeaderRefreshFinish();
            }
        });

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
