// Stand-in for the Alibaba OpenIM SDK (not served by any registry): the IM sign-in state kept for auto-login.
package com.alibaba.mobileim.login;

public enum YWLoginState {
	idle, success
}
