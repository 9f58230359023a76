package com.rendavio.util;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The "appserver" setting points every URL builder at the given server. */
public class UrlUtilsTest {

	static {
		// Only supplies a default; a server already given in the "appserver" property is kept.
		if (System.getProperty("appserver") == null) {
			System.setProperty("appserver", "http://127.0.0.1:9");
		}
	}

	@Test
	public void buildersUseTheAppserverSetting() {
		String server = System.getProperty("appserver");
		assertTrue(UrlUtils.getShi().startsWith(server + "/api-"));
		assertTrue(UrlUtils.doLogin().startsWith(server + "/api-"));
	}
}
