/*
 * Runs the "my" page of the app in one fragment, showing either a login form or a profile
 * dashboard depending on whether the static OkitApplication.securityKey is non-empty. On the login
 * path, Check validates the two fields and doLogin posts them. A status-1 reply fills userInfo,
 * copies its fields into PubSharedPreferences and static OkitApplication fields, logs into IM, and
 * then swaps in a fresh MyHomeFragment, which now sees a key and builds the dashboard. On the
 * dashboard path, initView first shows cached preference values. updateJifen then fetches the
 * user's current data with the key, stores it, and calls initView again so the screen matches the
 * reply. The fields view, userInfo and sp are shared between these steps, so each reader must run
 * after the step that sets it.
 */
package com.rendavio.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.YWLog;
import com.alibaba.mobileim.utility.IMPrefsTools;
import com.rendavio.R;
import com.rendavio.activity.myhome.AboutActivity;
import com.rendavio.activity.myhome.BankActivity;
import com.rendavio.activity.myhome.D14_ShopManageAct;
import com.rendavio.activity.myhome.D18_MyOrderListAct;
import com.rendavio.activity.myhome.FindPasswordAct;
import com.rendavio.activity.myhome.LoginActivity;
import com.rendavio.activity.myhome.MyJifenAct;
import com.rendavio.activity.myhome.PersonInfoAct;
import com.rendavio.activity.myhome.PushGuanggaoAct;
import com.rendavio.activity.myhome.RegisterAct;
import com.rendavio.base.BaseFragment;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.User;
import com.rendavio.bean.UserBean;
import com.rendavio.bean.UserInfo;
import com.rendavio.openim.sample.LoginSampleHelper;
import com.rendavio.openim.sample.NotificationInitSampleHelper;
import com.rendavio.openim.sample.UserProfileSampleHelper;
import com.rendavio.openim.ui.IM_CommonListAct_Txl;
import com.rendavio.openim.ui.PersonalHomePageAct;
import com.rendavio.parser.LoginParser;
import com.rendavio.util.CommonUtils;
import com.rendavio.util.ImageUtils;
import com.rendavio.util.JumperUtils;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.PubSharedPreferences;
import com.rendavio.util.StringUtil;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.rendavio.widget.MyDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.update.UmengUpdateAgent;

import org.json.JSONException;

/**
 * 我的模块
 */
