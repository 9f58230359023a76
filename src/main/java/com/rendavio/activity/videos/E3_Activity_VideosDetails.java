/*
 * Shows one video post, picked by the "tid" extra, as a header with the author, counts and an
 * embedded video player above a list of replies loaded from the server. onCreate builds every view
 * in initview and then sends two independent GET requests. The reply answer fills the static
 * list_back that the adapter reads, and the post answer fills the header through setDate, which
 * also stores the share text and the viewer's follow relation. Taps on the bottom bar open a
 * comment dialog or a reward dialog, share, like or follow, and the post's author also gets a
 * delete button in the title bar. A posted comment resets pageid to 1, reloads replies through
 * getListData, and may then show a red-packet dialog chosen by the answer's flag.
 */
package com.rendavio.activity.videos;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.ab.util.AbDialogUtil;
import com.alibaba.fastjson.JSON;
import com.rendavio.R;
import com.rendavio.activity.SuccessActivity;
import com.rendavio.activity.hudong.E3_Activity_DaShangList;
import com.rendavio.adapter.E2_Adapter_Details;
import com.rendavio.base.BaseActivity;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.BaseBean;
import com.rendavio.bean.E1_Bean_Zan;
import com.rendavio.bean.E2_Bean_Details;
import com.rendavio.bean.E3_Bean_Videos;
import com.rendavio.bean.list.E2_List_DetailsBack;
import com.rendavio.bean.list.E3_List_Videos;
import com.rendavio.util.CommonUtils;
import com.rendavio.util.CustomTextWatcher;
import com.rendavio.util.JumperUtils;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.PubSharedPreferences;
import com.rendavio.util.ShareControllerByShareSDK;
import com.rendavio.util.StringUtil;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.rendavio.widget.MyDialog;
import com.rendavio.widget.MyDialog.OnAlertViewClickListener;
import com.rendavio.widget.xlistview.XListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态详情-视频
 */
public class E3_Activity_VideosDetails extends BaseActivity implements OnClickListener {
	/**
	 * Used only by the Log calls in onPause and onRestoreInstanceState.
	 */
	String TAG = "E3Videos";
	private XListView mListview;
	/**
	 * pop_pinglun and pop_dashang are inflated once in initview and then shown and removed as
	 * dialog fragments through AbDialogUtil; hb_status1 is inflated again on each successful
	 * comment whose flag is 1 or 2.
	 */
	private View mHeadview, pop_pinglun, pop_dashang,hb_status1;
	private EditText et_content,dashang_et_num;
	private TextView tv_date, tv_time, tv_city, tv_name, tv_content, tv_zan, tv_pinglun,msg_tv;
	private ImageView iv_head,dashang_iv_headview,hb_btn_cancle;
	private Button btn_follow, btn_ok, btn_cancel,dashang_btn_ok;
	private ImageView dashang_btn_cancle;
	private E2_Adapter_Details adapter;
	private DisplayImageOptions options_head;
	private LinearLayout ll_zan;
	private TextView tv_zan_bottom,tv_dashanglist,tv_money,chance_tv;
	private LinearLayout ll_share, ll_dashang, ll_pinglun,ll_head;
	private Drawable mDrawable;
	private JCVideoPlayer videoController;
	private String videos = "";
	/**
	 * Holds the last parsed reply-list answer; initeDate and getListData both overwrite it.
	 */
	private E2_Bean_Details bean_back;// 评论
	private BaseBean bean_base;
	/**
	 * The whole post answer; setDate reads the reward count and the share fields from it, so it is
	 * assigned before setDate runs.
	 */
	private E3_Bean_Videos bean;
	private E1_Bean_Zan bean_zan;
	/**
	 * Post id from the intent; every request on this screen is keyed by it.
	 */
	private String tid = "";
	/**
	 * Id of the user a comment replies to, sent by HuiFu; set from a tapped reply row and emptied
	 * for a plain comment from the bottom bar.
	 */
	private String puid = "";
	E3_List_Videos bean_videos = null;// 视频动态内容
	/**
	 * Static, so one list is shared by every instance of this screen and outlives each one until
	 * onDestroy clears it; the adapter holds this same reference, so changes show after
	 * notifyDataSetChanged.
	 */
	public static ArrayList<E2_List_DetailsBack> list_back = new ArrayList<E2_List_DetailsBack>();// 回复
	/**
	 * Sent with each reply-list request; HuiFu sets it back to 1 before reloading.
	 */
	int pageid = 1;// 页码
	/**
	 * While true, a successful reply answer replaces list_back instead of being appended to it.
	 */
	private boolean isRefresh = true;

