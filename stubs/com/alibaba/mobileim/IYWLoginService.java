// Stand-in for the Alibaba OpenIM SDK (not served by any registry): signs a user in and out of IM.
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;

public interface IYWLoginService {

	void login(String userId, String password, IWxCallback callback);

	void logout(IWxCallback callback);
}
