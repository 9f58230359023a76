// Stand-in for ShareSDK's QQ platform (not served by any registry): its name, so that it can be hidden from a share.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
	public static final String NAME = "QQ";
}
