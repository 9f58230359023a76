// Stand-in for the Alibaba OpenIM SDK (not served by any registry): a system message about a group (tribe).
package com.alibaba.mobileim.lib.model.message;

public interface ITribeSysMessage extends ISysMessage {
}
