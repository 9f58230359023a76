// Stand-in for the Alibaba OpenIM SDK (not served by any registry): a system message and how it was answered.
package com.alibaba.mobileim.lib.model.message;

public interface ISysMessage {

	boolean isAccepted();

	boolean isIgnored();

	boolean isHint();
}
