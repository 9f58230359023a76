/*
 * Handles taps on calendar day cells and loads that day's orders into a pull-to-refresh list. A
 * tap marks the tapped cell and restores the one tapped before it, then builds a year-month-day
 * string. It stores the string and reloads page 1 of the orders for it. Pulling down reloads page
 * 1 for the stored string, and pulling up appends the next page. Both loads call
 * KuwoRestClient.get with the security key and the page, parse with MyOrderParser, and share
 * Listbean, the adapter and currentPage. A first-page load that returns items slides the calendar
 * layout up and hides it through mHandler.
 */
package com.rendavio.widget.calendar;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.rendavio.R;
import com.rendavio.activity.main.DetailShop;
import com.rendavio.activity.myhome.D15_Calendar_ShouMoneyAct;
import com.rendavio.adapter.CheckHistoryAdapter;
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
 * One instance handles taps on calendar cells and is also the pull-down and pull-up listener for
 * the list; initView registers it for the last two.
 */
public class CalendarItemOnclickListener implements AdapterView.OnItemClickListener,AbPullToRefreshView.OnFooterLoadListener,AbPullToRefreshView.OnHeaderRefreshListener{

    private static final String TAG = CalendarItemOnclickListener.class.getCanonicalName();

    private Context context;
    private Activity activity;
    /**
     * Stays empty until a day is tapped, so an earlier pull in either direction sends an empty
     * date to getOrderCander.
     */
    private String order_dateString = "";
    private LinearLayout root_calendar_layout_id;

    /**
     * initView runs at once and calls methods on the views it looks up, so the activity must
     * already hold the refresh view, the list and the calendar layout, or this throws.
     */
    public CalendarItemOnclickListener(Context context, Activity activity) {

        this.context = context;
        this.activity = activity;
        initView();
    }
    /**
     * The page last requested: a refresh sets it to 1, and each load-more asks for the next one.
     */
    private int currentPage =1;
    private AbPullToRefreshView mAbPullToRefreshView = null;
    private ListView mListView = null;
    private MyOrderParser parser;

    private MyOrder dynamic;
    private CheckHistoryAdapter adapter;
    /**
     * The same list object is cleared and refilled in place and never replaced, so every adapter
     * built over it shows the current rows.
     */
    private ArrayList<MyOrderBean> Listbean = new ArrayList<MyOrderBean>();
    private void initView() {
        mAbPullToRefreshView = (AbPullToRefreshView)activity. findViewById(R.id.mPullRefreshView);
        mListView = (ListView) activity.findViewById(R.id.mListView);
        root_calendar_layout_id= (LinearLayout) activity.findViewById(R.id.root_calendar_layout_id);
        //设置监听器
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);

