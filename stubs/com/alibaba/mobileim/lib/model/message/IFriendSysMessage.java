// Stand-in for the Alibaba OpenIM SDK (not served by any registry): a system message about a friend request.
package com.alibaba.mobileim.lib.model.message;

public interface IFriendSysMessage extends ISysMessage {

	boolean isRecFriend();

	String getRecommender();
}
