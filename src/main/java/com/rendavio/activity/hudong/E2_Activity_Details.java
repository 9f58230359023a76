/*
 * Shows one discussion thread, picked by the "tid" extra of the launching intent. The thread body,
 * author, pictures and counters sit in a list header, the thread's paged comments fill the list
 * below, and a grid shows the users who liked it. onCreate wires every view and then starts three
 * independent requests (thread detail, first comment page, like list); their responses may arrive
 * in any order and each fills its own part of the screen. The comment list state (pageid, type_id,
 * isRefresh, list_back) is reset or advanced by refresh, load-more, sort switching and a
 * successful reply, each of which then calls getListData. The comment, reward and red-packet
 * popups are shown and removed through AbDialogUtil.
 */
package com.rendavio.activity.hudong;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.ab.util.AbDialogUtil;
import com.ab.view.sample.AbHorizontalScrollView;
import com.alibaba.fastjson.JSON;
import com.rendavio.R;
import com.rendavio.activity.SuccessActivity;
import com.rendavio.adapter.E1_Adapter_GV2;
import com.rendavio.adapter.E2_Adapter_Details;
import com.rendavio.adapter.E2_Adapter_GV_Zan;
import com.rendavio.base.BaseActivity;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.BaseBean;
import com.rendavio.bean.E1_Bean_Zan;
import com.rendavio.bean.E2_Bean_Details;
import com.rendavio.bean.E2_Bean_Zan_List;
import com.rendavio.bean.list.E1_List_BBS;
import com.rendavio.bean.list.E2_List_DetailsBack;
import com.rendavio.bean.list.E2_List_Zan;
import com.rendavio.openim.ui.PersonalHomePageAct;
import com.rendavio.util.CommonUtils;
import com.rendavio.util.CustomTextWatcher;
import com.rendavio.util.EmojiTextView;
import com.rendavio.util.JumperUtils;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.PubSharedPreferences;
import com.rendavio.util.ShareControllerByShareSDK;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.rendavio.widget.CircleImageView;
import com.rendavio.widget.MyDialog;
import com.rendavio.widget.PullToRefreshSwipeMenuListView;
import com.rendavio.widget.swipemenulistview.SwipeMenu;
import com.rendavio.widget.swipemenulistview.SwipeMenuCreator;
import com.rendavio.widget.swipemenulistview.SwipeMenuItem;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 互动详情页面
 * 
 */
