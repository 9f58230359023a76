// Stand-in for the Alibaba OpenIM SDK (not served by any registry): the conversation service (the app only declares one).
package com.alibaba.mobileim.conversation;

public interface IYWConversationService {
}
