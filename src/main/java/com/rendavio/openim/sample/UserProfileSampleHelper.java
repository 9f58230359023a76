package com.rendavio.openim.sample;

/**
 * The IM's user profile callback (default avatars). The IM stand-in shows no profiles, so there is nothing to set.
 */
public class UserProfileSampleHelper {

	public static void initProfileCallback() {
	}
}