public class MyHomeFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Log tag used by the IM login callbacks in LoginIM; it holds the simple name of
	 * LoginActivity, not of this fragment.
	 */
	private static final String TAG = LoginActivity.class.getSimpleName();

	/**
	 * Preference keys under which saveIdPasswordToLocal stores the IM user id and password through
	 * IMPrefsTools.
	 */
	private static final String USER_ID = "userId";
	private static final String PASSWORD = "password";

	/**
	 * Root view inflated in onCreateView; initLoginView and initView find their widgets inside it,
	 * so each must run only after the matching layout has been inflated.
	 */
	private View view;
	private Button message_iv;
	private EditText loginNameET, passwordET;
	private RelativeLayout d02_rl;
	private CheckBox rememberPassword;

	private TextView forgetPassword;

	/**
	 * Copied from the two edit texts by Check; doLogin sends them to the server and, when the
	 * remember box is ticked, saves them in sp.
	 */
	private String LoginName, password;
	private LoginParser LoginParser;
	/**
	 * Parsed result of the latest login or status request; userInfo is later read by LoginIM, its
	 * success callback and upDate, so those run only once it is assigned.
	 */
	private User user;
	private UserBean userBean;
	private UserInfo userInfo;
	private Button LoginBtn, register_btn;

	private ImageView help_iv, userlogo_iv;

	private LoginSampleHelper loginHelper;

	/**
	 * The "reme" preferences holding ISCHECK, USER_NAME and PASSWORD; it is assigned only in
	 * initLoginView, so on the dashboard path it stays unset.
	 */
	private SharedPreferences sp;

	private RelativeLayout mydingdan_rl, update_rl, persion_page_rela,
			push_Guanggao_rl, edit_myshop_rl, about_rl;

	private LinearLayout myjifen_rl, bankcard_lin,zhuanzhang_lin;

	private TextView count_tv, mobile_tv, username_tv, pending_settlement_tv,
			total_integral_tv;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	/**
	 * Values read back from PubSharedPreferences by initView for display; centerHelp receives the
	 * ISHELP_centerHelp flag that records whether the help overlay was dismissed.
	 */
	private String jifenString = "", mobileString = "", usernameString = "",
			pending_settlement = "", total_integral = "", avatar = "",
			securityKey = "", centerHelp = "", notice_num = "";

	/**
	 * The layout is chosen from the static securityKey: non-null and non-empty gives the dashboard
	 * plus an asynchronous refresh, anything else gives the login form. The IM login helper is
	 * fetched on both paths.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		loginHelper = LoginSampleHelper.getInstance();
		if (OkitApplication.securityKey != null
				&& !OkitApplication.securityKey.equalsIgnoreCase("")) {// 判断登录状态
			view = inflater.inflate(R.layout.d01_myhome_fragment, null);
			initView();
			// initView has already filled the screen from cached values; when the status reply
			// arrives, updateJifen stores the new values and runs initView again.
			updateJifen();
		} else {
			view = inflater.inflate(R.layout.d02_login_activity, null);
			initLoginView();
		}
		return view;
	}

	/**
	 * Builds the login form, restores remembered credentials, and keeps the ISCHECK flag in step
	 * with the checkbox.
	 */
	@SuppressWarnings("deprecation")
	private void initLoginView() {
		sp = getActivity().getSharedPreferences("reme",
				Context.MODE_PRIVATE);
		d02_rl = (RelativeLayout) view.findViewById(R.id.d02_rl);
		Bitmap bm = ImageLoader.getInstance().loadImageSync(
				"drawable://" + R.drawable.login_bg);
		Drawable drawable = new BitmapDrawable(bm);
		d02_rl.setBackground(drawable);
		loginNameET = (EditText) view.findViewById(R.id.LoginName);
		passwordET = (EditText) view.findViewById(R.id.password);
		CommonUtils.sethintSize(loginNameET, "输入您的手机号", 12);
		CommonUtils.sethintSize(passwordET, "输入您的密码", 12);
		LoginBtn = (Button) view.findViewById(R.id.login_btn);
		LoginBtn.setOnClickListener(mOnclickListener);

		register_btn = (Button) view.findViewById(R.id.register_btn);
		register_btn.setOnClickListener(mOnclickListener);

		rememberPassword = (CheckBox) view.findViewById(R.id.rememberPassword);
		forgetPassword = (TextView) view.findViewById(R.id.forgetPassword);
		forgetPassword.setOnClickListener(mOnclickListener);
		// Name and password are filled back in only when ISCHECK is true; the stored strings
		// default to empty.
		if (sp.getBoolean("ISCHECK", false)) {// ISCHECK为false说明没记住密码
			rememberPassword.setChecked(true);
			loginNameET.setText(sp.getString("USER_NAME", ""));
			passwordET.setText(sp.getString("PASSWORD", ""));
		}
		// help_iv is looked up in the host activity's layout, not in this fragment's view, and
		// doLogin later shows or hides it.
		help_iv = (ImageView) getActivity().findViewById(R.id.help_iv);
		rememberPassword
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Reads the checkbox state directly rather than the isChecked argument,
						// which carries the same value. commit writes the flag synchronously on
						// each toggle.
						if (rememberPassword.isChecked()) { // 记住密码被选中时
							// 因为在这里已经判断了是不是checked状态了，所以这一步对ischek进行修改直接设置为true就行了,其实这里就是用来做一个标记，判断这个复选框是不是已经被选
							sp.edit().putBoolean("ISCHECK", true).commit();
						} else { // 没有被选中的时候
							sp.edit().putBoolean("ISCHECK", false).commit();
						}
					}
				});
	}

	/**
	 * Handles the three login-form controls; dashboard controls go through the fragment's own
	 * onClick instead.
	 */
	View.OnClickListener mOnclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.forgetPassword:// 忘记密码
					JumperUtils.JumpTo(getActivity(), FindPasswordAct.class);
					break;
				case R.id.login_btn:// 登录
					initData();
					break;
				case R.id.register_btn:// 注册
					JumperUtils.JumpTo(getActivity(), RegisterAct.class);
					break;
			}
		}
	};

	private void initData() {
		// The network request is sent only when both fields pass Check.
		if(Check()){
			doLogin();
		}
	}

	/**
	 * Skips IM login with a toast when the IM channel reports no network. Otherwise it initialises
	 * the IM kit for the user's uid and logs in. It relies on userInfo having been set by doLogin,
	 * and an IM failure is only logged, so the app login that already stored its data is not
	 * undone.
	 */
	private void LoginIM() {
		if (YWChannel.getInstance().getNetWorkState().isNetWorkNull()) {
			Toast.makeText(getActivity(), "网络已断开，请稍后再试哦~", Toast.LENGTH_SHORT)
					.show();
		} else {
			// 初始化
			init(userInfo.getUid(), "YOUR_IM_APP_KEY");
			loginHelper.login_Sample(userInfo.getUid(), "YOUR_IM_PASSWORD", "YOUR_IM_APP_KEY",
					new IWxCallback() {
						@Override
						public void onSuccess(Object... arg0) {
							// On IM success, the uid and the IM password passed to login_Sample
							// are stored under the USER_ID and PASSWORD keys.
							saveIdPasswordToLocal(userInfo.getUid(), "YOUR_IM_PASSWORD");// 保存用户名
							YWLog.i(TAG, "login success!");
						}
						@Override
						public void onProgress(int arg0) {
						}
						@Override
						public void onError(int errCode, String info) {
							YWLog.w(TAG, "登录失败 错误码：" + errCode + "  错误信息："
									+ info);
						}
					});

		}
	}

	/**
	 * Order matters: the IM kit is initialised for this user id and app key first, and the profile
	 * and notification helpers are set up after it. LoginIM calls this before login_Sample.
	 */
	private void init(String userId, String appKey) {
		// 初始化IM SDK
		LoginSampleHelper.getInstance().initIMKit(userId, appKey);
		// 设置默认头像
		UserProfileSampleHelper.initProfileCallback();
		// 设置通知信息(角标数/通知栏提示音等)
		NotificationInitSampleHelper.init();
	}

	private void saveIdPasswordToLocal(String userId, String password) {
		IMPrefsTools.setStringPrefs(getActivity(), USER_ID, userId);
		IMPrefsTools.setStringPrefs(getActivity(), PASSWORD, password);
	}

	/*
	 * 提交登录
	 */
	private void doLogin() {
		// Sends username, password and the push registration id of this device. The progress
		// dialog opens in onStart and is closed in both onSuccess and onFailure.
		RequestParams rqParams = new RequestParams();
		rqParams.put("username", LoginName);
		rqParams.put("password", password);
		rqParams.put("device", UmengRegistrar.getRegistrationId(getActivity()));
		KuwoRestClient.post(UrlUtils.doLogin(), rqParams, getActivity(),
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						ShowDialog();

					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						DismissDialog();
						// A null or empty body only closes the dialog; nothing is parsed or
						// stored.
						if (content != null && !content.equalsIgnoreCase("")) {
							int status = 0;
							LoginParser = new LoginParser();
							try {
								user = LoginParser.parseJSON(content);
								if (user != null) {
									status = user.getStatus();
									// Status 1 is a successful login, and status 0 only shows the
									// server's message. Any other status, or a null parse result,
									// does nothing visible.
									if (status == 1) {
										// Credentials are saved only after a successful login with
										// the box ticked. Unticking clears ISCHECK but leaves the
										// old USER_NAME and PASSWORD in place, and initLoginView
										// ignores them while ISCHECK is false.
										if (rememberPassword.isChecked()) {// 检查记住密码是否被选中，如果被选中就把用户名和密码放到SharedPreferences中，下一次进来依然从SharedPreferences中获取用户名和密码
											SharedPreferences.Editor editor = sp.edit();
											editor.putString("USER_NAME", LoginName);
											editor.putString("PASSWORD", password);
											editor.commit();// 提交修改
										}
										// This branch reads getList and getUserinfo without null
										// checks, so it expects every status-1 reply to carry
										// both.
										userBean = user.getList();
										userInfo = userBean.getUserinfo();
										OkitApplication.uid = userInfo.getUid();
										// Each profile field is mirrored into PubSharedPreferences
										// as a string; numeric fields are turned into text by
										// appending "". initView, onClick and updateJifen read
										// these keys later.
										PubSharedPreferences.setUserValue(
												OkitApplication.context, "securityKey", userBean.getSecurityKey(),"String");
										PubSharedPreferences.setUserValue(
												OkitApplication.context, "uid", userInfo.getUid(), "String");
										PubSharedPreferences.setUserValue(
												OkitApplication.context, "username", userInfo.getUsername(), "String");
										PubSharedPreferences.setUserValue(
												OkitApplication.context, "nickname", userInfo.getNickname(), "String");
										PubSharedPreferences.setUserValue(
												OkitApplication.context, "avatar", userInfo.getAvatar(), "String");
										PubSharedPreferences.setUserValue(
												OkitApplication.context, "JIFEN", userInfo.getCredit7(), "String");
										PubSharedPreferences.setUserValue(
												OkitApplication.context, "mobile", userInfo.getMobile(), "String");
										PubSharedPreferences.setUserValue(
												OkitApplication.context, "sex", userInfo.getGender(), "String");
										PubSharedPreferences.setUserValue(
												OkitApplication.context, "realname",	userInfo.getRealname(), "String");
										PubSharedPreferences.setUserValue(
												OkitApplication.context, "location_text",userInfo.getLocation_text(), "String");
										PubSharedPreferences.setUserValue(
												OkitApplication.context, "shop_id",	userBean.getShop_id(), "String");
										PubSharedPreferences.setUserValue(
												OkitApplication.context, "shop_name",userInfo.getShop_name(), "String");
										PubSharedPreferences.setUserValue(
												OkitApplication.context, "end_date",userInfo.getEnd_date(), "String");
										PubSharedPreferences.setUserValue(
												OkitApplication.context, "w_profit",userInfo.getW_profit()+"", "String");
										PubSharedPreferences.setUserValue(
												OkitApplication.context, "price",userInfo.getPrice()+"", "String");
										PubSharedPreferences.setUserValue(
												OkitApplication.context, "zong",userInfo.getZong()+"", "String");
										PubSharedPreferences.setUserValue(OkitApplication.context, "name", userInfo.getName(), "String");
										PubSharedPreferences.setUserValue(OkitApplication.context, "card", userInfo.getCard(), "String");
										PubSharedPreferences.setUserValue(OkitApplication.context, "bank_cate", userInfo.getBank_cate(), "String");
										PubSharedPreferences.setUserValue(OkitApplication.context, "bank_card", userInfo.getBank_card(), "String");
										PubSharedPreferences.setUserValue(OkitApplication.context, "bank_log", userInfo.getBank_log(), "String");
										PubSharedPreferences.setUserValue(OkitApplication.context, "paypw", userInfo.getPaypw() + "", "String");
										PubSharedPreferences.setUserValue(OkitApplication.context, "notice_num", userInfo.getNotice_num() + "", "String");
										PubSharedPreferences.setUserValue(OkitApplication.context, "bbs_count", userInfo.getBbs_count() + "", "String");
										PubSharedPreferences.setUserValue(OkitApplication.context, "bbs_sign", userInfo.getBbs_sign(), "String");

										// The static fields mirror part of the same data.
										// securityKey is assigned here, before replaceFragment
										// below, because the new fragment's onCreateView reads it
										// to pick its layout.
										OkitApplication.card = userInfo
												.getCard();
										OkitApplication.name = userInfo.getName();
										OkitApplication.bankcard = userInfo.getBank_card();
										OkitApplication.bankcate = userInfo.getBank_cate();
										OkitApplication.bank_log = userInfo.getBank_log();
										OkitApplication.securityKey = userBean
												.getSecurityKey();
										// LoginIM and upDate both read the userInfo field assigned
										// just above.
										LoginIM();
										upDate();
										// If the server returned an empty key, the help overlay is
										// skipped. The fragment is still replaced, and the new one
										// inflates the login form again.
										if (OkitApplication.securityKey == null
												|| OkitApplication.securityKey
												.equalsIgnoreCase("")) {
											// 判断登录状态
										} else {
											centerHelp = PubSharedPreferences
													.getUserValue(getActivity(),
															"ISHELP_centerHelp",
															"String");
											// The help overlay appears while ISHELP_centerHelp is
											// empty. Tapping it stores "1" and hides it, so later
											// logins find "1" and keep it hidden.
											if (centerHelp == null
													|| centerHelp
													.equalsIgnoreCase("")) {
												help_iv.setVisibility(View.VISIBLE);
												Bitmap bm = ImageUtils
														.readBitMap(
																OkitApplication.context,
																R.drawable.help_personcenter);
												help_iv.setImageBitmap(bm);
												help_iv.setOnClickListener(new View.OnClickListener() {

													@Override
													public void onClick(
															View v) {
														PubSharedPreferences
																.setUserValue(
																		OkitApplication.context,
																		"ISHELP_centerHelp",
																		"1",
																		"String");
														help_iv.setVisibility(View.GONE);
													}
												});
											} else {
												help_iv.setVisibility(View.GONE);
											}
										}
										// Swaps in a fresh instance, which sees the non-empty key
										// now set and inflates the dashboard.
										replaceFragment(new MyHomeFragment(),
												getClass().getName().toString(),
												false);
										ToastUtils.makeTextLong(getActivity(),
												user.getMessage());
									} else if (status == 0) {
										ToastUtils.makeTextLong(getActivity(),
												user.getMessage());
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						DismissDialog();
					}
				});
	}

	/**
	 * Copies both fields and rejects an empty name first, then an empty password. Only length is
	 * checked, so a name of a single space passes.
	 */
	private boolean Check() {
		LoginName = loginNameET.getText().toString();
		password = passwordET.getText().toString();
		if (LoginName == null || LoginName.length() <= 0) {
			ToastUtils.makeTextLong(getActivity(), "用户名不能为空!");
			return false;

		} else if (password == null || password.length() <= 0) {
			ToastUtils.makeTextLong(getActivity(), "密码不能为空!");
			return false;
		}
		return true;

	}

	/*
	 * 查询积分
	 */
	protected void updateJifen() {
		if (OkitApplication.securityKey == null
				|| OkitApplication.securityKey.equals(""))
			return;
		KuwoRestClient.get(
				UrlUtils.checkLoginStatus(OkitApplication.securityKey),
				getActivity(), new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();

					}
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						// Only a body that StringUtil.isGoodJson accepts is parsed; anything else
						// leaves every stored value as it was.
						if (StringUtil.isGoodJson(content)) {
							LoginParser = new LoginParser();
							try {
								user = LoginParser.parseJSON(content);
								// A reply without a list leaves userInfo null, so nothing inside
								// the next block runs and the check after the catch returns.
								userInfo = user.getList() == null ? null : user.getList().getUserinfo();
								if (userInfo != null) {
									// Credit and end date are stored only when non-empty, so an
									// empty value from the server keeps the previous one. The
									// other fields are overwritten unconditionally.
									if (userInfo.getCredit7() != null
											&& !userInfo.getCredit7().equalsIgnoreCase("")) {
										PubSharedPreferences.setUserValue(
												OkitApplication.context, "JIFEN",
												userInfo.getCredit7(),"String");
									}
									if (userInfo.getEnd_date() != null
											&& !userInfo.getEnd_date().equalsIgnoreCase("")) {
										PubSharedPreferences.setUserValue(
												OkitApplication.context, "end_date",
												userInfo.getEnd_date(), "String");
									}
									PubSharedPreferences.setUserValue(OkitApplication.context, "name", userInfo.getName(), "String");
									PubSharedPreferences.setUserValue(OkitApplication.context, "card", userInfo.getCard(), "String");
									PubSharedPreferences.setUserValue(OkitApplication.context, "bank_cate", userInfo.getBank_cate(), "String");
									PubSharedPreferences.setUserValue(OkitApplication.context, "bank_card", userInfo.getBank_card(), "String");
									PubSharedPreferences.setUserValue(OkitApplication.context, "bank_log", userInfo.getBank_log(), "String");
									PubSharedPreferences.setUserValue(OkitApplication.context, "w_profit", userInfo.getW_profit()+"", "String");
									PubSharedPreferences.setUserValue(OkitApplication.context, "price", userInfo.getPrice()+"", "String");
									PubSharedPreferences.setUserValue(OkitApplication.context, "zong", userInfo.getZong()+"", "String");
									PubSharedPreferences.setUserValue(OkitApplication.context, "paypw", userInfo.getPaypw() + "", "String");
									PubSharedPreferences.setUserValue(OkitApplication.context, "notice_num", userInfo.getNotice_num() + "", "String");
									PubSharedPreferences.setUserValue(OkitApplication.context, "bbs_count", userInfo.getBbs_count() + "", "String");
									// code and chance are set only here, not by doLogin, so they
									// stay unset until a status refresh succeeds.
									OkitApplication.code = userInfo.getCode();
									OkitApplication.chance = userInfo.getChance();
									OkitApplication.name = userInfo.getName();
									OkitApplication.bankcard = userInfo.getBank_card();
									OkitApplication.bankcate = userInfo.getBank_cate();
									OkitApplication.bank_log = userInfo.getBank_log();
									OkitApplication.uid = userInfo.getUid();
									PubSharedPreferences.setUserValue(OkitApplication.context, "bbs_sign", userInfo.getBbs_sign(), "String");
									// upDate needs a non-null userInfo, which the enclosing check
									// ensures. initView then re-reads the keys just written, so
									// the counts on screen match this reply.
									upDate();
									initView();
								}
							} catch (JSONException e) {
								// If parseJSON throws, userInfo keeps whatever value it held
								// before this reply, and the block below writes that earlier
								// value's fields.
								e.printStackTrace();
							}
							// An answer without user info leaves nothing to save.
							if (userInfo == null) {
								return;
							}
							// 每次进来进行积分的更新
							if (userInfo.getEnd_date() != null
									&& !userInfo.getEnd_date().equalsIgnoreCase("")) {
								PubSharedPreferences.setUserValue(
										OkitApplication.context, "end_date",
										userInfo.getEnd_date(), "String");
							}
							PubSharedPreferences.setUserValue(
									OkitApplication.context, "name",
									userInfo.getName(), "String");
							PubSharedPreferences.setUserValue(
									OkitApplication.context, "card",
									userInfo.getCard(), "String");
							PubSharedPreferences.setUserValue(
									OkitApplication.context, "bank_cate",
									userInfo.getBank_cate(), "String");
							PubSharedPreferences.setUserValue(
									OkitApplication.context, "bank_card",
									userInfo.getBank_card(), "String");
							PubSharedPreferences.setUserValue(
									OkitApplication.context, "bank_log",
									userInfo.getBank_log(), "String");
							PubSharedPreferences.setUserValue(
									OkitApplication.context, "w_profit",
									userInfo.getW_profit() + "", "String");
							PubSharedPreferences.setUserValue(
									OkitApplication.context, "price",
									userInfo.getPrice() + "", "String");
							PubSharedPreferences.setUserValue(
									OkitApplication.context, "zong",
									userInfo.getZong() + "", "String");
							PubSharedPreferences.setUserValue(OkitApplication.context, "paypw", userInfo.getPaypw() + "", "String");
							PubSharedPreferences.setUserValue(OkitApplication.context, "notice_num", userInfo.getNotice_num() + "", "String");
							PubSharedPreferences.setUserValue(OkitApplication.context, "bbs_count", userInfo.getBbs_count() + "", "String");

							OkitApplication.name = userInfo.getName();
							OkitApplication.bankcard = userInfo.getBank_card();
							OkitApplication.bankcate = userInfo.getBank_cate();
							OkitApplication.bank_log = userInfo.getBank_log();
						}
					}
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}
				});
	}

	/*
	 * 登录成功保存数据到本地
	 */
	protected void upDate() {
		PubSharedPreferences.setUserValue(OkitApplication.context, "avatar",
				userInfo.getAvatar(), "String");
		PubSharedPreferences.setUserValue(OkitApplication.context, "bbs_sign",
				userInfo.getBbs_sign(), "String");
		PubSharedPreferences.setUserValue(OkitApplication.context, "user_num",
				userInfo.getUser_num(), "String");
		PubSharedPreferences.setUserValue(OkitApplication.context, "sex",
				userInfo.getGender(), "String");
	}

	/**
	 * Looks up the dashboard views, wires their clicks to this fragment, and fills them from
	 * PubSharedPreferences. It runs once from onCreateView and again after each status reply,
	 * finding the same views and setting the listeners again each time.
	 */
	@SuppressLint("NewApi")
	private void initView() {
		imageLoader = ImageLoader.getInstance();
		// The default icon stands in while loading, for an empty URI and on failure. Images are
		// decoded as RGB_565 and cached in memory and on disc.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.myhome_default_icon)
				.showImageForEmptyUri(R.drawable.myhome_default_icon)
				.showImageOnFail(R.drawable.myhome_default_icon)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory()
				.cacheOnDisc().build();
		mydingdan_rl = (RelativeLayout) view.findViewById(R.id.mydingdan_rl);
		mydingdan_rl.setOnClickListener(this);
		persion_page_rela = (RelativeLayout) view
				.findViewById(R.id.persion_page_rela);
		persion_page_rela.setOnClickListener(this);
		myjifen_rl = (LinearLayout) view.findViewById(R.id.yue_lin);
		myjifen_rl.setOnClickListener(this);

		bankcard_lin = (LinearLayout) view.findViewById(R.id.bankcard_lin);
		bankcard_lin.setOnClickListener(this);

		zhuanzhang_lin=(LinearLayout) view.findViewById(R.id.zhuanzhang_lin);
		zhuanzhang_lin.setOnClickListener(this);

		push_Guanggao_rl = (RelativeLayout) view
				.findViewById(R.id.push_Guanggao_rl);
		push_Guanggao_rl.setOnClickListener(this);

		edit_myshop_rl = (RelativeLayout) view
				.findViewById(R.id.edit_myshop_rl);
		edit_myshop_rl.setOnClickListener(this);
		about_rl = (RelativeLayout) view.findViewById(R.id.about_rl);
		about_rl.setOnClickListener(this);

		update_rl = (RelativeLayout) view.findViewById(R.id.update_rl);
		update_rl.setOnClickListener(this);

		message_iv = (Button) view.findViewById(R.id.message_iv);
		message_iv.setOnClickListener(this);

		mobile_tv = (TextView) view.findViewById(R.id.mobile_tv);
		count_tv = (TextView) view.findViewById(R.id.count_tv);
		username_tv = (TextView) view.findViewById(R.id.username_tv);
		pending_settlement_tv = (TextView) view
				.findViewById(R.id.pending_settlement_tv);
		total_integral_tv = (TextView) view
				.findViewById(R.id.total_integral_tv);

		jifenString = PubSharedPreferences.getUserValue(getActivity(), "JIFEN",
				"String");
		mobileString = PubSharedPreferences.getUserValue(getActivity(),
				"mobile", "String");
		usernameString = PubSharedPreferences.getUserValue(getActivity(),
				"nickname", "String");
		avatar = PubSharedPreferences.getUserValue(getActivity(), "avatar",
				"String");
		pending_settlement = PubSharedPreferences.getUserValue(getActivity(),
				"price", "String");
		total_integral = PubSharedPreferences.getUserValue(getActivity(),
				"zong", "String");
		notice_num = PubSharedPreferences.getUserValue(getActivity(),
				"notice_num", "String");
		// A missing or empty stored value is shown as "0" for the three numeric fields.
		if (jifenString != null && !jifenString.equalsIgnoreCase("")) {
			count_tv.setText(jifenString);
		} else {
			count_tv.setText("0");
		}
		if (pending_settlement != null
				&& !pending_settlement.equalsIgnoreCase("")) {
			pending_settlement_tv.setText(pending_settlement);
		} else {
			pending_settlement_tv.setText("0");
		}
		if (total_integral != null && !total_integral.equalsIgnoreCase("")) {
			total_integral_tv.setText(total_integral);
		} else {
			total_integral_tv.setText("0");
		}
		// Masks the stored mobile number, keeping characters 0 to 2 and 7 to 10 around four
		// asterisks; "12345678901" becomes "123****8901". It expects at least 11 characters.
		if (mobileString != null && !mobileString.equalsIgnoreCase("")) {
			String aString = mobileString.substring(0, 3);
			String bString = mobileString.substring(7, 11);
			mobile_tv.setText(aString + "****" + bString);
		}
		// The name label shows the stored nickname, not the login username.
		username_tv.setText(usernameString);

		userlogo_iv = (ImageView) view.findViewById(R.id.userlogo_iv);
		userlogo_iv.setOnClickListener(this);
		// An empty or null avatar falls back to the default icon through the options above.
		imageLoader.displayImage(avatar, userlogo_iv, options);

	}

	@Override
	public void onResume() {
		super.onResume();
		// The page-start and page-end events are paired in onResume and onPause under the same
		// page name.
		MobclickAgent.onPageStart("MyHomeFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyHomeFragment");
	}

	/**
	 * Routes dashboard clicks to their screens. The profile button is launched for a result with
	 * request code 100.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.message_iv:
				JumperUtils.JumpToForResult(getActivity(),
						PersonInfoAct.class, 100);
				break;
			case R.id.yue_lin://旺币
				JumperUtils.JumpTo(getActivity(), MyJifenAct.class);
				break;
			case R.id.zhuanzhang_lin:// 转账
				// Opens the contact list with a TITLE string and TYPE 6 as extras.
				Bundle bundle = new Bundle();
				bundle.putString("TITLE", "选择朋友");
				bundle.putInt("TYPE", 6);
				JumperUtils.JumpTo(getActivity(), IM_CommonListAct_Txl.class,
						bundle);
				break;
			case R.id.bankcard_lin:// 银行卡
				JumperUtils.JumpTo(getActivity(), BankActivity.class);
				break;
			case R.id.persion_page_rela:
				Bundle bundle1 = new Bundle();
				// Passes the static uid that doLogin or updateJifen last stored.
				bundle1.putString("uid", OkitApplication.uid);
				JumperUtils.JumpTo(getActivity(), PersonalHomePageAct.class,
						bundle1);
				break;
			case R.id.mydingdan_rl:// 我的订单
				JumperUtils.JumpTo(getActivity(), D18_MyOrderListAct.class);
				break;
			case R.id.push_Guanggao_rl:// 发布广告
				JumperUtils.JumpTo(getActivity(), PushGuanggaoAct.class);
				break;
			case R.id.edit_myshop_rl:// 编辑商铺
				// Shop management opens only when the stored shop_id is non-empty and not "0".
				// Otherwise an alert with a single confirm button appears, and both of its
				// callbacks do nothing.
				String shop_id = PubSharedPreferences.getUserValue(getActivity(), "shop_id", "String");
				if (shop_id != null && !shop_id.equalsIgnoreCase("") && !shop_id.equalsIgnoreCase("0")) {
					JumperUtils.JumpTo(getActivity(),D14_ShopManageAct.class);
				} else {
					MyDialog.showAlertView(getActivity(), R.drawable.dialog_icon, "请先购买商铺再进行商铺管理！", null, "确   定", null, new MyDialog.OnAlertViewClickListener() {
						@Override
						public void confirm(String result) {
						}
						@Override
						public void cancel() {
						}
					});
				}
				break;
			case R.id.about_rl:// 关于菜得
				JumperUtils.JumpTo(getActivity(), AboutActivity.class);
				break;
			case R.id.update_rl:// 更新
				// Restores the update agent's default settings before forcing an update check for
				// the host activity.
				UmengUpdateAgent.setDefault();
				UmengUpdateAgent.forceUpdate(getActivity());
				break;
		}
	}

	/*
	 * 释放ImageView持有的图片
	 */
	@SuppressWarnings({"unused", "deprecation"})
	private void releaseImageView(ImageView imageView) {
		Drawable d = imageView.getDrawable();
		if (d != null) {
			d.setCallback(null);
		}
		imageView.setImageDrawable(null);
		imageView.setBackgroundDrawable(null);
	}
}
