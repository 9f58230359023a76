// Stand-in for the AbAndroid library (not served by any registry): string checks.
package com.ab.util;

public class AbStrUtil {

	// Null, empty or only blanks.
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
