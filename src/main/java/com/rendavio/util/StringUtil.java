/*
 * Small string helpers: a null-or-empty check, URL decoding and a check that text parses as a JSON
 * object.
 */
package com.rendavio.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class StringUtil {
	
	/**
	 * True for null and for any string of length 0.
	 */
	public static Boolean isEmpty(String obj) {
		if (obj == null || obj.length() == 0) {
			return true;
		} else {
			return false;
		}
	}
	
	//对URL解码 
	public static String decodeUTF8(String input){
		// Null is returned unchanged; decoding turns "+" into a space, so "a+b%20c" becomes "a b
		// c".
		if (null!=input) {
			try {  
				input=URLDecoder.decode(input, "utf-8");
			} catch (UnsupportedEncodingException e) {  
				e.printStackTrace();
			} 
		}
		return input;
	}
	
	
    public static boolean isGoodJson(String json) {  
        // Null or empty text gives false, and so does any exception thrown while fastjson parses
        // it.
        if (TextUtils.isEmpty(json)) {  
            return false;  
        }  
        try {
        	JSON.parseObject(json);
        	return true;
        } catch (Exception e) {  
            return false;  
        }  
    }  
    
}
