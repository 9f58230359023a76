/*
 * Shows a user's profile page, fetched from the server for the uid passed in the starting Intent,
 * and lets the viewer follow or unfollow, set a remark name, chat, or open related lists. onCreate
 * runs initView, then initthis, which binds the views, inflates the remark dialog and calls
 * getUserData; the response is parsed into homePageList and drawn by changeUi. The fields
 * homePageList, type and baseBean are shared between the load, the click handler and the follow
 * and remark requests. A Timer thread posts SIGN messages to handler, which cycles the loaded
 * pictures on the main thread until onDestroy cancels the Timer.
 */
package com.rendavio.openim.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbDialogUtil;
import com.alibaba.fastjson.JSON;
import com.rendavio.R;
import com.rendavio.activity.myhome.zhaopianqiang.P0_Activity_PhotoWall;
import com.rendavio.adapter.IM_Adapter_GV;
import com.rendavio.base.BaseActivity;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.BaseBean;
import com.rendavio.openim.bean.HomePageBean;
import com.rendavio.openim.bean.HomePageList;
import com.rendavio.openim.sample.LoginSampleHelper;
import com.rendavio.util.JumperUtils;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.PubSharedPreferences;
import com.rendavio.util.StringUtil;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人主页
 */
/*
 * 1. 已关注 0/2. 关注 3. 互相关注
 */