        //设置进度条的样式
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(activity.getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(activity.getResources().getDrawable(R.drawable.progress_circular));

        // This adapter wraps Listbean, so load-more only needs addAll followed by
        // notifyDataSetChanged.
        adapter =new CheckHistoryAdapter(activity,Listbean);

        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // position is used directly as the index into Listbean; the uid, the company as
                // title and the shop id go to DetailShop in a Bundle.
                bundle.putString("UID",Listbean.get(position).getUid());
                bundle.putString("TITLE",Listbean.get(position).getCompany());
                bundle.putString("SHOPID",Listbean.get(position).getShop_id());
                JumperUtils.JumpTo(activity,DetailShop.class,bundle);
            }
        });
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        loadMoreTask(order_dateString);
    }
    private void loadMoreTask(String times){

        // The page number goes up before the request is sent. A failed, unreadable or unsent load
        // lowers it again, so the next load asks for the same page.
        currentPage += 1;
        // A false return from get is treated below like a failed request.
        boolean mIsSuccess = KuwoRestClient.get(UrlUtils.getOrderCander(times, OkitApplication.securityKey, ""+currentPage),
                activity, new AsyncHttpResponseHandler() {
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
                            // Only a response whose status is 1 is parsed into rows; otherwise the
                            // footer is still finished below.
                            if(jsonObject.getInt("status") == 1){
                                dynamic = parser.parseJSON(content);
                                if(dynamic != null){
                                    ArrayList<MyOrderBean> newListbean = dynamic.getList();
                                    // A null or empty page leaves the rows as they are and shows a
                                    // no-more-data toast.
                                    if(newListbean != null && newListbean.size() > 0){

                                        Listbean.addAll(newListbean);
                                        adapter.notifyDataSetChanged();
                                        // addAll has already copied the references into Listbean,
                                        // so clearing the parser's list does not empty the shown
                                        // rows.
                                        newListbean.clear();
                                    }else{
                                        ToastUtils.makeTextLong(activity,"没有更多数据了~");
                                    }
                                }
                            }
                            mAbPullToRefreshView.onFooterLoadFinish();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            currentPage --;
                            mAbPullToRefreshView.onFooterLoadFinish();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        currentPage --;
                        mAbPullToRefreshView.onFooterLoadFinish();
                    }
                });
        if(!mIsSuccess){
            currentPage --;
            mAbPullToRefreshView.onFooterLoadFinish();
        }
    }
    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        refreshTask(order_dateString);
    }
    private  CustomProgressDialog dialog;
    private void refreshTask(String times){
        // The blocking dialog appears only when nothing is shown yet; with rows on screen the
        // header's own progress bar shows the load.
        if(Listbean == null || Listbean.size()== 0){
            dialog = new CustomProgressDialog(activity,"正在加载中",R.anim.ic_loading);
            dialog.show();
        }
        // Resetting to 1 means the next footer load asks for page 2.
        currentPage = 1;
        boolean mIsSuccess = KuwoRestClient.get(UrlUtils.getOrderCander(times, OkitApplication.securityKey, ""+currentPage),
                activity, new AsyncHttpResponseHandler() {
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
                                if(jsonObject.getInt("status") == 1){
                                    dynamic = parser.parseJSON(content);
                                    if(dynamic != null){
                                        ArrayList<MyOrderBean> newListbean = dynamic.getList();
                                        if(newListbean != null && newListbean.size() > 0){
                                            //执行动画
                                            Animation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                                                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
                                            // The translation runs from 0 to -1.0 of the layout's
                                            // own height on the y axis, so the calendar slides up
                                            // out of view over 500 ms.
                                            mHiddenAction.setDuration(500);
                                            root_calendar_layout_id.startAnimation(mHiddenAction);
                                            // Message 0 makes mHandler set the calendar layout to
                                            // GONE; it is sent with no delay.
                                            mHandler.sendEmptyMessage(0);
                                            //执行刷新数据
                                            Listbean.clear();
                                            Listbean.addAll(newListbean);
                                            // A new adapter is built over the same list and set on
                                            // the ListView instead of notifying the old one.
                                            adapter =new CheckHistoryAdapter(activity,Listbean);

                                            mListView.setAdapter(adapter);
                                            newListbean.clear();
                                        }else{
                                            // An empty first page shows a no-data toast and clears
                                            // the rows; the calendar layout stays visible.
                                            ToastUtils.makeTextLong(activity,"暂无数据");
                                            Listbean.clear();
                                            adapter =new CheckHistoryAdapter(activity,Listbean);
                                            mListView.setAdapter(adapter);
                                        }
                                    }
                                }
                    // The server message is shown for every response that parses as JSON, whatever
                    // the status. If "message" is missing, getString throws and the catch still
                    // finishes the header.
                    ToastUtils.makeTextLong(activity,jsonObject.getString("message"));
                    mAbPullToRefreshView.onHeaderRefreshFinish();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mAbPullToRefreshView.onHeaderRefreshFinish();
                            }
                        // The dialog is dismissed after both the normal and the JSON-error path,
                        // and set to null so later checks see that no dialog is open.
                        if (dialog!=null){
                            dialog.dismiss();
                            dialog = null;
                        }

            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // On a network failure the rows are left as they were; only the dialog and the
                // header spinner are closed.
                if (dialog!=null){
                    dialog.dismiss();
                    dialog = null;
                }
                mAbPullToRefreshView.onHeaderRefreshFinish();
            }
        });
        // When the call returns false the dialog is dismissed and the header finished here as
        // well, so neither stays on screen.
        if(!mIsSuccess){
            if (dialog!=null){
                dialog.dismiss();
                dialog = null;
            }
            mAbPullToRefreshView.onHeaderRefreshFinish();
        }
    }
    /**
     * Created with no Looper argument, so it handles messages on the thread that built this
     * object, the thread that also touched the views in initView.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            if(msg.what == 0){
                //隐藏日历布局
                root_calendar_layout_id.setVisibility(View.GONE);

            }
        }
    };


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CalendarAdapter.CalendarItemViewHolder clickItemViewHodler = (CalendarAdapter.CalendarItemViewHolder) view.getTag();

        // calV and the previous-click fields are static members of the calendar activity, shared
        // by every tap. The tapped cell is highlighted first, and the earlier cell is restored
        // only when it is a different view, so tapping the same cell twice keeps its highlight.
        D15_Calendar_ShouMoneyAct.calV.setCheckedBackground(view);
        if (D15_Calendar_ShouMoneyAct.previousOnclickDateView != null &&
                D15_Calendar_ShouMoneyAct.previousOnclickDateView != view) {

            D15_Calendar_ShouMoneyAct.calV.recoverStyle(D15_Calendar_ShouMoneyAct.previousOnclickDateView,
                    D15_Calendar_ShouMoneyAct.previousOnclickDateViewPosition);
        }

        // Saved so the next tap can restore this cell using the position array filled below.
        D15_Calendar_ShouMoneyAct.previousOnclickDateView = view; 	//存放当前点击对象
        // The day comes from the date item at the tapped grid position, while year and month come
        // from the month calV is showing.
        int day = D15_Calendar_ShouMoneyAct.calV.getDateByClickItem(position).getDay();//得到点击的日
        int year = D15_Calendar_ShouMoneyAct.calV.getShowYear();
        int month = D15_Calendar_ShouMoneyAct.calV.getShowMonth();

        //将当前位置、当前日期、星期几保存起来
        D15_Calendar_ShouMoneyAct.previousOnclickDateViewPosition[0] = position;
        D15_Calendar_ShouMoneyAct.previousOnclickDateViewPosition[1] = day;
        // Slot 2 gets getWeekdayOfMonth for the shown year and month, which does not depend on the
        // tapped day. Slot 0 holds the position and slot 1 the day, and recoverStyle receives the
        // whole array on the next tap.
        D15_Calendar_ShouMoneyAct.previousOnclickDateViewPosition[2]
                = (new SpecialCalendar()).getWeekdayOfMonth(year, month);
        Log.e(TAG, year + "-" + month + "-" + day);
        // The parts are joined without zero padding, so month 3 and day 5 end in "-3-5".
        order_dateString = "" + year + "-" + month +
                "-" + day;
        // The string is stored before loading, so later pulls in either direction reuse the same
        // date.
        refreshTask(year+"-"+month+"-"+day);


    }

    public void resetItems(int year, int month, int day) {
    }
}
