/*
 * Shows a form for publishing a new job posting or editing an existing one, then sends it to the
 * server. onCreate reads an optional RecruitBean from the intent; a non-empty id makes the submit
 * button call updateData instead of postData. goLoadData fetches salary ranges and welfare labels:
 * the ranges fill a list shown in a dialog opened from the salary TextView, and the welfare names
 * become tappable labels whose selection is recorded in wallyStr. On submit, checkFormat copies
 * every field into member strings and validates them, and the chosen request joins the selected
 * welfare names and posts everything; a response status of 1 returns RESULT_OK and closes the
 * screen.
 */
package com.rendavio.activity.myhome;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rendavio.R;
import com.rendavio.adapter.ChooiseSalaryAdapter;
import com.rendavio.base.BaseActivity;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.RecruitBean;
import com.rendavio.bean.Salary;
import com.rendavio.bean.SalaryBean;
import com.rendavio.bean.SalaryTwo;
import com.rendavio.parser.SalaryParser;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.PubSharedPreferences;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.rendavio.widget.BGAFlowLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布/编辑招聘
 */
public class D25_PushZhaopinAct extends BaseActivity implements
		View.OnClickListener {

	private BGAFlowLayout mFlowLayout;// 流式布局
	/**
	 * Welfare names from the server, indexed the same way as Views, status and wallyStr; null
	 * until the options response arrives.
	 */
	private String[] mVals = null;
	/**
	 * initData writes Views[i] and status[i] for every welfare entry; both are sized to the
	 * welfare list when it arrives.
	 */
	private TextView[] Views = new TextView[15];
	/**
	 * Each row's single element is "0" for an unselected welfare label or "1" for a selected one;
	 * the label's click listener flips it.
	 */
	private String[][] status = new String[15][1];// 状态

	private ChooiseSalaryAdapter typeAdapter;

	private TextView type_tv;

	private ListView typelistView;
	private View typeView;

	private int width;
	private int height;

	private AlertDialog typeDialog;

	private EditText zhiwei_name_et;
	private EditText gangwei_intro_et;
	private EditText head_et;
	private EditText email_et;
	private EditText lianxiren_et;
	private EditText phone_et;

	private TextView nextstep_tv;

	private Salary salary = null;
	private SalaryTwo salaryTwo = null;
	/**
	 * Salary options; the dialog list adapter and its item-click handler both index into this list
	 * by position.
	 */
	private ArrayList<SalaryBean> Listbean = null;
	private ArrayList<SalaryBean> wallybean = null;

	private SalaryParser parser = null;

	private String zhiwei_name = "";
	private String gangwei_intro = "";
	private String head = "";
	private String email = "";
	private String lianxiren = "";
	private String phone = "";
	private String salaryStr = "";

	/**
	 * Slot i is null until label i is first tapped, then mVals[i] + "," when selected, or "" when
	 * deselected. Sized to the welfare list when it arrives.
	 */
	private String[] wallyStr = new String[100];
	/**
	 * Comma-joined selected welfare names with the trailing comma removed; reassigned only when at
	 * least one label is selected, otherwise it keeps its previous value, which starts empty.
	 */
	private String welfareid = "";// 福利
	private RecruitBean RecruitBean = null;

	/**
	 * Non-empty only when an existing posting with an id was passed in; it chooses update over add
	 * and makes the salary text come from the bean instead of the first option.
	 */
	private String id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.d25_pushzhaopin_layout);

		// Screen size is kept so the salary dialog can be sized as a fraction of it.
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels;
		height = metric.heightPixels;

		RecruitBean = (RecruitBean) getIntent().getSerializableExtra(
				"RecruitBean");

		if (RecruitBean != null) {
			if (!RecruitBean.getId().equalsIgnoreCase("")) {
				id = RecruitBean.getId();
			}
		}

		// The load callbacks use typelistView, type_tv and mFlowLayout, which initView assigns;
		// they arrive through the main thread's message queue, so they run after onCreate returns.
		goLoadData();
		initView();
	}

	private void initView() {

		registerOnBack();

		mFlowLayout = (BGAFlowLayout) findViewById(R.id.flowlayout);

		type_tv = (TextView) findViewById(R.id.type_tv);
		type_tv.setOnClickListener(this);

		zhiwei_name_et = (EditText) findViewById(R.id.zhiwei_name_et);
		gangwei_intro_et = (EditText) findViewById(R.id.gangwei_intro_et);
		head_et = (EditText) findViewById(R.id.head_et);
		email_et = (EditText) findViewById(R.id.email_et);
		lianxiren_et = (EditText) findViewById(R.id.lianxiren_et);
		phone_et = (EditText) findViewById(R.id.phone_et);

		nextstep_tv = (TextView) findViewById(R.id.nextstep_tv);
		nextstep_tv.setOnClickListener(this);

		// Prefills the text fields when editing; the salary text is set later in the load
		// callback, once the options have arrived.
		if (RecruitBean != null) {
			zhiwei_name_et.setText(RecruitBean.getTitle());
			gangwei_intro_et.setText(RecruitBean.getDuty());
			head_et.setText(RecruitBean.getHeads());
			email_et.setText(RecruitBean.getEmail());
			lianxiren_et.setText(RecruitBean.getContact());
			phone_et.setText(RecruitBean.getPhone());

			setHeaderTitle("编辑");
		} else {
			setHeaderTitle("发布招聘");
		}

		// The dialog content is inflated once here and reused; the dialog itself is built on the
		// first tap of type_tv.
		typeView = mInflater.inflate(R.layout.choose_salary_dialog, null);
		typelistView = (ListView) typeView.findViewById(R.id.mListView);

		typelistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is a position in Listbean because the adapter was built from that list; the
				// text set here is what checkFormat later submits as the salary.
				type_tv.setText(Listbean.get(arg2).getName());
				if (typeDialog.isShowing()) {
					typeDialog.dismiss();
				}
			}
		});
	}

	@Override
	protected void goLoadData() {
		super.goLoadData();

		// Requests the salary ranges and welfare labels in one call.
		KuwoRestClient.get(UrlUtils.getSalary(OkitApplication.securityKey),
				this, new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					@Deprecated
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);

						parser = new SalaryParser();

						try {
							// A JSONException from parsing skips everything below it, leaving the
							// list and the labels empty.
							salary = parser.parseJSON(content);

							salaryTwo = salary.getList();

							if (salaryTwo != null) {
								Listbean = salaryTwo.getSalary();
								wallybean = salaryTwo.getWelfare();
							}

							if (Listbean != null) {
								if (Listbean.size() > 0) {
									typeAdapter = new ChooiseSalaryAdapter(
											getApplicationContext(), Listbean);
									typelistView.setAdapter(typeAdapter);

									// When editing, the saved salary text is kept; a new posting
									// defaults to the first option in the list.
									if (id != null && !id.equalsIgnoreCase("")) {
										type_tv.setText(RecruitBean
												.getSalary());
									} else {
										type_tv.setText(Listbean.get(0)
												.getName());
									}
								}
							}

							if (wallybean != null) {
								if (wallybean.size() > 0) {
									// All four arrays are resized to the welfare count n so labels
									// 0..n-1 line up across them; wallyStr is replaced with
									// all-null slots, dropping earlier selections.
									mVals = new String[wallybean.size()];
									Views = new TextView[wallybean.size()];
									status = new String[wallybean.size()][1];
									wallyStr = new String[wallybean.size()];

									for (int i = 0; i < wallybean.size(); i++) {
										mVals[i] = wallybean.get(i).getName();
									}
									initData();// 初始化数据
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					@Deprecated
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}
				});

	}

	/**
	 * 显示福利标签，点击切换选中状态
	 */
	public void initData() {
		// The loop variable is not final, so the anonymous listener cannot capture it; each
		// label's index travels in its tag and is read back when tapped.
		for (int i = 0; i < wallybean.size(); i++) {
			status[i][0] = "0";// 初始状态为0
			// getLabel also stores the new label in Views[i], which is why Views[i] can be used on
			// the next lines.
			mFlowLayout.addView(getLabel(mVals[i], i), new ViewGroup.MarginLayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			Views[i].setTag(i);
			Views[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int i = (Integer) v.getTag();
					// Example: if mVals[2] is "A", the first tap sets status "1", the filled
					// background and wallyStr[2] = "A,"; a second tap sets status "0", the empty
					// background and wallyStr[2] = "".
					if (status[i][0].equalsIgnoreCase("0")) {
						status[i][0] = "1";
						Views[i].setBackgroundResource(R.drawable.d25_fuli_full);
						wallyStr[i] = mVals[i] + ",";

					} else {
						status[i][0] = "0";
						Views[i].setBackgroundResource(R.drawable.d25_fuli_none);
						wallyStr[i] = "";

					}
				}

			});
		}

	}

	private TextView getLabel(String text, int i) {
		TextView label = new TextView(this);
		label.setTextColor(Color.BLACK);
		// This starting background is replaced by one of the two welfare drawables after the first
		// tap.
		label.setBackgroundResource(R.drawable.d05_status_selector);
		label.setGravity(Gravity.CENTER);
		label.setSingleLine();
		// Padding of 5 dp is converted to pixels for the current screen density.
		int padding = BGAFlowLayout.dp2px(this, 5);
		label.setPadding(padding, padding, padding, padding);
		label.setText(text);
		Views[i] = label;
		return label;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.type_tv:
			// The first tap creates the dialog; after show() its window is sized and given
			// typeView as its content.
			if (typeDialog == null) {
				typeDialog = new AlertDialog.Builder(D25_PushZhaopinAct.this).create();
				typeDialog.setCanceledOnTouchOutside(true);
				typeDialog.show();

				WindowManager.LayoutParams params = typeDialog.getWindow().getAttributes();
				// Integer division happens first: a 1079-pixel width gives 1079 / 5 = 215, times 4
				// = 860.
				params.width = width / 5 * 4;
				params.height = height / 5 * 3;
				typeDialog.getWindow().setAttributes(params);

				Window window = typeDialog.getWindow();
				window.setContentView(typeView);
			} else {
				// Later taps show the same dialog again, so the list and its adapter are kept.
				typeDialog.show();
			}
			break;
		case R.id.nextstep_tv:

			if (id != null && !id.equalsIgnoreCase("")) {
				updateData();
			} else {
				postData();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 提交前的数据验证
	 * 
	 * @return 数据是否完整
	 */
	private boolean checkFormat() {

		// Fields are checked in order: title, duty, salary, heads, contact, phone, email. Only the
		// first empty one gets a toast, and true is returned only when all are non-empty. The
		// member strings filled here are what postData and updateData send, so this must run
		// before either builds its params.
		boolean checked = false;
		zhiwei_name = zhiwei_name_et.getText().toString();
		gangwei_intro = gangwei_intro_et.getText().toString();
		head = head_et.getText().toString();
		lianxiren = lianxiren_et.getText().toString();
		phone = phone_et.getText().toString();
		email = email_et.getText().toString();

		salaryStr = type_tv.getText().toString();

		// Only the exact empty string fails; a value of spaces passes.
		if (zhiwei_name != null && !zhiwei_name.equalsIgnoreCase("")) {
			if (gangwei_intro != null && !gangwei_intro.equalsIgnoreCase("")) {
				if (salaryStr != null && !salaryStr.equalsIgnoreCase("")) {
					if (head != null && !head.equalsIgnoreCase("")) {
						if (lianxiren != null && !lianxiren.equalsIgnoreCase("")) {
							if (phone != null && !phone.equalsIgnoreCase("")) {
								if (email != null && !email.equalsIgnoreCase("")) {
									checked = true;
								} else {
									ToastUtils.makeTextLong(
											getApplicationContext(), "请输入您的常用邮箱");
								}
							} else {
								ToastUtils.makeTextLong(
										getApplicationContext(), "请输入您的联系方式");
							}
						} else {
							ToastUtils.makeTextLong(getApplicationContext(),
									"请输入联系人姓名");
						}
					} else {
						ToastUtils.makeTextLong(getApplicationContext(),
								"请输入您要招聘的人数");
					}
				} else {
					ToastUtils.makeTextLong(getApplicationContext(), "请选择薪资范围");
				}
			} else {
				ToastUtils.makeTextLong(getApplicationContext(), "请输入您要招聘的岗位职责");
			}
		} else {
			ToastUtils.makeTextLong(getApplicationContext(), "请输入您要招聘的岗位名称");
		}

		return checked;
	}

	/**
	 * 更新
	 */
	private void updateData() {
		if (checkFormat()) {
			// The shop id comes from stored user preferences and is sent as shopid.
			String shop_id = PubSharedPreferences.getUserValue(
					getApplicationContext(), "shop_id", "String");

			RequestParams params = new RequestParams();
			params.put("id", id);
			params.put("title", zhiwei_name);
			params.put("salary", salaryStr);
			params.put("heads", head);
			params.put("contact", lianxiren);
			params.put("email", email);
			params.put("phone", phone);
			params.put("duty", gangwei_intro);
			params.put("shopid", shop_id);

			if (wallyStr != null && wallyStr.length > 0) {

				// Slots never tapped are null and deselected slots are "", so both add nothing.
				// Example: {"A,", null, "", "C,"} gives "A,C,", then "A,C" after the trailing
				// comma is cut.
				String aString = "";
				for (int i = 0; i < wallyStr.length; i++) {
					if (wallyStr[i] != null) {
						aString = aString + wallyStr[i];
					}
				}

				if (aString != null && !aString.equalsIgnoreCase("")) {
					welfareid = aString.substring(0, aString.length() - 1);
				}

			}

			params.put("welfareid", welfareid);
			params.put("securityKey", OkitApplication.securityKey);

			KuwoRestClient.post(UrlUtils.updateRecruit(), params, this,
					new AsyncHttpResponseHandler() {
						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						@Deprecated
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);

							try {
								// The reply must contain "message" and "status"; if either is
								// missing, getString or getInt throws and the exception is only
								// printed.
								JSONObject jsonObject = new JSONObject(content);

								// The server message is shown whatever the status is.
								ToastUtils.makeTextLong(
										getApplicationContext(),
										jsonObject.getString("message"));

								int status = jsonObject.getInt("status");

								switch (status) {
								// Only status 1 returns RESULT_OK to the caller and closes the
								// screen; any other status leaves the form open for another try.
								case 1:
									Intent intent = new Intent();
									setResult(RESULT_OK, intent);
									finish();
									break;

								default:
									break;
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						@Override
						@Deprecated
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);

						}

					});

		}
	}

	/**
	 * 添加
	 */
	private void postData() {
		// Builds the same request as updateData, without an id, and posts it to the add endpoint.
		if (checkFormat()) {

			String shop_id = PubSharedPreferences.getUserValue(
					getApplicationContext(), "shop_id", "String");

			RequestParams params = new RequestParams();
			params.put("title", zhiwei_name);
			params.put("salary", salaryStr);
			params.put("heads", head);
			params.put("contact", lianxiren);
			params.put("email", email);
			params.put("phone", phone);
			params.put("duty", gangwei_intro);
			params.put("shopid", shop_id);

			if (wallyStr != null && wallyStr.length > 0) {

				String aString = "";
				for (int i = 0; i < wallyStr.length; i++) {
					if (wallyStr[i] != null) {
						aString = aString + wallyStr[i];
					}
				}

				if (aString != null && !aString.equalsIgnoreCase("")) {
					// Same join as in updateData: the trailing comma from the last selected name
					// is cut.
					welfareid = aString.substring(0, aString.length() - 1);
				}

			}

			params.put("welfareid", welfareid);
			params.put("securityKey", OkitApplication.securityKey);

			KuwoRestClient.post(UrlUtils.addZhaopin(), params, this,
					new AsyncHttpResponseHandler() {
						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						@Deprecated
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);

							try {
								JSONObject jsonObject = new JSONObject(content);

								ToastUtils.makeTextLong(
										getApplicationContext(),
										jsonObject.getString("message"));

								int status = jsonObject.getInt("status");

								switch (status) {
								// On success the caller gets RESULT_OK with an empty intent and
								// this screen finishes.
								case 1:
									Intent intent = new Intent();
									setResult(RESULT_OK, intent);
									finish();
									break;

								default:
									break;
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						@Override
						@Deprecated
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);

						}

					});

		}
	}

}