public class E2_Activity_Details extends BaseActivity implements
		View.OnClickListener, PullToRefreshSwipeMenuListView.IXListViewListener,
		E1_Adapter_GV2.JumpBrowserPhotoListener {
	/** 评论列表：上拉加载、下拉刷新、删除选项卡 */
	private PullToRefreshSwipeMenuListView mListView;
	/** MListView的适配器 */
	private E2_Adapter_Details adapter;
	/** ListView的头部 */
	private View mHeadView;
	/** 发表评论 */
	private View pop_pinglun;
	/** 打赏：输入金额 */
	private View pop_dashang;
	/** 互动详情中的图片布局 */
	private GridView gv_img;
	/** GRIDVIEW的适配器 */
	private E1_Adapter_GV2 adapter_gv;
	/** 发帖人头像 */
	private CircleImageView iv_head;
	/** 打赏弹框中的头像 */
	private ImageView dashang_iv_headview;
	/** 打赏弹框头像的显示配置 */
	private DisplayImageOptions options_head;
	/** 帖子内容 */
	private EmojiTextView tv_content;
	/** 发帖人昵称 */
	private TextView tv_name;
	/** 地址 */
	private TextView tv_location;
	/** 分享 */
	private LinearLayout ll_share;
	/** 评论 */
	private LinearLayout ll_pinglun;
	/** 打赏 */
	private LinearLayout ll_dashang;
	/** 底部点赞 */
	private LinearLayout ll_zan;
	/** 热门与最新：点击做出切换 */
	private TextView tv_news;
	/** 赞列表 */
	private GridView gv_zan;
	/** 赞列表的适配器 */
	private E2_Adapter_GV_Zan adapter_zan;
	/** 我要打赏的金额 */
	private EditText dashang_et_num;
	/** 积分标识 */
	private ImageView iv_qiang;
	/** 元宝标识的图标 */
	private ImageView iv_yuanbao;
	/** 分隔线 */
	private TextView line_xxx;
	/** 赞的人数 */
	private TextView tv_zan;
	/** 底部的赞 */
	private TextView tv_zan_bottom;
	/** 点击查看打赏列表 */
	private TextView tv_dashanglist;
	/** 时间 */
	private TextView tv_time;
	/** 回复数 */
	private TextView tv_huifu;
	/** 我要打赏 */
	private Button dashang_btn_ok;
	/** 关闭打赏 */
	private ImageView dashang_btn_cancle;
	/** 关闭红包弹框 */
	private ImageView hb_btn_cancle;
	/** 评论框是否显示 */
	private boolean isShow = false;
	/** 缩略图容器 */
	private LinearLayout lll;
	/** 红包结果弹框 */
	private View hb_status1;
	/** 水平滑动的图片列表 */
	private AbHorizontalScrollView horScrollview;
	/** 当前显示的大图 */
	private ImageView current_image;
	/** 大图所在布局 */
	private RelativeLayout current_image_rl;
	/** 评论输入框 */
	private EditText et_content;
	/** 发送评论 */
	private Button btn_ok;
	/** 取消评论 */
	private Button btn_cancel;
	private TextView msg_tv;
	/** 评论列表数据模型 */
	private E2_Bean_Details bean_back;
	/** 点赞结果 */
	private E1_Bean_Zan bean_zan;
	/** 通用返回结果 */
	private BaseBean bean_base;
	/** 赞列表数据模型 */
	private E2_Bean_Zan_List bean_head;
	/** 帖子详情 */
	private E1_List_BBS bean_detail;
	/** 帖子id */
	private String tid = "";
	/** 用户id，用于跳转个人主页 */
	private String uid = "";
	/** 图片加载器 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/** 红包金额 */
	private TextView tv_money;
	/** 获取评论的页数 */
	private int pageid = 1;
	/**
	 * Sort sent with every comment-list request. Tapping tv_news toggles it between "1" and "2",
	 * and the label shown comes from the response's own type, not from this field.
	 */
	private String type_id = "1";
	/** 评论列表 */
	private ArrayList<E2_List_DetailsBack> list_back = new ArrayList<>();
	/** 是否为刷新 */
	private boolean isRefresh = true;
	/** 被回复用户id */
	private String puid = "";
	/** 分享时携带的标题 */
	private String title = "";
	/** 分享链接 */
	private String url = "";
	/** 携带的图片 */
	private String fpic = "";
	/** 分享内容 */
	private String mContent = "";
	/** 赞图标 */
	private Drawable mDrawable;
	/** 当前图片的索引 */
	private int foucIndex = 0;
	/** 缩略图列表 */
	private ArrayList<ImageView> ivList = new ArrayList<>();
	/** 赞的列表 */
	private ArrayList<E2_List_Zan> list_zan = new ArrayList<>();
	/** 获奖概率 */
	private TextView chance_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e2_activity_detail);
		// These options are only used for the avatar in the reward popup: corners rounded with
		// radius 30, the default icon for stub, empty URI and failure, cached in memory and on
		// disc, decoded as RGB_565 to halve pixel memory.
		options_head = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_hudong_def)
				.displayer(new RoundedBitmapDisplayer(30))
				.showImageForEmptyUri(R.drawable.icon_hudong_def)
				.showImageOnFail(R.drawable.icon_hudong_def).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
		// initView must run first. It reads tid from the intent and finds every view, and the
		// three requests started after it all send tid and write into those views.
		initView();
		initSwipeMenuListView();
		initDate();
		// The detail, comment and like requests run concurrently and touch separate views, so
		// their order here does not fix the order their results appear.
		getListData();
		getZanList();
	}

	/**
	 * 获取赞列表
	 */
	private void getZanList() {
		// The adapter is bound to list_zan before any data arrives, so the grid fills in place
		// once the request below adds entries.
		adapter_zan = new E2_Adapter_GV_Zan(OkitApplication.context, list_zan);
		gv_zan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// Any liker tapped opens the full like list, titled with the thread's like count.
				// bean_detail is set by initDate, so this reads whatever that response has
				// delivered by tap time.
				bundle.putString("title", bean_detail.getZ_num());
				bundle.putString("tid", tid);
				JumperUtils.JumpTo(E2_Activity_Details.this,
						E3_Activity_ZanList.class, bundle);
			}
		});
		gv_zan.setAdapter(adapter_zan);
		// Only the first page of likers is requested for this grid.
		KuwoRestClient.get(UrlUtils.getZanList(OkitApplication.securityKey, 1,
				tid), this, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					JSONObject object = new JSONObject(content);
					// Any status other than 1 hides both the grid and its divider line, so no
					// empty like strip is shown.
					if (object.getInt("status") == 1) {
						bean_head = JSON.parseObject(content,
								E2_Bean_Zan_List.class);
						// Index 0 holds null ahead of the fetched likers, so the adapter sees one
						// slot more than the server sent.
						list_zan.add(0, null);
						list_zan.addAll(bean_head.getList());
						// With the null slot, exactly 9 entries means 8 likers. In that case the
						// first liker is appended again, giving the grid 10 entries.
						if (list_zan.size() == 9) {
							list_zan.add(bean_head.getList().get(0));
						}
						gv_zan.setVisibility(View.VISIBLE);
						line_xxx.setVisibility(View.VISIBLE);
						adapter_zan.notifyDataSetChanged();
					} else {
						gv_zan.setVisibility(View.GONE);
						line_xxx.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					// A body that is not valid JSON leaves the grid and divider as the layout
					// declared them.
					e.printStackTrace();
				}
			}
		});
	}

	/***
	 * 左划删除评论
	 */
	private void initSwipeMenuListView() {
		// Each row gets one swipe item, a red delete button 90dp wide. Menu index 0 is that item,
		// which is why the click handler below acts on case 0 alone.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
						0x25)));
				deleteItem.setWidth(dp2px(90));
				deleteItem.setIcon(R.drawable.ic_delete);
				menu.addMenuItem(deleteItem);
			}
		};
		mListView.setMenuCreator(creator);
		mListView
				.setOnMenuItemClickListener(new PullToRefreshSwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						switch (index) {
						case 0:
							delHuiFu(position);
							break;
						}
					}
				});
		// Swipe start and end need no reaction here; the listener is registered with empty bodies.
		mListView.setOnSwipeListener(new PullToRefreshSwipeMenuListView.OnSwipeListener() {
			@Override
			public void onSwipeStart(int position) {
			}

			@Override
			public void onSwipeEnd(int position) {
			}
		});
	}

	/**
	 * 删除单个回复
	 * 
	 * @param position
	 */
	protected void delHuiFu(final int position) {
		// The swiped position indexes list_back directly, and that comment's id is sent with the
		// user's securityKey.
		KuwoRestClient.get(UrlUtils.delBack(list_back.get(position).getId(),
				OkitApplication.securityKey), this,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						showProgressDialog();
						super.onStart();
					}

					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						dismissProgressDialog();
						// An empty body is ignored without a toast; the progress dialog has
						// already been dismissed above.
						if (!content.isEmpty()) {
							try {
								bean_base = JSON.parseObject(content,
										BaseBean.class);
							} catch (com.alibaba.fastjson.JSONException e) {
								// An answer that is not JSON is left as a failed request.
								e.printStackTrace();
								return;
							}
							// On success the row is removed locally and the adapter refreshed,
							// without reloading the list from the server. Otherwise the server's
							// message is shown.
							if (bean_base.getStatus() == 1) {
								list_back.remove(position);
								adapter.notifyDataSetChanged();
							} else {
								ToastUtils.makeTextLong(
										getApplicationContext(),
										bean_base.getMessage());
							}
						}
					};

					@Override
					public void onFailure(int statusCode, Throwable error,
							String content) {
						super.onFailure(statusCode, error, content);
						dismissProgressDialog();
					}
				});
	}

	/**
	 * Converts dp to pixels with the screen density, for example 90dp on a density-2.0 screen
	 * becomes 180px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * 获取评论列表
	 */
	private void getListData() {
		// Requests comment page pageid for this thread in sort type_id. Whether the result
		// replaces or extends list_back depends on isRefresh, set by onRefresh and onLoadMore
		// before the call.
		KuwoRestClient.get(UrlUtils.getBacklist(tid, pageid,
				OkitApplication.securityKey, type_id), this,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						showProgressDialog();
						// The pull header's "last refreshed" text is renewed at the start of every
						// load, whichever gesture triggered it.
						mListView.setRefreshTime(new Date().toLocaleString());
					}

					public void onSuccess(int statusCode, String content) {
						dismissProgressDialog();
						super.onSuccess(statusCode, content);
						// Both indicators are stopped on every answer, since this one handler
						// serves pull-to-refresh and load-more alike.
						mListView.stopLoadMore();
						mListView.stopRefresh();
						if (!content.isEmpty()) {
							try {
								bean_back = JSON.parseObject(content,
										E2_Bean_Details.class);
							} catch (com.alibaba.fastjson.JSONException e) {
								// An answer that is not JSON fails the load, so a load-more is undone.
								e.printStackTrace();
								if (pageid > 1) {
									pageid--;
								}
								return;
							}
							if (bean_back.getStatus() == 1) {// 返回的数据正确后：刷新、添加数据模型的列表
								// A refresh clears first, so page 1 replaces the list. A load-more
								// keeps it, so page 2's comments are appended after page 1's.
								if (isRefresh) {
									list_back.clear();
								}
								list_back.addAll(bean_back.getList());
								// The sort label follows the type the server reports, so it
								// matches the list actually returned even if type_id was toggled
								// meanwhile.
								if (bean_back.getType().equals("1")) {
									tv_news.setText("最新↑");
								} else {
									tv_news.setText("最热↑");
								}
								adapter.notifyDataSetChanged();
							} else {
								ToastUtils.makeTextLong(
										getApplicationContext(),
										bean_back.getMessage());
							}
						}
					};

					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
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

	/**
	 * 根据帖子id获取帖子详情
	 */
	private void initDate() {
		// Fetches the thread itself. On success it sets the share fields and the reward count, and
		// when both status checks pass it fills the header through setViewDate.
		KuwoRestClient.get(UrlUtils.getBBSOne(tid,
				OkitApplication.securityKey), this,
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
						if (!content.isEmpty()) {
							try {
								JSONObject object = new JSONObject(content);
								// These top-level fields are read before status is checked. A
								// missing key throws JSONException, which is caught, so the
								// remaining fields stay unset and setViewDate is not reached.
								title = object.getString("title");
								url = object.getString("url");
								fpic = object.getString("fpic");
								mContent = object.getString("content");
								tv_dashanglist.setText(object
										.getString("reward_num")
										+ "人打赏");
								if (object.getInt("status") == 1) {
									// The "list" member is turned back into a string and parsed
									// again as E1_List_BBS, which carries its own status that must
									// also be 1.
									bean_detail = JSON.parseObject(
											JSON.parseObject(content).get(
													"list").toString(),
											E1_List_BBS.class);
									if (bean_detail.getStatus() == 1) {
										// From here on uid is the thread author's, replacing the
										// intent's value. The avatar jump and the reply post both
										// send it.
										uid = bean_detail.getUid();
										setViewDate();
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * 设置帖子的UI界面状态
	 */
	protected void setViewDate() {
		// The right header button labelled "删除" appears only when the author's uid equals the uid
		// stored in preferences. Its clicks reach onClick under common_header_text_right.
		if (bean_detail.getUid().equals(
				PubSharedPreferences.getUserValue(this, "uid", "String"))) {
			setHeaderRightBtn("删除", R.drawable.btn_right,
					E2_Activity_Details.this);
		}
		String content = "";
		try {
			// If decoding throws, content stays "". The visibility test below checks the raw,
			// undecoded content.
			content = URLDecoder.decode(bean_detail.getContent(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {

			e1.printStackTrace();
		}
		if (!bean_detail.getContent().equalsIgnoreCase("")) {
			tv_content.setVisibility(View.VISIBLE);
			tv_content.setText(content);
		} else {
			tv_content.setVisibility(View.GONE);
		}
		// The ingot icon is hidden first and shown again only when money_num is above 0. iv_qiang
		// uses INVISIBLE rather than GONE, so it keeps its space in the row.
		iv_yuanbao.setVisibility(View.GONE);
		if (bean_detail.getSheng_num() > 0) {
			tv_name.setTextColor(getResources().getColor(R.color.orange));
		} else {
			tv_name.setTextColor(getResources().getColor(R.color.name_color));
		}
		if (bean_detail.getMoney_num() > 0) {
			iv_qiang.setVisibility(View.VISIBLE);
			iv_yuanbao.setVisibility(View.VISIBLE);
		} else {
			iv_qiang.setVisibility(View.INVISIBLE);
		}
		if (bean_detail.getSheng_num() > 0) {
			iv_qiang.setImageResource(R.drawable.icon_hudong_jifen_on);
		} else {
			iv_qiang.setImageResource(R.drawable.icon_hudong_jifen_un);
		}
		tv_name.setText(bean_detail.getUsername());
		// create_date is parsed with the given pattern into a timestamp and then formatted by
		// CommonUtils.getStandardDate.
		tv_time.setText(CommonUtils.getStandardDate(CommonUtils
				.date2TimeStamp(bean_detail.getCreate_date(),
						"yyyy-MM-dd HH:mm:ss")));
		tv_zan.setText(bean_detail.getZ_num());
		// is_zan 0 shows unliked icons and leaves both like targets clickable. Any other value
		// shows liked icons and disables both, so DoZan cannot be started from them again.
		if (bean_detail.getIs_zan() == 0) {
			mDrawable = getResources().getDrawable(
					R.drawable.icon_zan_un_xxdpi);
			tv_zan.setCompoundDrawablesRelativeWithIntrinsicBounds(mDrawable,
					null, null, null);
			mDrawable = getResources().getDrawable(
					R.drawable.icon_zan_un);
			tv_zan_bottom.setCompoundDrawablesRelativeWithIntrinsicBounds(
					mDrawable, null, null, null);
		} else {
			mDrawable = getResources().getDrawable(
					R.drawable.icon_zan_xxdpi);
			tv_zan.setCompoundDrawablesRelativeWithIntrinsicBounds(mDrawable,
					null, null, null);
			mDrawable = getResources().getDrawable(
					R.drawable.icon_zan);
			tv_zan_bottom.setCompoundDrawablesRelativeWithIntrinsicBounds(
					mDrawable, null, null, null);
			tv_zan.setClickable(false);
			ll_zan.setClickable(false);
		}
		tv_huifu.setText(bean_detail.getP_num());
		// The count comes from thumb_pics, but each image loaded below is pic_list at the same
		// index, so pic_list needs at least size entries.
		int size = bean_detail.getThumb_pics().size();
		int length = 100;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Density turns the 100dp thumbnail size into pixels, for example 100dp at density 3.0
		// gives a 300px square.
		float density = dm.density;
		int gridviewWidth = (int) (size * (length + 4) * density);
		int itemWidth = (int) (length * density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);
		// The first picture goes into the large view. A thread without pictures hides both the
		// large view and the thumbnail strip.
		if (size > 0) {
			imageLoader.displayImage(bean_detail.getPic_list().get(0),
					current_image, OkitApplication.options_def);
			current_image_rl.setVisibility(View.VISIBLE);
			horScrollview.setVisibility(View.VISIBLE);
		} else {
			current_image_rl.setVisibility(View.GONE);
			horScrollview.setVisibility(View.GONE);
		}
		for (int i = 0; i < size; i++) {
			final int finalI = i;
			ImageView image = new ImageView(this);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			// The 10px padding leaves a frame in which the list_selector background shows as the
			// highlight of the chosen thumbnail.
			image.setPadding(10, 10, 10, 10);
			ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(
					itemWidth, itemWidth);
			image.setLayoutParams(params2);
			imageLoader.displayImage(bean_detail.getPic_list().get(i), image,
					OkitApplication.options_def);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Moves the highlight: the thumbnail at the old foucIndex loses its
					// background, foucIndex takes this thumbnail's index, and its full picture
					// replaces the one in the large view.
					ivList.get(foucIndex).setBackgroundColor(Color.TRANSPARENT);
					foucIndex = finalI;
					ivList.get(foucIndex).setBackgroundResource(
							R.drawable.list_selector);
					imageLoader.displayImage(
							bean_detail.getPic_list().get(finalI),
							current_image, OkitApplication.options_def);
				}
			});
			ivList.add(image);
			lll.addView(image);
		}
		if (size > 0) {
			// Marks the thumbnail at foucIndex, 0 on first load, as selected to match the large
			// picture shown above.
			ivList.get(foucIndex).setBackgroundResource(R.drawable.list_selector);
		}
		tv_location.setText(bean_detail.getAddress());
		// The author's avatar is loaded twice: into the header with the shared default options,
		// and into the reward popup with the rounded options built in onCreate.
		imageLoader.displayImage(bean_detail.getUser_logo(), iv_head,
				OkitApplication.options_def);
		imageLoader.displayImage(bean_detail.getUser_logo(),
				dashang_iv_headview, options_head);
	}

	private void initView() {
		// tid and uid come from the launching intent. tid keys every request on this screen, and
		// uid, the author's once the thread has loaded, is used for the profile jump and the reply
		// post.
		tid = getIntent().getStringExtra("tid");
		uid = getIntent().getStringExtra("uid");
		registerOnBack();
		setHeaderTitle("动态详情");
		mListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.mListView);
		// The thread's header layout becomes a list header, so it scrolls with the comments and
		// shifts every comment row's position by one.
		mHeadView = mInflater.inflate(R.layout.e2_headview_details, null);
		mListView.addHeaderView(mHeadView);
		// The adapter holds list_back itself, so every change to list_back must be followed by
		// notifyDataSetChanged.
		adapter = new E2_Adapter_Details(E2_Activity_Details.this, list_back,1);
		mListView.setAdapter(adapter);
		mListView.setRefreshTime(new Date().toGMTString());
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The refresh header and the thread's header take positions 0 and 1.
				if (position < 2 || position - 2 >= list_back.size()) {
					return;
				}
				// Tapping a comment starts a reply to it: the keyboard is toggled, the hint reads
				// "@ name：", and puid is set to that commenter's uid so HuiFu addresses the reply
				// to them.
				Open_CloseKey();
				CommonUtils.sethintSize(et_content, "@ "
						+ list_back.get(position - 2).getUsername() + "：", 14);
				puid = list_back.get(position - 2).getUid();
				AbDialogUtil.showFragment(pop_pinglun);
				// Focus is requested in a posted Runnable so it runs after the popup has been
				// added and laid out.
				et_content.post(new Runnable() {
					public void run() {
						et_content.setFocusableInTouchMode(true);
						et_content.requestFocus();
					}
				});
			}
		});
		horScrollview = (AbHorizontalScrollView) mHeadView
				.findViewById(R.id.horScrollview);
		current_image_rl = (RelativeLayout) mHeadView
				.findViewById(R.id.current_image_rl);
		tv_content = (EmojiTextView) mHeadView.findViewById(R.id.tv_content);
		iv_qiang = (ImageView) mHeadView.findViewById(R.id.iv_qiang);
		tv_name = (TextView) mHeadView.findViewById(R.id.tv_name);
		tv_time = (TextView) mHeadView.findViewById(R.id.tv_time);
		tv_zan = (TextView) mHeadView.findViewById(R.id.tv_zan);
		tv_dashanglist = (TextView) mHeadView.findViewById(R.id.tv_dashanglist);
		tv_dashanglist.setOnClickListener(this);
		tv_huifu = (TextView) mHeadView.findViewById(R.id.tv_huifu);
		gv_img = (GridView) mHeadView.findViewById(R.id.gv_img);
		lll = (LinearLayout) mHeadView.findViewById(R.id.lll);
		current_image = (ImageView) mHeadView.findViewById(R.id.current_image);
		tv_zan.setOnClickListener(this);
		line_xxx = (TextView) mHeadView.findViewById(R.id.line_xxx);
		tv_news = (TextView) mHeadView.findViewById(R.id.tv_news);
		tv_news.setOnClickListener(this);
		ll_zan = (LinearLayout) findViewById(R.id.ll_zan);
		ll_zan.setOnClickListener(this);
		tv_zan_bottom = (TextView) findViewById(R.id.tv_zan_bottom);
		pop_pinglun = mInflater.inflate(R.layout.e2_pop_pinglun, null);
		// The popup's empty click listener consumes taps inside it, so they do not reach views
		// underneath.
		pop_pinglun.setOnClickListener(new View.OnClickListener() {// 拦截弹框内部的点击
					@Override
					public void onClick(View v) {
					}
				});
		pop_dashang = mInflater.inflate(R.layout.pop_dashang, null);
		pop_dashang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

			}
		});
		ll_share = (LinearLayout) findViewById(R.id.ll_share);
		ll_share.setOnClickListener(this);
		ll_dashang = (LinearLayout) findViewById(R.id.ll_dashang);
		ll_dashang.setOnClickListener(this);
		ll_pinglun = (LinearLayout) findViewById(R.id.ll_pinglun);
		ll_pinglun.setOnClickListener(this);

		et_content = (EditText) pop_pinglun.findViewById(R.id.et_content);
		btn_ok = (Button) pop_pinglun.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		btn_cancel = (Button) pop_pinglun.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		final View activityRootView = findViewById(R.id.activityRoot);
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// heightDiff is the root view's height minus the activity root's height.
						// When it equals the popup's height, the popup is marked shown; when it
						// later falls below that height, the shown popup is removed and the flag
						// reset.
						int heightDiff = activityRootView.getRootView()
								.getHeight() - activityRootView.getHeight();
						if (heightDiff == pop_pinglun.getHeight()) {
							isShow = true;
						} else if (heightDiff < pop_pinglun.getHeight()) {
							if (isShow) {
								AbDialogUtil.removeDialog(pop_pinglun);
								isShow = false;
							}
						}
					}
				});
		iv_head = (CircleImageView) mHeadView.findViewById(R.id.iv_head);
		iv_head.setOnClickListener(this);
		tv_location = (TextView) mHeadView.findViewById(R.id.tv_location);
		iv_yuanbao = (ImageView) mHeadView.findViewById(R.id.iv_yuanbao);
		gv_zan = (GridView) mHeadView.findViewById(R.id.gv_zan);
		dashang_btn_cancle = (ImageView) pop_dashang
				.findViewById(R.id.dashang_btn_cancle);
		// The reward popup's two buttons and the red-packet close button share dashangLinstener,
		// which dispatches on the view id.
		dashang_btn_cancle.setOnClickListener(dashangLinstener);
		dashang_btn_ok = (Button) pop_dashang.findViewById(R.id.dashang_btn_ok);
		dashang_btn_ok.setOnClickListener(dashangLinstener);
		dashang_et_num = (EditText) pop_dashang
				.findViewById(R.id.dashang_et_num);
		// CustomTextWatcher is attached to the amount field and gets the field itself.
		dashang_et_num.addTextChangedListener(new CustomTextWatcher(
				dashang_et_num));
		dashang_iv_headview = (ImageView) pop_dashang
				.findViewById(R.id.dashang_iv_headview);
	}

	/**
	 * 打赏弹框与红包弹框的点击事件
	 */
	View.OnClickListener dashangLinstener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.dashang_btn_cancle:
				AbDialogUtil.removeDialog(pop_dashang);
				break;
			case R.id.dashang_btn_ok:
				// Only emptiness is checked here. A non-empty amount is repeated in the
				// confirmation text, and GetReward runs only when the user picks "确认".
				if (!dashang_et_num.getText().toString().equalsIgnoreCase("")) {
					MyDialog.showAlertView(E2_Activity_Details.this,
							R.drawable.dialog_icon,
							"您需要支付" + dashang_et_num.getText().toString() + "元",
							null, "取消", new String[] { "确认" },
							new MyDialog.OnAlertViewClickListener() {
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
									ToastUtils.makeTextLong(
											E2_Activity_Details.this, "取消");
								}
							});
				} else {
					ToastUtils.makeTextLong(E2_Activity_Details.this,
							"请输入打赏金额");
				}
				break;
			// hb_status1 is the red-packet result popup that HuiFu inflates after a successful
			// comment.
			case R.id.hb_btn_cancle:
				AbDialogUtil.removeDialog(hb_status1);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 向服务器提交打赏
	 */
	private void GetReward() {
		// The entered amount is multiplied by ten and sent as text, for example "2.5" becomes 25.0
		// and is sent as "25.0". The recipient is the thread author's uid.
		KuwoRestClient.get(UrlUtils.Get_Reward(tid, bean_detail.getUid(), Float
				.parseFloat(dashang_et_num.getText().toString()) * 10.0 + "",
				OkitApplication.securityKey), this,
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
							// The server's message is shown and the reward popup closed whatever
							// the status. Only a body without "message" leaves the popup open.
							JSONObject object = new JSONObject(content);
							ToastUtils.makeTextLong(E2_Activity_Details.this,
									object.getString("message"));
							AbDialogUtil.removeDialog(pop_dashang);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					};

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						dismissProgressDialog();
					}
				});
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			// An empty comment just closes the popup and the keyboard. Non-empty text is posted by
			// HuiFu, which closes the popup only on success.
			if (et_content.getText().toString().isEmpty()) {
				AbDialogUtil.removeDialog(pop_pinglun);
				if (KeyIsOpen()) {
					Open_CloseKey();
				}
			} else {
				HuiFu();
			}
			break;
		case R.id.btn_cancel:
			if (KeyIsOpen()) {
				Open_CloseKey();
			}
			AbDialogUtil.removeDialog(pop_pinglun);
			break;
		// This header button exists only for the thread's owner (see setViewDate). Deletion runs
		// only after the "确认" choice.
		case R.id.common_header_text_right:
			MyDialog.showAlertView(E2_Activity_Details.this,
					R.drawable.dialog_icon, "确定要删除该帖子吗？", null,
					"取消", new String[] { "确认" }, new MyDialog.OnAlertViewClickListener() {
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
		case R.id.iv_head:
			Bundle bundle1 = new Bundle();
			// uid is the intent's value until initDate succeeds and the thread author's after
			// that.
			bundle1.putString("uid", uid);
			JumperUtils.JumpTo(E2_Activity_Details.this,
					PersonalHomePageAct.class, bundle1);
			break;
		case R.id.tv_zan:
			DoZan();
			break;
		case R.id.ll_dashang:// 我要打赏
			// The hint is set again on every opening of the reward popup.
			CommonUtils.sethintSize(dashang_et_num, "经常打赏的人运气不会太差", 14);
			AbDialogUtil.showFragment(pop_dashang);
			break;
		case R.id.ll_share:// 分享接口
			// title, mContent, fpic and url come from initDate, so sharing before that response
			// arrives sends empty strings.
			new ShareControllerByShareSDK().showShare(this, title, mContent,
					null, fpic, url, new PlatformActionListener() {
						@Override
						public void onError(Platform arg0, int arg1,
								Throwable arg2) {
							ToastUtils.makeTextShort(E2_Activity_Details.this,
									"分享失败");
						}

						@Override
						public void onComplete(Platform arg0, int arg1,
								HashMap<String, Object> arg2) {
							ToastUtils.makeTextShort(E2_Activity_Details.this,
									"分享成功");
						}

						@Override
						public void onCancel(Platform arg0, int arg1) {
							ToastUtils.makeTextShort(E2_Activity_Details.this,
									"取消分享");
						}
					});
			break;
		case R.id.ll_pinglun:// 弹出评论框
			Open_CloseKey();
			// puid is cleared so this comment goes to the thread itself rather than to a
			// commenter.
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
		case R.id.ll_zan:// 点赞
			DoZan();
			break;
		case R.id.tv_dashanglist:
			Bundle bundle = new Bundle();
			bundle.putString("tid", tid);
			JumperUtils.JumpTo(this, E3_Activity_DaShangList.class, bundle);
			break;
		case R.id.tv_news:// 切换最新与最热调取数据请求
			// Switching the sort clears the comments at once and starts again from page 1. The new
			// list arrives with the following response.
			list_back.clear();
			pageid = 1;
			// type_id toggles between "1" and "2" before the first page in the new sort is
			// requested.
			if (type_id == "1") {
				type_id = "2";
			} else {
				type_id = "1";
			}
			getListData();
			break;
		default:
			break;
		}
	}

	/**
	 * 删除帖子，成功后跳转
	 */
	private void delBBs() {
		// Deletes the whole thread. On success SuccessActivity.isNeedRef is set, SuccessActivity
		// is opened and this screen finishes via onFinished.
		KuwoRestClient.get(UrlUtils.delBBs(tid,
				OkitApplication.securityKey), this,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						showProgressDialog();
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						dismissProgressDialog();
						if (!content.isEmpty()) {
							try {
								bean_base = JSON.parseObject(content,
										BaseBean.class);
							} catch (com.alibaba.fastjson.JSONException e) {
								// An answer that is not JSON is left as a failed request.
								e.printStackTrace();
								return;
							}
							if (bean_base.getStatus() == 1) {
								SuccessActivity.isNeedRef = true;
								JumperUtils.JumpTo(E2_Activity_Details.this,
										SuccessActivity.class);
								E2_Activity_Details.this.onFinished();
							} else {
								ToastUtils.makeTextLong(
										getApplicationContext(),
										bean_base.getMessage());
							}
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						dismissProgressDialog();
					}
				});
	}

	/**
	 * 发表回复
	 */
	private void HuiFu() {
		// Posted as a form: thread id, author uid, the addressed commenter's uid ("" for a comment
		// on the thread), the URL-encoded text and the securityKey.
		RequestParams params = new RequestParams();
		params.put("tid", tid);
		params.put("uid", uid);
		params.put("puid", puid);
		try {
			// The text is URL-encoded here before it is put, matching the URL-decoding that
			// setViewDate applies to the thread content.
			String content = URLEncoder.encode(et_content.getText().toString(),
					"UTF-8");
			params.put("content", content);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		params.put("securityKey", OkitApplication.securityKey);
		KuwoRestClient.post(UrlUtils.postBack_Tie(), params, this,
				new AsyncHttpResponseHandler() {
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
							try {
								bean_base = JSON.parseObject(content,
										BaseBean.class);
							} catch (com.alibaba.fastjson.JSONException e) {
								// An answer that is not JSON is left as a failed request.
								e.printStackTrace();
								return;
							}
							if (bean_base.getStatus() == 1) {
								if (KeyIsOpen()) {
									Open_CloseKey();
								}
								AbDialogUtil.removeDialog(pop_pinglun);
								// After success the list is cleared and page 1 reloaded. isRefresh
								// is not reset here, but because list_back is already empty, the
								// new page is not appended to old rows.
								list_back.clear();
								pageid = 1;
								getListData();
								et_content.setText("");
								try {
									JSONObject object = new JSONObject(content);
									// flag 0 shows the server message. flag 1 shows the win popup
									// with money divided by ten (25 shows "2.5") and the
									// probability. flag 2 shows the other popup with the
									// probability only. Other values show nothing. A missing key
									// skips every popup, although the reload above has already
									// started.
									int flag = object.getInt("flag");
									int money = object.getInt("money");
									String probability = object
											.getString("probability");
									if (flag == 0) {
										ToastUtils.makeTextLong(
												getApplicationContext(),
												bean_base.getMessage());
									} else if (flag == 1) {// 获得红包，显示金额
										hb_status1 = mInflater.inflate(
												R.layout.pop_hb_status6, null);
										hb_btn_cancle = (ImageView) hb_status1
												.findViewById(R.id.hb_btn_cancle);
										hb_btn_cancle
												.setOnClickListener(dashangLinstener);
										chance_tv = (TextView) hb_status1
												.findViewById(R.id.chance_tv);
										chance_tv.setText("您的获奖概率："
												+ probability + "%");
										tv_money = (TextView) hb_status1
												.findViewById(R.id.tv_money);
										tv_money.setText(money / 10.0 + "");
										AbDialogUtil.showFragment(hb_status1);
									} else if (flag == 2) {
										hb_status1 = mInflater.inflate(
												R.layout.pop_hb_status7, null);
										hb_btn_cancle = (ImageView) hb_status1
												.findViewById(R.id.hb_btn_cancle);
										hb_btn_cancle
												.setOnClickListener(dashangLinstener);
										chance_tv = (TextView) hb_status1
												.findViewById(R.id.chance_tv);
										chance_tv.setText("您的获奖概率："
												+ probability + "%");
										AbDialogUtil.showFragment(hb_status1);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {
								ToastUtils.makeTextLong(
										getApplicationContext(),
										bean_base.getMessage());
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Throwable error,
							String content) {
						super.onFailure(statusCode, error, content);
						dismissProgressDialog();
					}
				});
	}

	/***
	 * 检测键盘是否打开
	 */
	private boolean KeyIsOpen() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// isActive() reports whether any view is active in the input method, which is taken here
		// as the keyboard being open.
		return imm.isActive();
	}

	/**
	 * 切换软键盘
	 */
	private void Open_CloseKey() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput hides the keyboard if it is shown and shows it if it is hidden, so
		// callers check KeyIsOpen before using it to close.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 点赞
	 */
	private void DoZan() {
		// Likes the thread. On status 1 the header count becomes the returned list value, both
		// icons switch to liked, and both like targets are disabled. The server's message is shown
		// for any status.
		KuwoRestClient.get(UrlUtils.getBBSZan(tid,
				OkitApplication.securityKey), this,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						dismissProgressDialog();
						if (!content.isEmpty()) {
							try {
								bean_zan = JSON.parseObject(content,
										E1_Bean_Zan.class);
							} catch (com.alibaba.fastjson.JSONException e) {
								// An answer that is not JSON is left as a failed request.
								e.printStackTrace();
								return;
							}
							if (bean_zan.getStatus() == 1) {// 检测点赞返回的status
								tv_zan.setText(bean_zan.getList());
								mDrawable = getResources().getDrawable(
										R.drawable.icon_zan_xxdpi);
								tv_zan.setCompoundDrawablesRelativeWithIntrinsicBounds(
										mDrawable, null, null, null);
								mDrawable = getResources().getDrawable(
										R.drawable.icon_zan);
								tv_zan_bottom
										.setCompoundDrawablesRelativeWithIntrinsicBounds(
												mDrawable, null, null, null);
								tv_zan.setClickable(false);
								ll_zan.setClickable(false);
							}
							ToastUtils.makeTextLong(getApplicationContext(),
									bean_zan.getMessage());
						}
					}

					@Override
					public void onFailure(int statusCode, Throwable error,
							String content) {
						dismissProgressDialog();
						super.onFailure(statusCode, error, content);
					}
				});
	}

	@Override
	public void onRefresh() {
		// A pull-down reloads from page 1 and marks the load as a refresh, so getListData replaces
		// the rows.
		isRefresh = true;
		pageid = 1;
		getListData();
	}

	@Override
	protected void onDestroy() {
		// The list is emptied after the superclass teardown has run.
		super.onDestroy();
		// list_back is shared with the adapter, so it is emptied when this screen is destroyed.
		list_back.clear();
	}

	@Override
	public void onLoadMore() {
		// Load-more asks for the next page and appends it. Either failure path in getListData
		// steps pageid back, so the same page is requested again next time.
		isRefresh = false;
		pageid++;
		getListData();
	}

	/**
	 * The photo-browser callback of E1_Adapter_GV2 has an empty body, so a call to it changes
	 * nothing on this screen.
	 */
	@Override
	public void onJumpBrowserPhotoListener(View v) {
		
	}

}
