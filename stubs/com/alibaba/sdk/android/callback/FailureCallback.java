// Stand-in for the Alibaba SDK (not served by any registry): reports a failed call.
package com.alibaba.sdk.android.callback;

public interface FailureCallback {

	void onFailure(int code, String msg);
}