public class PersonalHomePageAct extends BaseActivity implements
		View.OnClickListener {

	private TextView active_content_tv; // 最新帖子内容
	private TextView ismary_tv; // 结婚否

	/**
	 * Stays 0 until changeUi copies the loaded value; EditUserName sends type "1" only when it is
	 * 2.
	 */
	private int type = 0;// 1:查看自己的主页，2:查看别人的主页
	/**
	 * Holds the status and message of the latest profile load or remark response; the follow
	 * request parses into a local of the same name instead.
	 */
	private BaseBean baseBean = null;
	/**
	 * Null until the first successful profile load; afterwards the follow request also updates its
	 * bean in place.
	 */
	private HomePageList homePageList = null;
	private TextView age_tv, location_tv, userid_tv; // 年龄,地址,id
	private ImageView icon_civ; // 用户头像
	private TextView nickname_tv, guanzhu_num_tv, fensi_num_tv, haoyou_num_tv; // 用户昵称
																				// ,关注数量，粉丝数量，好友数量
	private LinearLayout guanzhu_lin, fensi_lin, haoyou_lin;
	private TextView bbs_sign_tv; // 个性签名

	private EditText remark_et; // 更改备注内容

	private TextView height_tv, sanwei_tv, other_relation_tv, job_tv,
			company_tv; // 身高，三维，关注状态，职业，工作单位
	private Button edit_infomaition_btn; // 按钮
	private ImageLoader imageLoader;
	/**
	 * Profile owner's id from the "uid" extra; it is sent with the load and follow requests and
	 * passed to the photo wall and post list screens.
	 */
	private String uid = "";
	private Button btn_ok, btn_cancel;
	/**
	 * Content of the remark dialog, inflated once in initthis and shown through AbDialogUtil when
	 * the remark row is tapped.
	 */
	private View pop_window;

	/**
	 * Appended to by changeUi and read by handler at index num.
	 */
	private ArrayList<String> picList = new ArrayList<String>(); // 轮播 的图片
	private RelativeLayout change_nickname_rl, mybbs_rl;// 修改备注，互动帖子
	private GridView gv_img;// 动态图片

	private IM_Adapter_GV adapter;

	private ImageView mViewSwitcher; // 个人主页图片

	private ImageView back_iv;
	private LoginSampleHelper loginHelper;
	private Timer mTimer; // 轮播计时，页面销毁时取消

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_personalhomepage_new);
		uid = getIntent().getStringExtra("uid");
		// initView must run first: it sets imageLoader and loginHelper, and changeUi uses
		// imageLoader once the request started at the end of initthis completes.
		initView();
		initthis();
	}

	/**
	 * 初始化ui
	 */
	private void initthis() {
		icon_civ = (ImageView) findViewById(R.id.usericon_civ);

		nickname_tv = (TextView) findViewById(R.id.nickname_tv);

		guanzhu_num_tv = (TextView) findViewById(R.id.guanzhu_num_tv);
		fensi_num_tv = (TextView) findViewById(R.id.fensi_num_tv);
		haoyou_num_tv = (TextView) findViewById(R.id.haoyou_num_tv);

		guanzhu_lin = (LinearLayout) findViewById(R.id.guanzhu_lin);
		fensi_lin = (LinearLayout) findViewById(R.id.fensi_lin);
		haoyou_lin = (LinearLayout) findViewById(R.id.haoyou_lin);

		other_relation_tv = (TextView) findViewById(R.id.other_relation_tv);

		mybbs_rl = (RelativeLayout) findViewById(R.id.mybbs_rl);
		mybbs_rl.setOnClickListener(this);
		change_nickname_rl = (RelativeLayout) findViewById(R.id.change_nickname_rl);
		change_nickname_rl.setOnClickListener(this);

		userid_tv = (TextView) findViewById(R.id.userid_tv);
		location_tv = (TextView) findViewById(R.id.location_tv);
		age_tv = (TextView) findViewById(R.id.age_tv);

		bbs_sign_tv = (TextView) findViewById(R.id.bbs_sign_tv);
		active_content_tv = (TextView) findViewById(R.id.active_content_tv);
		ismary_tv = (TextView) findViewById(R.id.ismary_tv);

		height_tv = (TextView) findViewById(R.id.height_tv);
		sanwei_tv = (TextView) findViewById(R.id.sanwei_tv);
		job_tv = (TextView) findViewById(R.id.job_tv);
		company_tv = (TextView) findViewById(R.id.company_tv);
		gv_img = (GridView) findViewById(R.id.gv_img);

		edit_infomaition_btn = (Button) findViewById(R.id.edit_infomaition_btn);
		other_relation_tv.setOnClickListener(this);

		pop_window = mInflater.inflate(R.layout.im_editusername_popwindows,
				null);
		remark_et = (EditText) pop_window.findViewById(R.id.remark_et);

		btn_ok = (Button) pop_window.findViewById(R.id.btn_ok);
		btn_cancel = (Button) pop_window.findViewById(R.id.btn_cancel);
		btn_ok.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);

		mViewSwitcher = (ImageView) findViewById(R.id.viewSwitcher);
		mViewSwitcher.setOnClickListener(this);
		mViewSwitcher.setAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_left_in));
		getUserData();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		imageLoader = ImageLoader.getInstance();
		loginHelper = LoginSampleHelper.getInstance();
		back_iv = (ImageView) findViewById(R.id.back_iv);
		back_iv.setOnClickListener(this);
	}

	/**
	 * 获取个人信息
	 */
	private void getUserData() {
		// Requests the profile for uid along with the session's securityKey; an empty response
		// body is ignored.
		KuwoRestClient.get(UrlUtils.getMyHome(uid, OkitApplication.securityKey),
				this, new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();

					}

					@Override
					@Deprecated
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						if (!content.isEmpty()) {
							// An answer that is not JSON is handled as a failed request.
							if (!StringUtil.isGoodJson(content)) {
								onFailure(null, content);
								return;
							}
							baseBean = JSON.parseObject(content, BaseBean.class);
							// Status 1 means success, and the same body is then parsed a second
							// time as HomePageList to reach the profile bean; any other status
							// only shows the server's message.
							if (baseBean.getStatus() == 1) {
								homePageList = JSON.parseObject(content,
										HomePageList.class);
								if (homePageList != null) {
									changeUi(homePageList.getList());
								}
							} else {
								ToastUtils.makeTextLong(
										getApplicationContext(),
										baseBean.getMessage());
							}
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
	 * 更改ui
	 * 
	 * @param bean
	 */
	private void changeUi(HomePageBean bean) {
		// Each value is concatenated with "" so setText always receives a String.
		nickname_tv.setText(bean.getUsername() + "");
		guanzhu_num_tv.setText(bean.getGuanzhu_count() + "");
		fensi_num_tv.setText(bean.getFensi_count() + "");
		haoyou_num_tv.setText(bean.getFriend_count() + "");
		imageLoader.displayImage(bean.getIcon_url(), icon_civ,
				OkitApplication.options_head);
		picList.addAll(bean.getPics());
		if (picList.size() > 0) {
			// Every call to changeUi starts another Timer and adds bean.getPics() to picList
			// again. The Timer posts SIGN every 5000 ms, first after 1000 ms, until onDestroy
			// cancels it.
			mTimer = new Timer();
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = SIGN;
					handler.sendMessage(msg);
				}
			}, 1000, 5000);
		}
		setHeaderTitle(bean.getUsername());
		// Gender 0 puts one drawable to the right of the name; any other value puts the other.
		if (bean.getGender() == 0) {
			Drawable du = getResources().getDrawable(R.drawable.im_man);
			nickname_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, du,
					null);

		} else {
			Drawable du = getResources().getDrawable(R.drawable.im_women);
			nickname_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, du,
					null);

		}
		// Type 1 is the viewer's own page: the friends count shows, the follow label and remark
		// row hide, and only here do the three count rows get click listeners. Type 2 hides the
		// friends count, shows follow and remark, and turns the button into a chat button.
		if (bean.getType() == 1) {
			haoyou_lin.setVisibility(View.VISIBLE);
			other_relation_tv.setVisibility(View.GONE);
			change_nickname_rl.setVisibility(View.GONE);
			guanzhu_lin.setOnClickListener(this);
			fensi_lin.setOnClickListener(this);
			haoyou_lin.setOnClickListener(this);
			edit_infomaition_btn.setText("修改资料");
			edit_infomaition_btn.setBackgroundResource(R.drawable.btn_gray_bg);
			edit_infomaition_btn.setOnClickListener(this);
		} else if (bean.getType() == 2) {
			haoyou_lin.setVisibility(View.GONE);
			other_relation_tv.setVisibility(View.VISIBLE);
			change_nickname_rl.setVisibility(View.VISIBLE);
			edit_infomaition_btn.setText("聊天");
			edit_infomaition_btn.setBackgroundResource(R.drawable.btn_yellow_bg);
			edit_infomaition_btn.setOnClickListener(this);
			// Relation 0 or 2 shows the follow label, 1 the followed label, 3 the mutual label;
			// any other value leaves the text unchanged.
			if (bean.getRelation() == 0 || bean.getRelation() == 2) {
				other_relation_tv.setText("关注");
			} else if (bean.getRelation() == 1) {
				other_relation_tv.setText("已关注");
			} else if (bean.getRelation() == 3) {
				other_relation_tv.setText("互相关注");
			}
		}
		// Saved for the photo wall bundle and for the remark request.
		type = bean.getType();
		age_tv.setText(bean.getAge() + "岁");
		location_tv.setText(bean.getLocation_text());
		// The ID row keeps its layout text when uid is empty; signature, latest post and marital
		// status fall back to placeholder texts when empty.
		if (!bean.getUid().isEmpty())
			userid_tv.setText("酷得ID：" + bean.getUid());
		if (bean.getBbs_sign().isEmpty())
			bbs_sign_tv.setText("主人比较懒，还没有发表个性签名");
		else
			bbs_sign_tv.setText(bean.getBbs_sign());
		if (bean.getActive_content().isEmpty()) {
			active_content_tv.setText("主人比较懒，还没有发表帖子");
		} else {
			try {
				// The latest post text arrives URL-encoded and is decoded as UTF-8, so "a%20b" and
				// "a+b" both become "a b". On an exception the view keeps its previous text.
				active_content_tv.setText(URLDecoder.decode(
						bean.getActive_content(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		if (bean.getIs_mary().isEmpty())
			ismary_tv.setText("暂未填写");
		else
			ismary_tv.setText(bean.getIs_mary());
		height_tv.setText(bean.getHeight());
		sanwei_tv.setText(bean.getBwh());
		job_tv.setText(bean.getJob());
		company_tv.setText(bean.getMycompany());

		// The grid is built only when thumbnails exist; it is disabled so it takes no clicks and
		// shows no pressed state, and then its height is set from its rows.
		if (bean.getActive_thumb_pic().size() != 0) {
			gv_img.setVisibility(View.VISIBLE);
			adapter = new IM_Adapter_GV(this, bean.getActive_thumb_pic());
			gv_img.setAdapter(adapter);
			gv_img.setClickable(false);
			gv_img.setPressed(false);
			gv_img.setEnabled(false);
			setListViewHeightBasedOnChildren(gv_img);
		} else {
			gv_img.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The Timer exists only if changeUi found pictures, so it may be null; cancelling stops
		// further SIGN posts.
		if (mTimer != null) {
			mTimer.cancel();
		}
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// One Bundle per click, filled only by the cases that open another screen.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.back_iv:
			finish();
			break;
		case R.id.btn_ok:
			// homePageList is null until getUserData succeeds. This case, other_relation_tv and
			// the own-profile branch of edit_infomaition_btn dereference it; changeUi shows their
			// views or sets their listener only once it has loaded. mybbs_rl checks it.
			EditUserName(homePageList.getList());
			break;
		case R.id.btn_cancel:
			// Closes the remark dialog through the clicked button's context.
			AbDialogUtil.removeDialog(v.getContext());
			break;
		case R.id.viewSwitcher: // 个人主页相册
			bundle.putString("uid", uid);
			bundle.putInt("type", type);
			// The photo wall receives the owner's uid and the loaded page type.
			JumperUtils.JumpTo(this, P0_Activity_PhotoWall.class, bundle);
			break;
		case R.id.edit_infomaition_btn:
			// Compares the intent uid with the stored login uid, ignoring case: a different user
			// opens an IM chat with that uid, the same user opens the edit screen with the loaded
			// bean.
			if (!uid.equalsIgnoreCase(PubSharedPreferences.getUserValue(
					getApplicationContext(), "uid", "String"))) {
				String target = uid;
				Intent intent = loginHelper.getIMKit()
						.getChattingActivityIntent(target);

				startActivity(intent);

			} else {
				bundle.putSerializable("HomePersonBean",
						homePageList.getList());
				JumperUtils.JumpTo(this, IM_EditInformationAct.class, bundle);
			}

			break;
		case R.id.other_relation_tv:
			// Sends the follow or unfollow request for the loaded profile.
			if (homePageList.getList() != null) {
				guanzhu(homePageList.getList());
			}
			break;
		case R.id.guanzhu_lin: // 我的关注
			bundle.putString("TITLE", "我的关注");
			// TYPE 1, 2 and 3 select the following, fans and friends lists in IM_CommonListAct.
			bundle.putInt("TYPE", 1);
			JumperUtils.JumpTo(this, IM_CommonListAct.class, bundle);
			break;
		case R.id.fensi_lin: // 我的粉丝
			bundle.putString("TITLE", "我的粉丝");
			bundle.putInt("TYPE", 2);
			JumperUtils.JumpTo(this, IM_CommonListAct.class, bundle);
			break;
		case R.id.haoyou_lin: // 我的好友
			bundle.putString("TITLE", "我的好友");
			bundle.putInt("TYPE", 3);
			JumperUtils.JumpTo(this, IM_CommonListAct.class, bundle);
			break;
		case R.id.change_nickname_rl:
			AbDialogUtil.showFragment(pop_window);
			break;
		case R.id.mybbs_rl:
			// The title is the loaded user's name, so the row does nothing until the profile has
			// loaded.
			if (homePageList == null) {
				break;
			}
			bundle.putString("uid", uid);
			bundle.putString("TITLE", homePageList.getList().getUsername());
			JumperUtils.JumpTo(this, MyHudongBbsListAct.class, bundle);
			break;
		default:
			break;
		}
	}

	/**
	 * 修改备注
	 * 
	 * @param bean
	 */
	private void EditUserName(HomePageBean bean) {
		if (bean == null) {
			return;
		}
		// An empty remark is rejected with a toast before any request; a remark of only spaces is
		// still sent.
		if (remark_et.getText().toString().equalsIgnoreCase("")) {
			ToastUtils.makeTextLong(getApplicationContext(), "请输入您要修改的备注");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("remark_name", remark_et.getText().toString());
		params.put("suid", bean.getUid());
		params.put("securityKey", OkitApplication.securityKey);
		// Type "1" is sent when viewing another user's page, an empty type otherwise.
		if (type == 2) {
			params.put("type", "1");
		} else {
			params.put("type", "");
		}
		KuwoRestClient.post(UrlUtils.edit_username(), params, this,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						// The progress dialog shown here is dismissed in both onSuccess and
						// onFailure.
						showProgressDialog();
					}

					@Override
					@Deprecated
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						dismissProgressDialog();
						// An answer that is not JSON is handled as a failed request.
						if (!StringUtil.isGoodJson(content)) {
							onFailure(null, content);
							return;
						}
						baseBean = JSON.parseObject(content, BaseBean.class);
						ToastUtils.makeTextLong(getApplicationContext(),
								baseBean.getMessage());
						// The message is shown in every case, but the dialog closes only on status
						// 1, so after a rejection it stays open with the typed remark.
						if (baseBean.getStatus() == 1)
							AbDialogUtil.removeDialog(pop_window);
					}

					@Override
					@Deprecated
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						dismissProgressDialog();
					}

				});
	}

	/**
	 * 关注 / 取消关注
	 * 
	 * @param bean
	 */
	private void guanzhu(HomePageBean bean) {
		String type = "";
		// Relation 0 or 2 sends "1", 1 or 3 sends "2", any other relation sends an empty type; for
		// example mutual following (3) sends "2".
		if (bean.getRelation() == 0 || bean.getRelation() == 2) {
			type = "1";
		} else if (bean.getRelation() == 1 || bean.getRelation() == 3) {
			type = "2";
		}

		KuwoRestClient.get(
				UrlUtils.guanzhu(uid, type, OkitApplication.securityKey),
				PersonalHomePageAct.this, new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						showProgressDialog();
					}

					@Override
					@Deprecated
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						dismissProgressDialog();
						// An answer that is not JSON is handled as a failed request.
						if (!StringUtil.isGoodJson(content)) {
							onFailure(null, content);
							return;
						}
						try {
							JSONObject json = new JSONObject(content);
							// The new relation is stored back into the bean so the next tap picks
							// the opposite request, and the label uses the same mapping as
							// changeUi. If "relation" is missing, the JSONException is caught, the
							// label is unchanged and the message toast still appears.
							int relation = json.getInt("relation");
							homePageList.getList().setRelation(relation);

							if (relation == 0 || relation == 2) {
								PersonalHomePageAct.this.other_relation_tv
										.setText("关注");
							} else if (relation == 1) {
								PersonalHomePageAct.this.other_relation_tv
										.setText("已关注");
							} else if (relation == 3) {
								PersonalHomePageAct.this.other_relation_tv
										.setText("互相关注");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// A local variable, so the field baseBean is not updated by this response.
						BaseBean baseBean = JSON.parseObject(content,
								BaseBean.class);
						ToastUtils.makeTextLong(getApplicationContext(),
								baseBean.getMessage());
					}

					@Override
					@Deprecated
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						dismissProgressDialog();
					}

				});
	}

	/**
	 * 设置轮播
	 */
	Handler handler = new Handler() {
		// Created with the no-argument constructor while the activity is built, so handleMessage
		// runs on the main thread although the Timer posts from its own thread.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == SIGN) {
				// Shows the picture at num and then advances it, wrapping to 0; with 3 pictures
				// the ticks show 0, 1, 2, then num reaches 3, resets, and the fourth tick shows 0.
				imageLoader.displayImage(picList.get(num++), mViewSwitcher);
				if (num >= picList.size())
					num = 0;
			}
		}
	};
	/**
	 * Message code shared by the Timer task and handler.
	 */
	int SIGN = 0x11;
	int num = 0;

	/**
	 * GridView 显示高度
	 * 
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(GridView listView) {
		// 获取listview的adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		// Three columns are assumed, so only the first child of each row is measured; with 7 items
		// the loop visits 0, 3 and 6 and sums 3 row heights. An empty adapter gives height 0.
		final int col = 3;
		int totalHeight = 0;
		// listAdapter.getCount()返回数据项的数目
		for (int i = 0, len = listAdapter.getCount(); i < len; i += col) {
			// listAdapter.getView用来获取子项View的
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) passes unspecified specs, so each child reports its natural height.
			listItem.measure(0, 0);
			// Row heights are summed without any vertical spacing between rows.
			totalHeight += listItem.getMeasuredHeight();
		}

		// 获取listview的布局参数
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// 设置高度
		params.height = totalHeight;
		// 设置margin
		((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 0);
		// 设置参数
		listView.setLayoutParams(params);
	}
}
