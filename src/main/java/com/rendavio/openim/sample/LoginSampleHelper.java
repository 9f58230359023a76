package com.rendavio.openim.sample;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.login.YWLoginState;

/**
 * Holds the IM kit of the signed-in user and signs that user in; the auto-login state follows the last sign-in or is set
 * by the caller (idle after a logout).
 */
public class LoginSampleHelper {
	private static final LoginSampleHelper sInstance = new LoginSampleHelper();
	private YWIMKit mIMKit;
	private YWLoginState mAutoLoginState = YWLoginState.idle;

	public static LoginSampleHelper getInstance() {
		return sInstance;
	}

	public void initIMKit(String userId, String appKey) {
		mIMKit = YWAPI.getIMKitInstance(userId, appKey);
	}

	/**
	 * Null until initIMKit has run.
	 */
	public YWIMKit getIMKit() {
		return mIMKit;
	}

	public void setAutoLoginState(YWLoginState state) {
		mAutoLoginState = state;
	}

	public void login_Sample(String userId, String password, String appKey, final IWxCallback callback) {
		mIMKit.getLoginService().login(userId, password, new IWxCallback() {
			@Override
			public void onSuccess(Object... result) {
				mAutoLoginState = YWLoginState.success;
				callback.onSuccess(result);
			}

			@Override
			public void onProgress(int progress) {
				callback.onProgress(progress);
			}

			@Override
			public void onError(int code, String info) {
				callback.onError(code, info);
			}
		});
	}
}
