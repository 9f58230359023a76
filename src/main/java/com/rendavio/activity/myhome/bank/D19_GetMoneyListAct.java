/*
 * Lists the withdrawal records of one chosen year-month in a pull-to-refresh list. A header view
 * holds the month chooser and the month's total. refreshTask asks for page 1 and replaces the
 * rows, and loadMoreTask asks for the next page and appends to them. Both read the month from
 * textView4 and share currentPage, Listbean, parser and dynamic. Tapping a row opens
 * D19_GetMoneyDetails with that row's order number.
 */
package com.rendavio.activity.myhome.bank;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.rendavio.R;
import com.rendavio.adapter.D19_GetMoneyListAdapter;
import com.rendavio.base.BaseActivity;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.GetMoney;
import com.rendavio.bean.GetMoneyData;
import com.rendavio.parser.GetMoneyParser;
import com.rendavio.util.JumperUtils;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.rendavio.widget.CustomProgressDialog;
import com.rendavio.widget.pickerview.TimePickerView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;

public class D19_GetMoneyListAct extends BaseActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener {

	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView mListView = null;
	private View topView;
	private LinearLayout chooise_date_lin;
	private TextView textView4, count_money;
	TimePickerView pvTime;
	private CustomProgressDialog dialog;
	/**
	 * Set to 1 by every refresh, so the first footer load asks for page 2.
	 */
	private int currentPage = 0;
	private D19_GetMoneyListAdapter adapter;
	private GetMoneyParser parser;
	private GetMoney dynamic;
	/**
	 * Given to the adapter and then edited in place, with each change followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<GetMoneyData> Listbean = new ArrayList<GetMoneyData>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d19_getmoneylist_layout);
		// Inflated before initView, because initView looks up the month and total views inside it.
		topView = mInflater.inflate(R.layout.d19_getmoneylist_topview, null);
		initView();
	}

	private void initView() {
		registerOnBack();
		setHeaderTitle("提现记录");
		initNonetAndProgressLayout();
		// Only months of the previous and the current calendar year can be picked, and the wheels
		// do not wrap around.
		pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH);
		Calendar calendar = Calendar.getInstance();
		pvTime.setRange(calendar.get(Calendar.YEAR) - 1,
				calendar.get(Calendar.YEAR));
		pvTime.setTime(new Date());
		pvTime.setCyclic(false);
		pvTime.setCancelable(true);
		count_money = (TextView) topView.findViewById(R.id.count_money);
		chooise_date_lin = (LinearLayout) topView
				.findViewById(R.id.chooise_date_lin);
		textView4 = (TextView) topView.findViewById(R.id.textView4);
		// 时间选择后回调
		pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				// The chosen month is written to textView4 before the refresh, because refreshTask
				// reads its query month from that text.
				textView4.setText(getTime(date));
				refreshTask();
			}
		});
		// Starts on the current month, so the first refreshTask asks for it.
		textView4.setText(getTime(new Date()));
		chooise_date_lin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pvTime.show();
			}
		});
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		mListView = (ListView) findViewById(R.id.mListView);
		adapter = new D19_GetMoneyListAdapter(this, Listbean);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// The header view takes list position 0, so the first record is at position 1 and
				// index 0 of Listbean. The header was added as not selectable, so it is not
				// clicked as a row.
				bundle.putString("order_num", Listbean.get(position - 1)
						.getOrder_num());
				JumperUtils.JumpTo(D19_GetMoneyListAct.this,
						D19_GetMoneyDetails.class, bundle);
			}
		});
		// Added before setAdapter, since older Android versions reject addHeaderView after an
		// adapter is set.
		mListView.addHeaderView(topView, null, false);
		mListView.setAdapter(adapter);
		// 设置监听器
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		// The first load runs only once the header, adapter and listeners are all in place.
		refreshTask();
	}

	// 获取时间
	public static String getTime(Date date) {
		// Formats the date as a four-digit year, a hyphen and a two-digit month. This is both the
		// shown text and the month sent to the server.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
		return format.format(date);
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		loadMoreTask();
	}

	private void loadMoreTask() {
		// The page is advanced before the request and stepped back when it fails or its answer does
		// not parse or has no list, so a failed load retries the same page.
		currentPage++;
		KuwoRestClient.get(UrlUtils.getCashList(textView4.getText().toString(),
				OkitApplication.securityKey, currentPage + ""), this,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						parser = new GetMoneyParser();
						try {
							dynamic = parser.parseJSON(content);
							// An answer without list (a session the server no longer knows) is
							// taken as a failed load.
							if (dynamic != null && dynamic.getList() != null) {
								ArrayList<GetMoneyData> newListbean = dynamic
										.getList().getData();
								if (newListbean != null
										&& newListbean.size() > 0) {
									// Rows are added to the end and earlier pages stay. Clearing
									// newListbean afterwards leaves Listbean untouched, because
									// addAll copied the element references.
									Listbean.addAll(newListbean);
									adapter.notifyDataSetChanged();
									newListbean.clear();
								} else {
									// An empty page ends paging with a toast, and the list is not
									// changed.
									ToastUtils.makeTextLong(
											D19_GetMoneyListAct.this,
											"没有更多数据了~");
								}
								// The footer spinner is stopped on every path, including parse
								// errors and network failure.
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
		refreshTask();
	}

	private void refreshTask() {
		dialog = new CustomProgressDialog(this, "正在加载中...",
				R.anim.ic_loading);
		dialog.show();
		// Reset before the request, so the page number sent is always 1 and later footer loads
		// continue from it.
		currentPage = 1;
		boolean result = KuwoRestClient.get(UrlUtils.getCashList(textView4
				.getText().toString(), OkitApplication.securityKey, currentPage
				+ ""), this, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				whenLoadSuccess();
				parser = new GetMoneyParser();
				try {
					dynamic = parser.parseJSON(content);
					// An answer without list (a session the server no longer knows) keeps the old
					// rows, as a failed refresh does.
					if (dynamic != null && dynamic.getList() != null) {
						ArrayList<GetMoneyData> newListbean = dynamic.getList()
								.getData();
						// The "" + turns the returned total into a string whatever its type.
						count_money.setText(""
								+ dynamic.getList().getCount_money());
						// Cleared before adding, so a refresh replaces the rows instead of
						// appending. When the new page is empty the list ends up empty and the
						// no-content view is shown.
						Listbean.clear();
						if (newListbean != null && newListbean.size() > 0) {
							Listbean.addAll(newListbean);
							newListbean.clear();
						}
						adapter.notifyDataSetChanged();
						if (Listbean.size() == 0) {
							whenNoContent("暂无提现记录");
						}
						mAbPullToRefreshView.onHeaderRefreshFinish();
						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
						}
					} else {
						mAbPullToRefreshView.onHeaderRefreshFinish();
						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mAbPullToRefreshView.onHeaderRefreshFinish();
					if (dialog != null) {
						dialog.dismiss();
						dialog = null;
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// On a network failure the old rows stay in place and the no-network view is
				// shown.
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
				whenNonet();
				mAbPullToRefreshView.onHeaderRefreshFinish();
			}
		});
		// A false result means the request was never sent, so no handler callback will close the
		// dialog; it is closed here.
		if (!result) {
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
			whenNonet();
		}
	}
}
