// Stand-in for the Alibaba SDK (not served by any registry): hands out one instance of each service class asked for.
package com.alibaba.sdk.android;

import java.util.HashMap;

public class AlibabaSDK {
	private static final HashMap<Class<?>, Object> services = new HashMap<Class<?>, Object>();

	public static synchronized <T> T getService(Class<T> type) {
		Object service = services.get(type);
		if (service == null) {
			try {
				service = type.newInstance();
			} catch (Exception e) {
				throw new IllegalStateException("no service " + type.getName(), e);
			}
			services.put(type, service);
		}
		return type.cast(service);
	}
}
