package com.rendavio.openim.sample;

/**
 * IM notification settings (badge count, sound). The IM stand-in shows no notifications, so there is nothing to set.
 */
public class NotificationInitSampleHelper {

	public static void init() {
	}
}
