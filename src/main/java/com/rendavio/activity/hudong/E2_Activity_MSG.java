/*
 * Shows a paged list of notices with pull-to-refresh, load-more, tap-to-open and swipe-to-delete.
 * initDate fetches the page in pageid. isRefresh decides whether the result replaces the list or
 * is added to the end. onRefresh and onLoadMore set both values before calling initDate.
 * delBBsNotice asks the server to delete one notice and removes it from list_mgs only after the
 * server confirms. The adapter reads list_mgs directly, so each change is followed by
 * notifyDataSetChanged.
 */
package com.rendavio.activity.hudong;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.rendavio.R;
import com.rendavio.adapter.E1_Adapter_Hudong_Msg;
import com.rendavio.base.BaseActivity;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.BaseBean;
import com.rendavio.bean.E1_Bean_MSG;
import com.rendavio.bean.list.E1_List_MSG;
import com.rendavio.util.JumperUtils;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.rendavio.widget.PullToRefreshSwipeMenuListView;
import com.rendavio.widget.PullToRefreshSwipeMenuListView.IXListViewListener;
import com.rendavio.widget.PullToRefreshSwipeMenuListView.OnMenuItemClickListener;
import com.rendavio.widget.PullToRefreshSwipeMenuListView.OnSwipeListener;
import com.rendavio.widget.swipemenulistview.SwipeMenu;
import com.rendavio.widget.swipemenulistview.SwipeMenuCreator;
import com.rendavio.widget.swipemenulistview.SwipeMenuItem;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.Date;

public class E2_Activity_MSG extends BaseActivity implements IXListViewListener {
    private PullToRefreshSwipeMenuListView mListView;
    private E1_Adapter_Hudong_Msg adapter;
    /**
     * Holds the last parsed reply, whether from a list load or a delete.
     */
    private BaseBean bean_base;
    private E1_Bean_MSG bean_msg;
    /**
     * The page number starts at 1 and is reset on refresh. Load more increments it before the
     * request, and a failed request rolls it back.
     */
    int pageid = 1;
    private ArrayList<E1_List_MSG> list_mgs = new ArrayList<E1_List_MSG>();
    /**
     * Starts as true so the first load from onCreate replaces the list instead of adding to it.
     */
    private boolean isRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e1_layout_msg);
        initNonetAndProgressLayout();
        initView();
        initDate();
    }

    private void initDate() {
        // The same request serves the first load, refresh and load-more. Only pageid and isRefresh
        // tell them apart.
        KuwoRestClient.get(UrlUtils.getNoticeList(pageid, OkitApplication.securityKey), this,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog();
                        // The refresh time is updated when each request starts, not when it
                        // succeeds.
                        mListView.setRefreshTime(new Date().toLocaleString());
                    }

                    ;

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        dismissProgressDialog();
                        // Both loading indicators are stopped because this handler cannot tell
                        // which gesture started the request.
                        mListView.stopLoadMore();
                        mListView.stopRefresh();
                        // An empty reply changes nothing and does not roll back pageid.
                        if (!content.isEmpty()) {
                            try {
                                bean_base = JSON
                                        .parseObject(content, BaseBean.class);
                            } catch (JSONException e) {
                                // An answer that is not JSON fails the load, so a load-more is undone.
                                e.printStackTrace();
                                if (pageid > 1) {
                                    pageid--;
                                }
                                return;
                            }
                            // Only status 1 is read as a notice list. The same content is parsed a
                            // second time into the full bean.
                            if (bean_base.getStatus() == 1) {
                                bean_msg = JSON.parseObject(content,
                                        E1_Bean_MSG.class);
                                if (isRefresh) {
                                    list_mgs.clear();
                                }
                                list_mgs.addAll(bean_msg.getList());
                                adapter.notifyDataSetChanged();
                                // The placeholder is shown only when nothing is in the list after
                                // merging. An empty extra page does not trigger it while earlier
                                // rows remain.
                                if(list_mgs.size()<=0){
                                    whenNoContent("暂无消息");
                                }
                            } else {
                                // On any other status the placeholder appears only during a
                                // refresh, and pageid is not rolled back here.
                                if (isRefresh)
                                    whenNoContent(bean_base.getMessage());
                                ToastUtils.makeTextLong(E2_Activity_MSG.this, bean_base.getMessage());
                            }
                        }
                    }

                    ;

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        dismissProgressDialog();
                        mListView.stopLoadMore();
                        mListView.stopRefresh();
                        // A failed load-more is undone, so the next one asks for the same page again.
                        if (pageid > 1) {
                            pageid--;
                        }
                    }
                });
    }

    private void initView() {
        mListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.mListView);
        adapter = new E1_Adapter_Hudong_Msg(this, list_mgs);
        mListView.setAdapter(adapter);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Bundle bundle = new Bundle();
                // The tapped position is offset by one: the row at position 1 opens the notice at
                // index 0 of list_mgs.
                bundle.putString("tid", list_mgs.get(position - 1).getTid());
                JumperUtils.JumpTo(E2_Activity_MSG.this,
                        E2_Activity_Details.class, bundle);
            }
        });
        // step 1. create a MenuCreator
        initSwipeMenuListView();
        setHeaderTitle("动态通知");
        this.registerOnBack();
    }

    /**
     * 滑动删除
     */
    private void initSwipeMenuListView() {
        // 设置一个创建器创建一个menu
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        E2_Activity_MSG.this);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
                        0x25)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set a icon
                deleteItem.setIcon(R.drawable.ic_delete);

                menu.addMenuItem(deleteItem);

            }
        };
        // set creator
        mListView.setMenuCreator(creator);

        mListView
                .setOnMenuItemClickListener(new OnMenuItemClickListener() {

                    @Override
                    public void onMenuItemClick(int position, SwipeMenu menu,
                                                int index) {
                        // Index 0 is the only menu item the creator adds.
                        switch (index) {
                            case 0:// 删除
                                delBBsNotice(position);
                                break;
                            default:
                                break;
                        }
                    }
                });

        mListView.setOnSwipeListener(new OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
                // swipe start
            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end
            }
        });

    }

    protected void delBBsNotice(final int position) {
        // The swipe position is used directly as the list_mgs index, without the offset used when
        // a row is tapped.
        KuwoRestClient.get(UrlUtils.delBBsNotice(list_mgs.get(position).getTid(), OkitApplication.securityKey), this, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            ;

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                dismissProgressDialog();
                if (!content.isEmpty()) {
                    try {
                        bean_base = JSON
                                .parseObject(content, BaseBean.class);
                    } catch (JSONException e) {
                        // An answer that is not JSON is left as a failed request.
                        e.printStackTrace();
                        return;
                    }
                    // The row is removed only when the server answers with status 1. The server's
                    // message is shown either way.
                    if (bean_base.getStatus() == 1) {
                        list_mgs.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                    ToastUtils.makeTextLong(E2_Activity_MSG.this, bean_base.getMessage());
                }
            }

            ;

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                dismissProgressDialog();
            }
        });
    }

    private int dp2px(int dp) {
        // Converts density-independent pixels to pixels and truncates the result. For example, at
        // density 2.0, 90 becomes 180.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                getResources().getDisplayMetrics());
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        // A refresh always goes back to page 1. The list is cleared only after the new page
        // arrives.
        pageid = 1;
        initDate();
    }

    @Override
    public void onLoadMore() {
        isRefresh = false;
        // pageid is increased before the request. onFailure and the JSON error path undo the
        // increase.
        pageid++;
        initDate();
    }
}