	// 分享信息
	private String title = "";
	/**
	 * The share fields stay empty strings until the post answer reaches setDate, so sharing
	 * earlier sends empty text.
	 */
	private String url = "";
	private String fpic = "";
	private String mContent = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e3_activity_videosdetails);

		// Read before initview and initeDate because both reply and post requests are built from
		// it.
		tid = getIntent().getStringExtra("tid");

		// Rounded corners of radius 30, one default image for loading, empty URL and failure,
		// memory and disk caching, and RGB_565, which uses two bytes per pixel instead of four;
		// only the reward dialog's avatar uses these options.
		options_head = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_hudong_def).displayer(new RoundedBitmapDisplayer(30)) // 设置成圆角图片
																																			.showImageForEmptyUri(R.drawable.icon_hudong_def).showImageOnFail(R.drawable.icon_hudong_def).cacheInMemory().cacheOnDisc()
																																			.bitmapConfig(Bitmap.Config.RGB_565).build();

		// initview must run first, because the request callbacks touch mListview and adapter.
		initview();
		initeDate();
	}

	/**
	 * 获取当前页数据
	 */
	private void initeDate() {
		// 评论列表
		KuwoRestClient.get(UrlUtils.getBacklist(tid, pageid, OkitApplication.securityKey, ""), E3_Activity_VideosDetails.this, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				// Stamps the list's refresh time as the reply request starts.
				mListview.setRefreshTime();
				showProgressDialog();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				dismissProgressDialog();
				mListview.stopLoadMore();
				mListview.stopRefresh();
				// An empty answer is skipped with the list unchanged.
				if (!content.isEmpty()) {
					// An answer that is not JSON is handled as a failed request.
					if (!StringUtil.isGoodJson(content)) {
						// Routes to onFailure, which only dismisses the progress dialog, so the
						// list keeps its rows.
						onFailure(null);
						return;
					}
					bean_back = JSON.parseObject(content, E2_Bean_Details.class);
					if (bean_back.getStatus() == 1) {
						// With isRefresh true, each successful answer replaces the whole list
						// rather than adding a page.
						if (isRefresh) {
							list_back.clear();
						}
						list_back.addAll(bean_back.getList());
						// The adapter reads list_back itself, so this is what makes the new rows
						// appear.
						adapter.notifyDataSetChanged();
					} else {
						ToastUtils.makeTextLong(getApplicationContext(), bean_back.getMessage());
					}
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				dismissProgressDialog();
			}
		});
		// 视频详情
		KuwoRestClient.get(UrlUtils.Get_One_Video(tid, OkitApplication.securityKey), E3_Activity_VideosDetails.this, new AsyncHttpResponseHandler() {

			// This second request is sent right after the reply request without waiting for it;
			// the header and the list fill independently, in whatever order the answers arrive.
			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				dismissProgressDialog();
				// An answer that is empty or not JSON is handled as a failed request.
				if (!StringUtil.isGoodJson(content)) {
					onFailure(null);
					return;
				}
				bean = JSON.parseObject(content, E3_Bean_Videos.class);
				// An answer of null parses to null and leaves the header unfilled.
				if (bean != null && bean.getStatus() == 1) {
					// bean_videos must be set before setDate, which reads it throughout.
					bean_videos = bean.getList();
					setDate();
				} else if (bean != null) {
					ToastUtils.makeTextLong(E3_Activity_VideosDetails.this, bean.getMessage());
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				dismissProgressDialog();
			}
		});
	}

	/**
	 * 为控件填充数据
	 */
	private void setDate() {
		// Both bean_videos and bean must be non-null here; the header avatar uses the loader's
		// default options and the reward dialog's avatar the rounded ones.
		ImageLoader.getInstance().displayImage(bean_videos.getUser_logo(), iv_head);
		ImageLoader.getInstance().displayImage(bean_videos.getUser_logo(), dashang_iv_headview, options_head);
		// The count arrives as a string; a value that is not an integer throws
		// NumberFormatException here. For example "3" shows the icon and "0" removes it.
		if(Integer.parseInt(bean_videos.getSheng_num())>0){
			// 还有剩余红包时，名字旁边显示红包图标
			 Drawable drawable= getResources().getDrawable(R.drawable.icon_e3_hongbao);    
		        // setCompoundDrawables needs explicit bounds, unlike the WithIntrinsicBounds calls
		        // used below; this makes the icon 50 by 50 pixels.
		        drawable.setBounds(0, 0, 50, 50);//第一0是距左边距离，第二0是距上边距离，50分别是长宽    
				tv_name.setCompoundDrawables(null, null, drawable, null);//只放右边 
		}else{
			tv_name.setCompoundDrawables(null, null, null, null);
		}
		tv_name.setText(bean_videos.getUsername());
		tv_city.setText(bean_videos.getAddress());
		tv_time.setText(bean_videos.getX_num()+"次播放");
		// create_date is parsed with the pattern "yyyy-MM-dd HH:mm:ss" into a timestamp, which
		// CommonUtils then turns into the shown date text.
		tv_date.setText(CommonUtils.getStandardDate(CommonUtils.date2TimeStamp(bean_videos.getCreate_date(), "yyyy-MM-dd HH:mm:ss")));
		try {
			// Post text arrives URL-encoded, as HuiFu sends comments; decoding turns "hi+there"
			// into "hi there" and %XX escapes into UTF-8 characters.
			String content = URLDecoder.decode(bean_videos.getContent(),"UTF-8");
			// Text that is empty after decoding is replaced by the placeholder.
			if(content.equalsIgnoreCase("")){
				tv_content.setText("他很懒，什么都没有留下！");
			}else{
				tv_content.setText(content);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// A static setter, so it applies to every player, not just this one.
		JCVideoPlayer.setThumbImageViewScalType(ScaleType.FIT_XY);// 封面图拉伸填满
		// 设置视频控制器显示
		videoController.setUp(bean_videos.getVideo(), // 视频地址
				bean_videos.getPic(), // 封面图片
				"", // 标题
				false);
		// Simulates a tap on the player's start button so playback begins as soon as the header is
		// filled.
		videoController.ivStart.performClick();
		// 如果是自己发的帖子，在标题栏显示删除
		if (bean_videos.getUid().equals(PubSharedPreferences.getUserValue(this, "uid", "String"))) {
			// Passing this routes the button's tap to onClick, whose header case asks for
			// confirmation before calling delBBs.
			setHeaderRightBtn("删除", R.drawable.btn_right, this);
		}
		tv_zan.setText(bean_videos.getZ_num() + "个赞");
		tv_pinglun.setText(bean_videos.getP_num() + "条评论");
		// The reward count is read from the outer answer, not from bean_videos.
		tv_dashanglist.setText(bean.getReward_num() + "人打赏");
		// is_zan 0 means not yet liked; otherwise the liked icons are shown and both like controls
		// stop taking clicks, so the post cannot be liked again from this screen.
		if (bean_videos.getIs_zan() == 0) {
			mDrawable = getResources().getDrawable(R.drawable.icon_zan_un_xxdpi);
			tv_zan.setCompoundDrawablesRelativeWithIntrinsicBounds(mDrawable, null, null, null);
			mDrawable = getResources().getDrawable(R.drawable.icon_zan_un);
			tv_zan_bottom.setCompoundDrawablesRelativeWithIntrinsicBounds(mDrawable, null, null, null);
		} else {
			mDrawable = getResources().getDrawable(R.drawable.icon_zan_xxdpi);
			tv_zan.setCompoundDrawablesRelativeWithIntrinsicBounds(mDrawable, null, null, null);
			mDrawable = getResources().getDrawable(R.drawable.icon_zan);
			tv_zan_bottom.setCompoundDrawablesRelativeWithIntrinsicBounds(mDrawable, null, null, null);
			tv_zan.setClickable(false);
			ll_zan.setClickable(false);
		}
		// 分享信息
		fpic = bean.getFpic();
		// Share data comes from the outer answer rather than the post item.
		title = bean.getTitle();
		url = bean.getUrl();
		mContent = bean.getContent();
		// 0=未关注,1关注,2被对方关注,3互相关注
		if (bean_videos.getRelation() == 0 || bean_videos.getRelation() == 2) {
			// Both 0 and 2 mean the viewer does not follow the author yet, so both offer to
			// follow.
			btn_follow.setText("+ 关注");
		} else if (bean_videos.getRelation() == 1) {
			btn_follow.setText("取消关注");
		} else if (bean_videos.getRelation() == 3) {
			btn_follow.setText("互相关注");
		}
	}

	private void initview() {
		// Inflated without a parent so it can be added as a list header; header views are looked
		// up on mHeadview and bottom-bar views on the activity.
		mHeadview = mInflater.inflate(R.layout.e3_headview_vieos, null);
		tv_date = (TextView) mHeadview.findViewById(R.id.tv_date);
		tv_time = (TextView) mHeadview.findViewById(R.id.tv_time);
		tv_city = (TextView) mHeadview.findViewById(R.id.tv_city);
		tv_name = (TextView) mHeadview.findViewById(R.id.tv_name);
		btn_follow = (Button) mHeadview.findViewById(R.id.btn_follow);
		btn_follow.setOnClickListener(this);
		tv_content = (TextView) mHeadview.findViewById(R.id.tv_content);
		tv_zan = (TextView) mHeadview.findViewById(R.id.tv_zan);
		tv_dashanglist = (TextView) mHeadview.findViewById(R.id.tv_dashanglist);
		tv_dashanglist.setOnClickListener(this);
		tv_pinglun = (TextView) mHeadview.findViewById(R.id.tv_pinglun);
		setHeaderTitle("动态详情");
		registerOnBack();
		ll_head = (LinearLayout) findViewById(R.id.ll_head);
		mListview = (XListView) findViewById(R.id.mlistview);
		// With both pulls disabled, replies change only through initeDate and getListData.
		mListview.setPullLoadEnable(false);
		mListview.setPullRefreshEnable(false);
		mVideoLayout = mHeadview.findViewById(R.id.video_layout);

		// The header is added before setAdapter, which older ListView versions require.
		mListview.addHeaderView(mHeadview);
		// 设置回复子布局
		adapter = new E2_Adapter_Details(E3_Activity_VideosDetails.this, list_back, 2);
		mListview.setAdapter(adapter);
		mListview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 前两项是列表头部，只有回复项才能被回复
				if (position < 2 || position - 2 >= list_back.size()) {
					return;
				}
				// Rows 0 and 1 are headers, so position 2 maps to list_back.get(0); a position at
				// or past 2 plus the list size, such as a footer, returns early.
				Open_CloseKey();
				// The hint names the reply target, as "@ name：", at size 14.
				CommonUtils.sethintSize(et_content, "@ " + list_back.get(position - 2).getUsername() + "：", 14);
				// HuiFu sends this id so the comment is posted as a reply to that row's user.
				puid = list_back.get(position - 2).getUid();
				AbDialogUtil.showFragment(pop_pinglun);
				// Posted so the focus request runs after the dialog has been shown, not before its
				// view is attached.
				et_content.post(new Runnable() {
					public void run() {
						et_content.setFocusableInTouchMode(true);
						et_content.requestFocus();
					}
				});
			}
		});
		videoController = (JCVideoPlayer) mHeadview.findViewById(R.id.videocontroller);
		setVideoAreaSize();

		iv_head = (ImageView) mHeadview.findViewById(R.id.iv_head);
		// These bottom-bar views live in the activity layout, not in the header.
		ll_zan = (LinearLayout) findViewById(R.id.ll_zan);
		ll_zan.setOnClickListener(this);
		tv_zan_bottom = (TextView) findViewById(R.id.tv_zan_bottom);

		pop_pinglun = mInflater.inflate(R.layout.e2_pop_pinglun, null);
		// An empty listener makes the dialog's background clickable, so taps on its blank areas
		// are consumed there instead of reaching the views behind.
		pop_pinglun.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		// ---------------打赏对话框布局------------------
						pop_dashang = mInflater.inflate(R.layout.pop_dashang, null);
						pop_dashang.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
							}
						});
		// Share, reward and comment entries on the bottom bar all go through onClick.
		ll_share = (LinearLayout) findViewById(R.id.ll_share);
		ll_share.setOnClickListener(this);
		ll_dashang = (LinearLayout) findViewById(R.id.ll_dashang);
		ll_dashang.setOnClickListener(this);
		ll_pinglun = (LinearLayout) findViewById(R.id.ll_pinglun);
		ll_pinglun.setOnClickListener(this);
		// 查找评论布局的组建
		et_content = (EditText) pop_pinglun.findViewById(R.id.et_content);
		btn_ok = (Button) pop_pinglun.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		btn_cancel = (Button) pop_pinglun.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		//----------打赏对话框布局----------------------------

		dashang_btn_cancle = (ImageView) pop_dashang.findViewById(R.id.dashang_btn_cancle);
				// dashangLinstener is a field set at construction, so it is already non-null when
				// initview runs.
				dashang_btn_cancle.setOnClickListener(dashangLinstener);
				dashang_btn_ok = (Button) pop_dashang.findViewById(R.id.dashang_btn_ok);
				dashang_btn_ok.setOnClickListener(dashangLinstener);
				dashang_et_num = (EditText) pop_dashang.findViewById(R.id.dashang_et_num);
				dashang_et_num.addTextChangedListener(new CustomTextWatcher(dashang_et_num));
				dashang_iv_headview=(ImageView)pop_dashang.findViewById(R.id.dashang_iv_headview);
				
		
	}

	private void GetReward(){
		// Sends ten times the typed amount as a string, so "2.5" becomes "25.0"; input that is not
		// a number, such as ".", throws NumberFormatException before any request.
		KuwoRestClient.get(UrlUtils.Get_Reward(tid, bean_videos.getUid(),10.0*(Float.parseFloat(dashang_et_num.getText().toString()))+"",OkitApplication.securityKey), this,new AsyncHttpResponseHandler(){
     		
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
							// The answer must hold a "message" key; if it does not, JSONException
							// is caught and the reward dialog stays open.
							JSONObject jsonObject = new JSONObject(content);
							ToastUtils.makeTextLong(E3_Activity_VideosDetails.this, jsonObject.getString("message"));
							// The dialog closes only after a parseable answer has been shown as a
							// toast.
							AbDialogUtil.removeDialog(pop_dashang);
       				} catch (JSONException e) {
						e.printStackTrace();
	     			} 
     			}
     			
     			@Override
     			public void onFailure(Throwable error,
     					String content) {
     				// Only the progress dialog is dismissed, and the reward dialog stays open for
     				// another try.
     				super.onFailure(error, content);
     				dismissProgressDialog();
     			}
     		});
     	
     	}
	
	private void setVideoAreaSize() {
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG, "onPause ");
		// Releases every player when the screen is paused, so playback does not continue in the
		// background.
		JCVideoPlayer.releaseAllVideos();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores mSeekPosition under SEEK_POSITION_KEY, which onRestoreInstanceState reads back.
		outState.putInt(SEEK_POSITION_KEY, mSeekPosition);
	}

	@Override
	protected void onRestoreInstanceState(Bundle outState) {
		super.onRestoreInstanceState(outState);
		// Bundle.getInt returns 0 when the key is absent.
		mSeekPosition = outState.getInt(SEEK_POSITION_KEY);
		Log.d(TAG, "onRestoreInstanceState Position=" + mSeekPosition);
	}

	private int cachedHeight;
	private boolean isFullscreen;
	private int mSeekPosition;
	private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";
	View mVideoLayout;

	/**
	 * Picks the action from the current relation: 0 or 2 send "1" to follow, 1 or 3 send "2" to
	 * unfollow; any other value leaves type as an empty string. For example relation 2 sends "1".
	 */
	private void guanzhu() {
		// 0=未关注,1关注,2被对方关注,3互相关注
		String type = "";
		if (bean_videos.getRelation() == 0 || bean_videos.getRelation() == 2) {
			type = "1";
		} else if (bean_videos.getRelation() == 1 || bean_videos.getRelation() == 3) {
			type = "2";
		}
		// The target is the post's author, and the server's answer supplies the new relation.
		KuwoRestClient.get(UrlUtils.guanzhu(bean_videos.getUid(), type, OkitApplication.securityKey), E3_Activity_VideosDetails.this, new AsyncHttpResponseHandler() {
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
					JSONObject jsonObject = new JSONObject(content);
					// getInt throws if "relation" is missing; then the button keeps its text, but
					// the message toast below still runs.
					int relation = jsonObject.getInt("relation");
					// Shows the raw relation number as a toast.
					ToastUtils.makeTextLong(getApplicationContext(), relation + "");
					// 0=未关注,1关注,2被对方关注,3互相关注
					bean_videos.setRelation(relation);
					if (relation == 0 || relation == 2) {
						btn_follow.setText("+ 关注");
					} else if (relation == 1) {
						btn_follow.setText("取消关注");
					} else if (relation == 3) {
						btn_follow.setText("互相关注");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Parses the same answer again as BaseBean for its message; this runs even when
				// the relation step threw.
				ToastUtils.makeTextLong(getApplicationContext(), JSON.parseObject(content, BaseBean.class).getMessage());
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
	 * Same reply-list handling as initeDate without stamping the refresh time; HuiFu calls it to
	 * reload after posting.
	 */
	private void getListData() {
		// 评论列表
		KuwoRestClient.get(UrlUtils.getBacklist(tid, pageid, OkitApplication.securityKey, ""), E3_Activity_VideosDetails.this, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				dismissProgressDialog();
				super.onSuccess(statusCode, content);
				mListview.stopLoadMore();
				mListview.stopRefresh();
				if (!content.isEmpty()) {
					// An answer that is not JSON is handled as a failed request.
					if (!StringUtil.isGoodJson(content)) {
						onFailure(null);
						return;
					}
					bean_back = JSON.parseObject(content, E2_Bean_Details.class);
					// A status other than 1 leaves the list as it was and shows the server's
					// message.
					if (bean_back.getStatus() == 1) {
						if (isRefresh) {
							list_back.clear();
						}
						list_back.addAll(bean_back.getList());
						adapter.notifyDataSetChanged();
					} else {
						ToastUtils.makeTextLong(getApplicationContext(), bean_back.getMessage());
					}
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				dismissProgressDialog();
			}
		});
	}

	/***
	 * 删除话题
	 */
	private void delBBs() {
		// Deletes the current post; on success it sets SuccessActivity's static isNeedRef flag,
		// opens SuccessActivity and ends this screen through onFinished.
		KuwoRestClient.get(UrlUtils.delBBs(tid, OkitApplication.securityKey), E3_Activity_VideosDetails.this, new AsyncHttpResponseHandler() {
			public void onStart() {
				showProgressDialog();
				super.onStart();
			};

			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				dismissProgressDialog();
				if (!content.isEmpty()) {
					// An answer that is not JSON is handled as a failed request.
					if (!StringUtil.isGoodJson(content)) {
						onFailure(null, content);
						return;
					}
					bean_base = JSON.parseObject(content, BaseBean.class);
					if (bean_base.getStatus() == 1) {
						SuccessActivity.isNeedRef = true;
						JumperUtils.JumpTo(E3_Activity_VideosDetails.this, SuccessActivity.class);
						onFinished();
						
					} else {
						ToastUtils.makeTextLong(getApplicationContext(), bean_base.getMessage());
					}
				}
			};

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				dismissProgressDialog();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// One handler for the header's right text, the bottom bar, the comment dialog's buttons,
		// follow and like; reward-dialog buttons use dashangLinstener instead.
		switch (v.getId()) {
		case R.id.common_header_text_right:
			// confirm receives the chosen label, and only "确认" leads to deletion.
			MyDialog.showAlertView(E3_Activity_VideosDetails.this, R.drawable.dialog_icon, "确定要删除该帖子吗？", null, "取消", new String[] { "确认" }, new OnAlertViewClickListener() {
				@SuppressLint("ShowToast")
				@Override
				public void confirm(String result) {
					if (result.equals("确认")) {
						delBBs();
					}
				}
				@SuppressLint("ShowToast")
				@Override
				public void cancel() {

				}
			});

			break;
		case R.id.ll_pinglun:
			// Toggles the soft keyboard before the comment dialog is shown.
			Open_CloseKey();
			// A plain comment from the bottom bar replies to nobody.
			puid = "";
			CommonUtils.sethintSize(et_content, "说点什么吧", 14);
			AbDialogUtil.showFragment(pop_pinglun);
			et_content.post(new Runnable() {
				public void run() {
					et_content.setFocusableInTouchMode(true);
					et_content.requestFocus();
				}
			});
			break;
		case R.id.ll_dashang:
			// The hint is set each time the reward dialog opens.
			CommonUtils.sethintSize(dashang_et_num, "经常打赏的人运气不会太差", 14);
			AbDialogUtil.showFragment(pop_dashang);
			break;
		case R.id.tv_dashanglist:
			// The reward list screen receives the post id under "tid".
			Bundle bundle = new Bundle();
			bundle.putString("tid", tid);
			JumperUtils.JumpTo(this, E3_Activity_DaShangList.class, bundle);
			break;
		case R.id.ll_share:
			// Shares the title, content, picture and link stored by setDate; the callbacks only
			// show toasts.
			new ShareControllerByShareSDK().showShare(E3_Activity_VideosDetails.this, title, mContent, null, fpic, url, new PlatformActionListener() {
				@Override
				public void onError(Platform platform, int action, Throwable throwable) {
					ToastUtils.makeTextShort(E3_Activity_VideosDetails.this, "分享失败");
				}
				@Override
				public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
					ToastUtils.makeTextShort(E3_Activity_VideosDetails.this, "分享成功");
				}
				@Override
				public void onCancel(Platform platform, int action) {
					ToastUtils.makeTextShort(E3_Activity_VideosDetails.this, "取消分享");
				}
			});
			break;
		case R.id.btn_ok:
			// 以下是点击确定回复按钮的设置
			if (et_content.getText().toString().isEmpty()) {
				// Empty text just closes the dialog instead of posting; whitespace-only text is
				// not empty and goes to HuiFu.
				AbDialogUtil.removeDialog(pop_pinglun);
				// 先判断键盘后台是否打开
					if (KeyIsOpen())
						Open_CloseKey();
			} else {
				HuiFu();// 发布评论
			}
			break;
		// 以下是点击取消回复按钮的设置
		case R.id.btn_cancel:
			// The keyboard is toggled only while KeyIsOpen reports true, so a toggle does not open
			// it.
			if (KeyIsOpen())
				Open_CloseKey();
			AbDialogUtil.removeDialog(pop_pinglun);
			break;
		case R.id.btn_follow:
			// guanzhu reads bean_videos, which is filled only after the post answer arrives.
			guanzhu();
			break;
		case R.id.ll_zan:
			DoZan();
			break;
		default:
			break;
		}
	}

	/**
	 * 发布评论
	 */
	private void HuiFu() {
		// 回复主贴或留评（id，用户id，回复人id，内容）

		RequestParams params = new RequestParams();
		// Form fields: post id, the app's uid, the reply target (empty for a plain comment) and
		// the URL-encoded text, so "a b" is sent as "a+b"; if encoding fails, no content field is
		// added.
		params.put("tid", tid);
		params.put("uid", OkitApplication.uid);
		params.put("puid", puid);
		try {
			String content = URLEncoder.encode(et_content.getText().toString(), "UTF-8");
			params.put("content", content);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		params.put("securityKey", OkitApplication.securityKey);
		KuwoRestClient.post(UrlUtils.postBack_Tie(), params, this, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				dismissProgressDialog();
				if (!content.isEmpty()) {
					// An answer that is not JSON is handled as a failed request.
					if (!StringUtil.isGoodJson(content)) {
						onFailure(200, null, content);
						return;
					}
					bean_base = JSON.parseObject(content, BaseBean.class);
					if (bean_base.getStatus() == 1) {
						// 先判断键盘后台是否打开
						if (KeyIsOpen())
							Open_CloseKey();
						AbDialogUtil.removeDialog(pop_pinglun);// 关闭对话框
						// Clears the list and resets the page before reloading, and empties the
						// input once the request is sent.
						list_back.clear();
						pageid = 1;
						getListData();// 重新拉下列表
						et_content.setText("");// 清空回复内容

						try {	
							JSONObject jsonObject = new JSONObject(content);
							// The answer must also hold "flag", "money" and "probability"; if any
							// is missing, JSONException skips the result dialogs, while the reload
							// has already started.
							final int flag = jsonObject.getInt("flag");
							final int money = jsonObject.getInt("money");
							String probability = jsonObject.getString("probability");
							// flag 0 shows the server message, 1 shows the win dialog with amount
							// and odds, 2 shows the odds-only dialog, and any other flag shows
							// nothing.
							if(flag==0){
								ToastUtils.makeTextLong(getApplicationContext(), bean_base.getMessage());
							}else if(flag==1){
								hb_status1 = mInflater.inflate(R.layout.pop_hb_status6,null);
								hb_btn_cancle=(ImageView) hb_status1.findViewById(R.id.hb_btn_cancle);
								// The close button goes to dashangLinstener's hb_btn_cancle case,
								// which removes hb_status1.
								hb_btn_cancle.setOnClickListener(dashangLinstener);
								chance_tv=(TextView) hb_status1.findViewById(R.id.chance_tv);
								chance_tv.setText("您的获奖概率："+probability+"%");
								tv_money=(TextView)hb_status1.findViewById(R.id.tv_money);
								// The integer is divided by 10.0, so 25 shows "2.5" and 30 shows
								// "3.0".
								tv_money.setText(money/10.0+"");
								AbDialogUtil.showFragment(hb_status1);
							}else if(flag==2){
								hb_status1 = mInflater.inflate(R.layout.pop_hb_status7,null);
								hb_btn_cancle=(ImageView) hb_status1.findViewById(R.id.hb_btn_cancle);
								hb_btn_cancle.setOnClickListener(dashangLinstener);
								chance_tv=(TextView) hb_status1.findViewById(R.id.chance_tv);
								chance_tv.setText("您的获奖概率："+probability+"%");
								AbDialogUtil.showFragment(hb_status1);
							}
							} catch (JSONException e) {
						e.printStackTrace();
					}
						
						
						
					} else {
						ToastUtils.makeTextLong(getApplicationContext(), bean_base.getMessage());
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable error, String content) {
				super.onFailure(statusCode, error, content);
				dismissProgressDialog();
			}
		});
	}

	/**
	 * 判断软键盘是否打开
	 * */
	private boolean KeyIsOpen() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// isActive() with no argument is true when any view is active in the input method; callers
		// use it to decide whether to toggle.
		return imm.isActive();
	}

	/**
	 * 切换软键盘的显示状态
	 * */
	private void Open_CloseKey() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// toggleSoftInput shows the keyboard if hidden and hides it if shown, and HIDE_NOT_ALWAYS
		// lets it stay open when it was forced open.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/** 点赞 */
	private void DoZan() {
		// Likes the post; on status 1 it shows the returned count and the liked icons and disables
		// both like controls, and it shows the server message for every status.
		KuwoRestClient.get(UrlUtils.getBBSZan(tid, OkitApplication.securityKey), E3_Activity_VideosDetails.this, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				dismissProgressDialog();
				if (!content.isEmpty()) {
					// An answer that is not JSON is handled as a failed request.
					if (!StringUtil.isGoodJson(content)) {
						onFailure(statusCode, null, content);
						return;
					}
					bean_zan = JSON.parseObject(content, E1_Bean_Zan.class);
					if (bean_zan.getStatus() == 1) {
						// getList here carries the new like count.
						tv_zan.setText(bean_zan.getList() + "个赞");
						mDrawable = getResources().getDrawable(R.drawable.icon_zan_xxdpi);
						tv_zan.setCompoundDrawablesRelativeWithIntrinsicBounds(mDrawable, null, null, null);
						mDrawable = getResources().getDrawable(R.drawable.icon_zan);
						tv_zan_bottom.setCompoundDrawablesRelativeWithIntrinsicBounds(mDrawable, null, null, null);
						tv_zan.setClickable(false);
						ll_zan.setClickable(false);
					}
					ToastUtils.makeTextLong(getApplicationContext(), bean_zan.getMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable error, String content) {
				dismissProgressDialog();
				super.onFailure(statusCode, error, content);
			}
		});
	}
	
	/**
	 * 打赏监听器
	 */
	  OnClickListener dashangLinstener = new OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            switch (v.getId()) {
	                case R.id.dashang_btn_cancle:
	                	AbDialogUtil.removeDialog(pop_dashang);
	                    break;
	                case R.id.dashang_btn_ok:
	                	// An empty amount only shows a toast; otherwise "5" asks to confirm paying
	                	// 5 and GetReward sends "50.0".
	                	if(!dashang_et_num.getText().toString().equalsIgnoreCase("")){
							MyDialog.showAlertView(E3_Activity_VideosDetails.this, R.drawable.dialog_icon, "您需要支付" + dashang_et_num.getText().toString()+"元", null, "取消", new String[] { "确认" }, new OnAlertViewClickListener() {
								@SuppressLint("ShowToast")
								@Override
								public void confirm(String result) {
									if (result.equals("确认")) {
										GetReward();
									}
								}
								@SuppressLint("ShowToast")
								@Override
								public void cancel() {
									// Cancelling only shows a toast and leaves the reward dialog
									// open.
									ToastUtils.makeTextLong(E3_Activity_VideosDetails.this, "取消");
								}
							});
	                	}else{
	                		ToastUtils.makeTextLong(E3_Activity_VideosDetails.this, "请输入打赏金额");
	                	}
	                    break;
	                case R.id.hb_btn_cancle:
	                	// Removes the red-packet dialog most recently inflated by HuiFu.
	                	AbDialogUtil.removeDialog(hb_status1);
	                	break;
	            }
	        }
	    };

		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Clears the static reply list so the next instance of this screen starts empty.
			list_back.clear();
		}

}
