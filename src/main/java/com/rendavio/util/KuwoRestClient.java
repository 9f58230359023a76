package com.rendavio.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class KuwoRestClient {

     /**
      * One shared client for the whole app, so cancel() affects requests from every caller.
      */
     private static AsyncHttpClient client = new AsyncHttpClient();  

     /**
      * Returns false and shows a toast when there is no network; the handler is then never called.
      */
     public static boolean get(String url,Context context, AsyncHttpResponseHandler responseHandler) { 
    	boolean  isconnectNet = NetworkUtil.isNetworkValidate(context);
    	if(isconnectNet){
	         client.get(url, null, responseHandler); 
    	}else{
    		 ToastUtils.makeTextShort(context,"无法获取网络,请确认网络是否连接");
    	}
    	return isconnectNet;
     }
      
     public static void delete(String url,AsyncHttpResponseHandler responseHandler) {  
          client.delete(url, responseHandler);  
     }  
      
     /**
      * Cancels only requests that were tied to this context by the shared client.
      */
     public static void cancel(Context context,boolean mayInterruptIfRunning) { 
          client.cancelRequests(context, mayInterruptIfRunning);   
     } 
      
     /**
      * Same offline rule as get(): no request is sent and the caller only sees the false return.
      */
     public static boolean post(String url, RequestParams params,Context context,AsyncHttpResponseHandler responseHandler) { 
    	boolean isconnectNet =  NetworkUtil.isNetworkValidate(context);
    	 if(isconnectNet){
	         client.post(url, params, responseHandler);  
    	 }else{
    		 ToastUtils.makeTextShort(context,"无法获取网络,请确认网络是否连接");
    	 }
    	 return isconnectNet;  
     }
 
}
