package com.rendavio.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class KuwoRestClient {

     /**
      * One shared client for the whole app; cancel() reaches the requests started with its context.
      */
     private static AsyncHttpClient client = new AsyncHttpClient();  

     /**
      * Handlers whose answer is on its way. The client reaches a handler on the main thread only
      * through a weak reference, so a handler that nothing else holds could be collected and its
      * answer dropped; each is kept, with the context its request was started with, until its finish
      * message has been handled or its context's requests are cancelled.
      */
     private static final Map<AsyncHttpResponseHandler, Context> owners = Collections.synchronizedMap(new HashMap<AsyncHttpResponseHandler, Context>());
     private static final Set<AsyncHttpResponseHandler> answering = owners.keySet();

     private static ResponseHandlerInterface kept(Context context, final AsyncHttpResponseHandler handler) {
          owners.put(handler, context);
          return (ResponseHandlerInterface) Proxy.newProxyInstance(ResponseHandlerInterface.class.getClassLoader(),
                    new Class<?>[] { ResponseHandlerInterface.class }, new InvocationHandler() {
                         @Override
                         public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                              try {
                                   return method.invoke(handler, args);
                              } catch (InvocationTargetException e) {
                                   throw e.getCause();
                              } finally {
                                   if (method.getName().equals("sendFinishMessage")) {
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                             @Override
                                             public void run() {
                                                  answering.remove(handler);
                                             }
                                        });
                                   }
                              }
                         }
                    });
     }

     /**
      * Returns false and shows a toast when there is no network; the handler is then never called.
      */
     public static boolean get(String url,Context context, AsyncHttpResponseHandler responseHandler) { 
    	boolean  isconnectNet = NetworkUtil.isNetworkValidate(context);
    	if(isconnectNet){
	         client.get(context, url, null, kept(context, responseHandler)); 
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
          // A request cancelled before it ran never sends its finish message.
          owners.values().removeAll(Collections.singleton(context));
     } 
      
     /**
      * Same offline rule as get(): no request is sent and the caller only sees the false return.
      */
     public static boolean post(String url, RequestParams params,Context context,AsyncHttpResponseHandler responseHandler) { 
    	boolean isconnectNet =  NetworkUtil.isNetworkValidate(context);
    	 if(isconnectNet){
	         client.post(context, url, params, kept(context, responseHandler));  
    	 }else{
    		 ToastUtils.makeTextShort(context,"无法获取网络,请确认网络是否连接");
    	 }
    	 return isconnectNet;  
     }
 
}
