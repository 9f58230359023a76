/*
 * Shows messages through one shared Toast, so a new message replaces the text of the current one
 * instead of stacking a new toast for each call.
 */
package com.rendavio.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
	private static  Toast toast=null;

	public static void makeTextShort(Context context,String text){
		// The toast is created lazily with the first context passed in and is reused for every
		// later call, whatever context those calls pass.
		if(toast == null){
			toast= Toast.makeText(context, "", Toast.LENGTH_SHORT);
		}
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setText(text);
		toast.show();
	}
	
	public static void makeTextShort(Context context,int textId){
		if(toast == null){
			toast= Toast.makeText(context, "", Toast.LENGTH_SHORT);
		}
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setText(textId);
		toast.show();
	}
	
	public static void makeTextLong(Context context,String text){
		if(toast == null){
			toast= Toast.makeText(context, "", Toast.LENGTH_SHORT);
		}
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setText(text);
		toast.show();
	}
	
	public static void makeTextLong(Context context,int textId){
		if(toast == null){
			toast= Toast.makeText(context, "", Toast.LENGTH_SHORT);
		}
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setText(textId);
		toast.show();
	}

}
