/*
 * Stores and reads typed preference values through a string interface, with one pair of methods
 * per file: the plain pair uses the "Okit" file and the user pair uses "UserInfo". A setter parses
 * the string by the named datatype, matched ignoring case, and commits. A getter reads with a type
 * default and turns the result back into a string, so a key must be read with the datatype it was
 * written with.
 */
package com.rendavio.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.rendavio.base.OkitApplication;

public class PubSharedPreferences {
	/**
	 * A parse error, such as "abc" passed as int, throws NumberFormatException before the commit.
	 * An unknown datatype writes nothing yet still commits. A boolean is true only for "true" in
	 * any case.
	 */
	public static void setValue(Context context,String key,String value , String datatype) {
		SharedPreferences sp = context.getSharedPreferences("Okit", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		if (datatype.equalsIgnoreCase("String")) {
			editor.putString(key, value);
		}else if (datatype.equalsIgnoreCase("int")) {
			editor.putInt(key, Integer.parseInt(value));
		}else if (datatype.equalsIgnoreCase("float")) {
			editor.putFloat(key, Float.parseFloat(value));
		}else if (datatype.equalsIgnoreCase("long")) {
			editor.putLong(key, Long.parseLong(value));
		}else if (datatype.equalsIgnoreCase("boolean")) {
			editor.putBoolean(key, Boolean.parseBoolean(value));
		}
		editor.commit();
	}

	public static String getValue(Context context,String key, String datatype) {
		// An unknown datatype returns this empty string. Missing keys give "", "0", "0.0" for
		// float, "0" for long or "false".
		String value = "";
		SharedPreferences sp = context.getSharedPreferences("Okit", Context.MODE_PRIVATE);
		
		if (datatype.equalsIgnoreCase("String")) {
			value = sp.getString(key, "");
		}else if (datatype.equalsIgnoreCase("int")) {
			value = sp.getInt(key, 0) + "";
		}else if (datatype.equalsIgnoreCase("float")) {
			value = sp.getFloat(key, 0) + "";
		}else if (datatype.equalsIgnoreCase("long")) {
			value = sp.getLong(key, 0) + "";
		}else if (datatype.equalsIgnoreCase("boolean")) {
			value = sp.getBoolean(key, false) + "";
		}
		return value;
	}

	public static void setUserValue(Context context,String key,String value , String datatype) {
		// A null context falls back to the application context, so the user file can be reached
		// without a caller's context.
		if(context == null){
			context = OkitApplication.context;
		}
		SharedPreferences sp = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		if (datatype.equalsIgnoreCase("String")) {
			editor.putString(key, value);
		}else if (datatype.equalsIgnoreCase("int")) {
			editor.putInt(key, Integer.parseInt(value));
		}else if (datatype.equalsIgnoreCase("float")) {
			editor.putFloat(key, Float.parseFloat(value));
		}else if (datatype.equalsIgnoreCase("long")) {
			editor.putLong(key, Long.parseLong(value));
		}else if (datatype.equalsIgnoreCase("boolean")) {
			editor.putBoolean(key, Boolean.parseBoolean(value));
		}
		editor.commit();
	}

	public static String getUserValue(Context context,String key, String datatype) {
		if(context == null){
			context = OkitApplication.context;
		}
		String value = "";
		SharedPreferences sp = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		
		if (datatype.equalsIgnoreCase("String")) {
			value = sp.getString(key, "");
		}else if (datatype.equalsIgnoreCase("int")) {
			value = sp.getInt(key, 0) + "";
		}else if (datatype.equalsIgnoreCase("float")) {
			value = sp.getFloat(key, 0) + "";
		}else if (datatype.equalsIgnoreCase("long")) {
			value = sp.getLong(key, 0) + "";
		}else if (datatype.equalsIgnoreCase("boolean")) {
			value = sp.getBoolean(key, false) + "";
		}
		return value;
	}
}
