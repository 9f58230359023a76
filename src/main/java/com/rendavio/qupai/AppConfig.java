/*
 * Holds a preference key string constant, reachable statically with no instance.
 */
package com.rendavio.qupai;

public class AppConfig {
	
	public static final String PREF_VIDEO_EXIST_USER   = "Qupai_has_video_exist_in_user_list_pref"; 
}
