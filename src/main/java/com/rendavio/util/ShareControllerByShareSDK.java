/*
 * Builds and shows a one-key share dialog from a title, text, images and a link, and the caller's
 * listener gets the results. The two methods differ only in that the second hides QQ from the
 * platform list. Each call starts the share SDK with the activity before building the dialog.
 */
package com.rendavio.util;

import android.app.Activity;
import android.view.View;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;

import com.rendavio.R;

public class ShareControllerByShareSDK {
	


	public void showShare(Activity mActivity,String title,String content,String localPic,String imgURL,String outURL,PlatformActionListener listener) {
		ShareSDK.initSDK(mActivity);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize(); 

		// title标题
		oks.setTitle(title);
		// titleUrl是标题的网络链接
		oks.setTitleUrl(outURL);
		// text是分享文本
		oks.setText(content);
		// A remote image and a local image path may both be set, and null ones are left out, while
		// the title link is set even when null.
		if(imgURL != null){
			oks.setImageUrl(imgURL);
		}
		if(localPic != null){
			oks.setImagePath(localPic);
		}
		
		if(outURL != null){
			oks.setUrl(outURL);
		}
		
		View view = new View(mActivity);
		view.setBackgroundColor(mActivity.getResources().getColor(R.color.white)); 
		oks.setDialogMode();
		
		
		oks.setCallback(listener);
		oks.show(mActivity);
	}
	
	
	public void showShareHide(Activity mActivity,String title,String content,String localPic,String imgURL,String outURL,PlatformActionListener listener) {
		ShareSDK.initSDK(mActivity);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize(); 

		// title标题
		oks.setTitle(title);
		// titleUrl是标题的网络链接
		oks.setTitleUrl(outURL);
		// text是分享文本
		oks.setText(content);
		// Hiding QQ is the only difference from showShare.
		oks.addHiddenPlatform(QQ.NAME);
		if(imgURL != null){
			oks.setImageUrl(imgURL);
		}
		if(localPic != null){
			oks.setImagePath(localPic);
		}
		
		if(outURL != null){
			oks.setUrl(outURL);
		}
		
		View view = new View(mActivity);
		view.setBackgroundColor(mActivity.getResources().getColor(R.color.white)); 
		oks.setDialogMode();
		
		
		oks.setCallback(listener);
		oks.show(mActivity);
	}
	
	
}
