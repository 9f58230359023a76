// Stand-in for the Alibaba OpenIM SDK (not served by any registry). Sign-in and chat are not rebuilt: login and logout call
// back success, the conversation list is an empty fragment and a chat opens a plain ChattingActivity.
package com.alibaba.mobileim;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.alibaba.mobileim.channel.event.IWxCallback;

public class YWIMKit {
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final IYWLoginService loginService = new IYWLoginService() {
		@Override
		public void login(final String userId, String password, final IWxCallback callback) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					callback.onSuccess(userId);
				}
			});
		}

		@Override
		public void logout(final IWxCallback callback) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					callback.onSuccess();
				}
			});
		}
	};

	YWIMKit(Context context) {
		this.context = context;
	}

	public IYWLoginService getLoginService() {
		return loginService;
	}

	public Fragment getConversationFragment() {
		return new Fragment();
	}

	public Intent getChattingActivityIntent(String target) {
		Intent intent = new Intent(context, ChattingActivity.class);
		intent.putExtra(ChattingActivity.EXTRA_TARGET, target);
		return intent;
	}
}
