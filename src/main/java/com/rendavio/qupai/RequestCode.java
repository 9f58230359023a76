/*
 * Holds one static int request code, which is not final and can be reassigned.
 */
package com.rendavio.qupai;

public class RequestCode {
	/**
	 * 启动预览页面
	 */
	public static int RECORDE_SHOW = 10001;
	
}
