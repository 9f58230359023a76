/*
 * Checks that a location report fills OkitApplication's static position fields, puts the city on
 * the main screen's left header button and fetches a city_id. The test writes the location.*
 * system properties, launches MainActivity, and waits for city_id before it reads the other
 * fields. A second launch with new properties must overwrite every value.
 */
package com.rendavio.base;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import com.rendavio.AppTest;
import com.rendavio.MainActivity;
import com.rendavio.R;

/** The application's location listener, fed by the location client that the main screen starts. */
public class OkitApplicationTest extends AppTest {

	/**
	 * Writes all four properties together; the coordinates go in as strings and are compared later
	 * as doubles within 1e-9.
	 */
	private static void locate(String lat, String lng, String city, String addr) {
		System.setProperty("location.lat", lat);
		System.setProperty("location.lng", lng);
		System.setProperty("location.city", city);
		System.setProperty("location.addr", addr);
	}

	/**
	 * System properties live for the whole JVM, so each test's location is cleared here to keep it
	 * out of later tests.
	 */
	@After
	public void forgetLocation() {
		for (String key : new String[] { "lat", "lng", "city", "addr" }) {
			System.clearProperty("location." + key);
		}
	}

	/** Each reported position sets latitude, lontitude and address, shows the city, and sets its city_id from the server. */
	@Test
	public void eachReportedLocationSetsThePositionAndTheCitysId() {
		locate("36.066", "120.383", "青岛", "山东省青岛市市南区");
		MainActivity first = launch(MainActivity.class);
		waitUntil(() -> "6".equals(OkitApplication.city_id));
		assertEquals(36.066, OkitApplication.latitude, 1e-9);
		assertEquals(120.383, OkitApplication.lontitude, 1e-9);
		assertEquals("山东省青岛市市南区", OkitApplication.address);
		assertEquals("青岛", text(first.getWindow().getDecorView(), R.id.left_btn));

		locate("36.651", "117.12", "济南", "山东省济南市历下区");
		MainActivity again = launch(MainActivity.class);
		waitUntil(() -> "5".equals(OkitApplication.city_id));
		assertEquals(36.651, OkitApplication.latitude, 1e-9);
		assertEquals(117.12, OkitApplication.lontitude, 1e-9);
		assertEquals("山东省济南市历下区", OkitApplication.address);
		assertEquals("济南", text(again.getWindow().getDecorView(), R.id.left_btn));
	}
}
