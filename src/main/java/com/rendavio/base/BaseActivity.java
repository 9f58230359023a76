/*
 * Gives every screen activity shared plumbing: a push-agent start, a cached inflater and display
 * metrics, a reusable blocking progress dialog, and state switches that toggle a common overlay
 * between loading, no-network, no-content and content. initNonetAndProgressLayout binds the
 * overlay views once after the layout is set. Until then each state switch finds its guard field
 * null and does nothing. Header helpers look up the title, right button and back icon by id on
 * every call. Both back handlers end in onFinished, so a subclass can change what leaving the
 * screen does.
 */
package com.rendavio.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.fragment.AbAlertDialogFragment;
import com.ab.util.AbDialogUtil;
import com.rendavio.R;
import com.rendavio.widget.CustomProgressDialog;
import com.umeng.message.PushAgent;

public class BaseActivity extends FragmentActivity{
	
	private CustomProgressDialog dialog;
	public LayoutInflater mInflater;
	private ImageView rl_no_network;//无网络
	private RelativeLayout common_layout_rl;//当无网络，或者加载进度，无内容时共有的布局文件
	private RelativeLayout noContent= null;
	public DisplayMetrics dm;//屏幕参数
	
	/**
	 * Subclasses must call this before touching mInflater or dm, since both are only assigned
	 * here; the push agent is told on every creation, including recreation after a configuration
	 * change.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();//推送配置
		
		mInflater = LayoutInflater.from(this);
		//初始化屏幕参数
		dm = this.getResources().getDisplayMetrics();
	}

	@Override
	protected void onPause() {
		super.onPause(); 
	}
	/**
	 * 首次进入到该页面，或者回到该页面时，获取焦点
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * The dialog is built on first use and kept for the activity's life; it ignores outside
	 * touches and the back key, so only dismissProgressDialog closes it, and a second call while
	 * it shows does nothing.
	 */
	public void showProgressDialog() {
		if (dialog == null) {
			dialog = new CustomProgressDialog(this, "正在加载中...",
					R.anim.ic_loading);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
		}
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * Does nothing when the dialog was never created or is already hidden, so it can be called in
	 * both success and error paths without checks.
	 */
	public void dismissProgressDialog() {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}
	
	/**
	 * 初始化所有加载的布局文件
	 */
	protected void initNonetAndProgressLayout() {
		// Must run after setContentView, because findViewById finds nothing before a layout is
		// set; any of these ids missing from the layout leaves its field null.
		rl_no_network = (ImageView) findViewById(R.id.rl_no_network);
		common_layout_rl = (RelativeLayout) findViewById(R.id.common_layout_rl);
		noContent = (RelativeLayout) findViewById(R.id.common_nocontent);
		// Tapping the no-network image is the retry path: it calls goLoadData, which subclasses
		// override to fetch again.
		if(rl_no_network != null){
			rl_no_network.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					goLoadData();
				}
			});
		}
	}
	
	/**
	 * Replaces the back icon's drawable and click handler outright, so a listener set earlier by
	 * registerOnBack is replaced.
	 */
	protected void setLeftBtn(int res,OnClickListener listener){
		ImageView backImageView = (ImageView) findViewById(R.id.back_iv);
		if (backImageView != null) {
			backImageView.setBackgroundResource(res);
			backImageView.setVisibility(View.VISIBLE);
			backImageView.setOnClickListener(listener);
		}
	}
	
	/**
	 * Guarded only by noContent, so a layout with the no-content panel must also hold the
	 * no-network image, the common_tv_nocontent text view and the common container; the message
	 * goes into that text view and the container is shown.
	 */
	public void whenNoContent(String tipContent) {
		TextView noContentTv = (TextView) findViewById(R.id.common_tv_nocontent);
		if (noContent != null) {
			startOrStopLoading(false);
			rl_no_network.setVisibility(View.GONE);
			noContent.setVisibility(View.VISIBLE);
			noContentTv.setText(tipContent);
			common_layout_rl.setVisibility(View.VISIBLE);
		}
	}
	
	public void whenHaveContent() {
		if (noContent != null) {
			startOrStopLoading(false);
			rl_no_network.setVisibility(View.GONE);
			noContent.setVisibility(View.GONE);
			common_layout_rl.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Unlike whenLoading, this leaves the no-content panel's visibility as it was and only shows
	 * the no-network image and the container.
	 */
	protected void whenNonet() {
		if (rl_no_network != null) {
			startOrStopLoading(false);
			rl_no_network.setVisibility(View.VISIBLE);
			common_layout_rl.setVisibility(View.VISIBLE);
		}
	}
	
	protected void whenLoading() {
		if (rl_no_network != null) {
			startOrStopLoading(true);
			noContent.setVisibility(View.GONE);
			rl_no_network.setVisibility(View.GONE);
			common_layout_rl.setVisibility(View.VISIBLE);
		}
	}
	
	private void startOrStopLoading(boolean isStart) {
	}
	
	/**
	 * Hides the no-network image and the container but leaves the no-content panel's own
	 * visibility unchanged.
	 */
	protected void whenLoadSuccess() {
		if (rl_no_network != null) {
			if (rl_no_network.getVisibility() == View.VISIBLE) {
				rl_no_network.setVisibility(View.GONE);
			}
			startOrStopLoading(false);
			common_layout_rl.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Empty hook; the no-network tap calls it, so a subclass overrides it to reload its data.
	 */
	protected void goLoadData() {
		
	}
	
	public void setHeaderTitle(int id) {
		TextView textView = (TextView) findViewById(R.id.common_header_text_title);
		if (textView != null) {
			textView.setText(id);
		}
	}

	public void setHeaderTitle(String id) {
		TextView textView = (TextView) findViewById(R.id.common_header_text_title);
		if (textView != null) {
			textView.setText(id);
		}
	}
	
	/**
	 * A drawableid of 0 clears any earlier background, since setBackgroundResource(0) removes it;
	 * otherwise the drawable is drawn behind the title text.
	 */
	public void setHeaderTitle(String id, int drawableid) {
		TextView textView = (TextView) findViewById(R.id.common_header_text_title);
		if (textView != null) {
			if (drawableid != 0) {
				// 有图标
				textView.setBackgroundResource(drawableid);
			} else {
				textView.setBackgroundResource(0);
			}
			textView.setText(id);
		}
	}
	
	public void setHeaderRightBtn(String content, int background) {
		Button button = (Button) findViewById(R.id.common_header_text_right);
		if (button != null) {
			button.setText(content);
			button.setVisibility(View.VISIBLE);
		}
	}
	
	public void setHeaderRightBtn(String content, int background, OnClickListener listener) {
		Button button = (Button) findViewById(R.id.common_header_text_right);
		if (button != null) {
			button.setText(content);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(listener);
		}
	}
	
	/**
	 * The isFinishing check means a second tap while the activity is already closing does not call
	 * onFinished again.
	 */
	protected void registerOnBack() {
		ImageView backImageView = (ImageView) findViewById(R.id.back_iv);
		if (backImageView != null) {
			backImageView.setVisibility(View.VISIBLE);
			backImageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!isFinishing()) {
						onFinished();
					}
				}
			});
		}
	}
	
	/**
	 * 返回按钮监听
	 * @param isTure
	 */
	protected void registerOnBack(final boolean isTure) {
		ImageView backImageView = (ImageView) findViewById(R.id.back_iv);
		if (backImageView != null) {
			backImageView.setVisibility(View.VISIBLE);
			backImageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// With true the tap only asks for confirmation: onFinished runs from the
					// positive button, and the negative button leaves the screen open.
					if (isTure) {
						AbDialogUtil.showAlertDialog(BaseActivity.this, "提示", "是否确定退出放弃编辑？",
								new  AbAlertDialogFragment.AbDialogOnClickListener() {
								
								@Override
								public void onPositiveClick() {
									onFinished();
									Log.e("\tonFinished", " onFinished");
								}
								@Override
								public void onNegativeClick() {
								}
							});
					} else {
						onFinished();
					}
				}
			});
		}
	}
	
	/**
	 * Both back handlers route here, so overriding it changes what back does for the whole screen;
	 * the default just finishes.
	 */
	protected void onFinished(){
		finish();
	}
	
	/**
	 * 左边返回按钮隐藏
	 */
	protected void setLeftbtnGone() {
		ImageView backImageView = (ImageView) findViewById(R.id.back_iv);
		if (backImageView != null) {
			backImageView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 统一的调用onActivity方法
	 * @param packageContext
	 * @param cls
	 */
	public void baseStartActivity(Context packageContext, Class<?> cls) {
		Intent intent = new Intent(packageContext, cls);
		baseStartActivity(intent);
	}
	
	public void baseStartActivity(Intent intent) {
		// setFlags replaces any flags the caller put on the intent. With CLEAR_TOP plus
		// SINGLE_TOP, if the target is already in the task, e.g. stack A,B,C and starting B, C is
		// finished and the existing B gets onNewIntent instead of a new B being created.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);  
		startActivity(intent);
	}
	
}
