/*
 * Shows the signed-in user's campaign summary and the ways to earn more. onCreate first binds the
 * views, then setDate fills them from stored user values (total points, name, avatar) and from
 * application-wide fields (invite code, chance). Taps either open a share sheet for an invite link
 * tied to the application's uid, or move on to the probability details or merchant-invite screens.
 */
package com.rendavio.activity.zhuanjifen;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.rendavio.R;
import com.rendavio.base.BaseActivity;
import com.rendavio.base.OkitApplication;
import com.rendavio.util.JumperUtils;
import com.rendavio.util.PubSharedPreferences;
import com.rendavio.util.ShareControllerByShareSDK;
import com.rendavio.util.ToastUtils;
import com.rendavio.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

public class F1_Activity_JiFen_Main extends BaseActivity implements View.OnClickListener{
	//1.全民赚积分主界面
	private LinearLayout ll_gailv, ll_yaoqing;
	private CircleImageView iv_head;
	private TextView tv_gailv, tv_yaoqing, tv_num,tv_yaoqingma,tv_name;
	private String total_integral="",usernameString="";
	private String avatar="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f0_activity_jifen_main);
		initView();
		
		// Runs after initView because it writes into the views found there; in the reverse order
		// those fields would still be null.
		setDate();
	}
	
	

	private void setDate() {
		total_integral=PubSharedPreferences.getUserValue(this, "zong", "String");
		usernameString=PubSharedPreferences.getUserValue(this, "username", "String");

		tv_yaoqingma.setText(OkitApplication.code);
		// The chance value gets a percent sign appended, so 35 shows as "35%".
		tv_gailv.setText(OkitApplication.chance+"%");
		// An empty stored total is shown as zero: "" gives "总积分:0", while "120" gives "总积分:120".
		if (total_integral.equals("")) {
			tv_num.setText("总积分:0");
		}else {
			tv_num.setText("总积分:"+total_integral);
		}
		tv_name.setText(usernameString);
		
		avatar=PubSharedPreferences.getUserValue(this, "avatar", "String");
		// The avatar address is loaded by Universal Image Loader into the round view, using the
		// application's shared default display options.
		ImageLoader.getInstance().displayImage(avatar, iv_head, OkitApplication.options_def);
	}



	private void initView() {
		setHeaderTitle("全民赚积分");
		registerOnBack();
		iv_head=(CircleImageView) findViewById(R.id.iv_head);
		tv_name=(TextView) findViewById(R.id.tv_name);
		tv_num=(TextView) findViewById(R.id.tv_num);
		tv_yaoqingma=(TextView) findViewById(R.id.tv_yaoqingma);//邀请码
		tv_yaoqing = (TextView) findViewById(R.id.tv_yaoqing);
		tv_yaoqing.setOnClickListener(this);
		tv_gailv = (TextView) findViewById(R.id.tv_gailv);
		ll_gailv = (LinearLayout) findViewById(R.id.ll_gailv);
		ll_gailv.setOnClickListener(this);
		ll_yaoqing = (LinearLayout) findViewById(R.id.ll_yaoqing);
		ll_yaoqing.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_yaoqing:
			//邀请好友
			ShareControllerByShareSDK shareController = new ShareControllerByShareSDK();
			String title="注册得10元,邀请得5元!";
			String content="聊天就赚钱，0投入理财！";
			// The invite link carries the current user's uid as its last query parameter.
			String url="http://www.app.example/index.php?m=api&c=bbs&a=invite&uid="+OkitApplication.uid;
			String imageUrl="http://www.app.example/res/v1/image/_an-512.png";
			// Each outcome of the share (error, completion, cancel) is reported only as a short
			// toast; nothing else on this screen changes.
			shareController.showShare(F1_Activity_JiFen_Main.this, title, content, null, imageUrl, url, new PlatformActionListener() {
				
				@Override
				public void onError(Platform arg0, int arg1, Throwable arg2) {
					ToastUtils.makeTextShort(F1_Activity_JiFen_Main.this, "分享失败");
				}
				
				@Override
				public void onComplete(Platform arg0, int arg1,
						HashMap<String, Object> arg2) {
					ToastUtils.makeTextShort(F1_Activity_JiFen_Main.this, "分享成功");
				}
				
				@Override
				public void onCancel(Platform arg0, int arg1) {
					ToastUtils.makeTextShort(F1_Activity_JiFen_Main.this, "取消分享");
				}
			});
			break;
		case R.id.ll_gailv:
			JumperUtils.JumpTo(this, F2_Activity_GaiLv.class);
			break;
		case R.id.ll_yaoqing:
			JumperUtils.JumpTo(this, F2_Activity_YaoQingShangJia.class);
			break;

		default:
			break;
		}
	}

}
