/*
 * Lists this shop's recruitment ads page by page from getRecruitbyShopid: pull-down reloads page 1
 * and pull-up appends the next page. Listbean is the list shared by both tasks and RecruitAdapter;
 * refresh replaces its contents, load-more appends to it, and a confirmed delete removes a bean
 * once the server answers status 1. Publishing and editing go through D25_PushZhaopinAct for a
 * result, and any RESULT_OK reloads from page 1.
 */
package com.rendavio.activity.myhome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.fragment.AbAlertDialogFragment;
import com.ab.util.AbDialogUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.rendavio.R;
import com.rendavio.base.BaseActivity;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.RecruitBean;
import com.rendavio.util.JumperUtils;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.PubSharedPreferences;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 招聘管理：本店的招聘信息，可发布、编辑（D25_PushZhaopinAct）和删除
 */
public class D26_ZhaopinListAct extends BaseActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

	/**
	 * Request codes for D25_PushZhaopinAct; onActivityResult does not tell them apart.
	 */
	private static final int FLAG_PUBLISH = 0x001;
	private static final int FLAG_UPDATE = 0x002;

	/**
	 * Last page requested; loadMoreTask raises it before sending and lowers it again when the
	 * request fails or is not sent, so the same page is asked for next time.
	 */
	private int currentPage = 1;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView mListView = null;
	private RecruitAdapter adapter;
	private ArrayList<RecruitBean> Listbean = new ArrayList<RecruitBean>();
	/**
	 * The shop whose ads are listed, read from PubSharedPreferences under "shop_id".
	 */
	private String shop_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d26_zhaopinlist_layout);
		initView();
	}

	private void initView() {
		initNonetAndProgressLayout();
		registerOnBack();
		setHeaderTitle("招聘管理");
		setHeaderRightBtn("发布", R.drawable.btn_right, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				JumperUtils.JumpToForResult(D26_ZhaopinListAct.this, D25_PushZhaopinAct.class, FLAG_PUBLISH);
			}
		});
		shop_id = PubSharedPreferences.getUserValue(this, "shop_id", "String");

		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		mListView = (ListView) findViewById(R.id.mListView);
		adapter = new RecruitAdapter();
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// D25 edits the ad it is given under "RecruitBean"
				Bundle bundle = new Bundle();
				// position indexes Listbean directly, matching RecruitAdapter, whose rows come
				// from the same list.
				bundle.putSerializable("RecruitBean", Listbean.get(position));
				JumperUtils.JumpToForResult(D26_ZhaopinListAct.this, D25_PushZhaopinAct.class, bundle, FLAG_UPDATE);
			}
		});
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		refreshTask();
	}

	/**
	 * The ads of one page, or null when the answer's status is not 1.
	 */
	private ArrayList<RecruitBean> parseRecruits(String content) throws JSONException {
		JSONObject jsonObject = new JSONObject(content);
		// getInt throws JSONException when "status" is missing, which the callers catch.
		if (jsonObject.getInt("status") != 1) {
			return null;
		}
		// optString gives an empty string when "list" is absent; a null result from parseArray is
		// passed on as null, and anything else is copied into an ArrayList.
		List<RecruitBean> recruits = JSON.parseArray(jsonObject.optString("list"), RecruitBean.class);
		return recruits == null ? null : new ArrayList<RecruitBean>(recruits);
	}

	private void refreshTask() {
		// Every refresh restarts at page 1, so a later pull-up asks for page 2.
		currentPage = 1;
		boolean result = KuwoRestClient.get(
				UrlUtils.getRecruitbyShopid(shop_id, currentPage + "", OkitApplication.securityKey), this,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						showProgressDialog();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						whenLoadSuccess();
						try {
							ArrayList<RecruitBean> newListbean = parseRecruits(content);
							// A status other than 1 keeps the old rows; a successful empty page
							// clears them.
							if (newListbean != null) {
								Listbean.clear();
								Listbean.addAll(newListbean);
								adapter.notifyDataSetChanged();
							}
							// An empty list after the update, including one that was already
							// empty, shows the hint to publish.
							if (Listbean.size() == 0) {
								whenNoContent("暂无招聘信息，点击右上角发布");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Runs after the try block, so the header stops spinning even when parsing
						// failed.
						mAbPullToRefreshView.onHeaderRefreshFinish();
						dismissProgressDialog();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						mAbPullToRefreshView.onHeaderRefreshFinish();
						dismissProgressDialog();
						whenNonet();
					}
				});
		// A false result from get is handled like a network failure: the header stops and the
		// no-network view shows.
		if (!result) {
			mAbPullToRefreshView.onHeaderRefreshFinish();
			whenNonet();
		}
	}

	private void loadMoreTask() {
		currentPage++;
		boolean result = KuwoRestClient.get(
				UrlUtils.getRecruitbyShopid(shop_id, currentPage + "", OkitApplication.securityKey), this,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						try {
							ArrayList<RecruitBean> newListbean = parseRecruits(content);
							// A null or empty page shows the no-more toast and leaves the list
							// unchanged.
							if (newListbean != null && newListbean.size() > 0) {
								Listbean.addAll(newListbean);
								adapter.notifyDataSetChanged();
							} else {
								ToastUtils.makeTextLong(D26_ZhaopinListAct.this, "没有更多数据了~");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						mAbPullToRefreshView.onFooterLoadFinish();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// Steps back so the next pull-up retries the same page: a failed page 3
						// leaves currentPage at 2 and the next pull asks for 3 again.
						currentPage--;
						mAbPullToRefreshView.onFooterLoadFinish();
					}
				});
		if (!result) {
			currentPage--;
			mAbPullToRefreshView.onFooterLoadFinish();
		}
	}

	/**
	 * Only the positive button deletes; the negative one does nothing.
	 */
	private void confirmDelete(final RecruitBean bean) {
		AbDialogUtil.showAlertDialog(this, "提示", "确定删除“" + bean.getTitle() + "”吗？",
				new AbAlertDialogFragment.AbDialogOnClickListener() {

					@Override
					public void onPositiveClick() {
						delete(bean);
					}

					@Override
					public void onNegativeClick() {
					}
				});
	}

	private void delete(final RecruitBean bean) {
		KuwoRestClient.get(UrlUtils.deleteRecruit(bean.getId(), OkitApplication.securityKey), this,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						showProgressDialog();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						dismissProgressDialog();
						try {
							JSONObject jsonObject = new JSONObject(content);
							ToastUtils.makeTextLong(getApplicationContext(), jsonObject.getString("message"));
							if (jsonObject.getInt("status") == 1) {
								// bean is the object getView took from Listbean, so remove(Object)
								// drops that row.
								Listbean.remove(bean);
								adapter.notifyDataSetChanged();
								if (Listbean.size() == 0) {
									whenNoContent("暂无招聘信息，点击右上角发布");
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						dismissProgressDialog();
					}
				});
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		refreshTask();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		loadMoreTask();
	}

	@Override
	protected void goLoadData() {
		// Answers BaseActivity's reload hook with the same page-1 refresh as pull-down.
		refreshTask();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// D25 answers RESULT_OK once the ad is saved
		if (resultCode == RESULT_OK) {
			// Results from FLAG_PUBLISH and FLAG_UPDATE both take this path since requestCode is
			// not read; any other result code leaves the list as it is.
			refreshTask();
		}
	}

	/**
	 * 招聘信息行：职位、薪资、人数和删除
	 */
	private class RecruitAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return Listbean.size();
		}

		@Override
		public Object getItem(int position) {
			return Listbean.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, but the texts and the delete listener are set again on
			// every call, so a row never keeps an older bean.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.d26_zhaopinlist_item, null);
			}
			final RecruitBean bean = Listbean.get(position);
			((TextView) convertView.findViewById(R.id.recruit_title_tv)).setText(bean.getTitle());
			((TextView) convertView.findViewById(R.id.recruit_salary_tv)).setText(bean.getSalary());
			((TextView) convertView.findViewById(R.id.recruit_heads_tv)).setText("招聘人数:" + bean.getHeads() + "人");
			// The listener keeps the row's bean rather than its position, so delete acts on the ad
			// shown in that row.
			convertView.findViewById(R.id.recruit_delete_tv).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					confirmDelete(bean);
				}
			});
			return convertView;
		}
	}
}
