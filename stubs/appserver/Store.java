/*
 * Stand-in for the app's own server, which can't be had: the in-memory data of the stand-in,
 * loaded from seed.json ("{base}" in the file becomes the server's base URL).
 */
package appserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

class Store {

	final String base;
	private final JSONObject data;
	private final String seedText;
	/** securityKey -> uid */
	private final Map<String, String> sessions = new HashMap<String, String>();

	Store(File seed, String base) throws IOException {
		this.base = base;
		String text = new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8);
		seedText = text;
		data = JSON.parseObject(text.replace("{base}", base), Feature.OrderedField);
	}

	/** A table of the seed (created empty when the seed has none). */
	List<JSONObject> rows(String table) {
		JSONArray a = data.getJSONArray(table);
		if (a == null) {
			a = new JSONArray();
			data.put(table, a);
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = 0; i < a.size(); i++)
			rows.add(a.getJSONObject(i));
		return rows;
	}

	/** A setting of the seed's "config" object. */
	JSONObject config() {
		return data.getJSONObject("config");
	}

	JSONObject get(String table, String key, String value) {
		for (JSONObject row : rows(table))
			if (value != null && value.equals(row.getString(key)))
				return row;
		return null;
	}

	List<JSONObject> where(String table, Predicate<JSONObject> test) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject row : rows(table))
			if (test.test(row))
				out.add(row);
		return out;
	}

	/** Adds a row, giving it the next free number under idKey. */
	JSONObject insert(String table, String idKey, JSONObject row) {
		int max = 0;
		for (JSONObject r : rows(table)) {
			try {
				max = Math.max(max, Integer.parseInt(r.getString(idKey)));
			} catch (NumberFormatException e) {
				// ids that are not numbers do not count
			}
		}
		row.put(idKey, String.valueOf(max + 1));
		data.getJSONArray(table).add(row);
		return row;
	}

	boolean delete(String table, JSONObject row) {
		return data.getJSONArray(table).remove(row);
	}

	JSONObject user(String uid) {
		return get("users", "uid", uid);
	}

	JSONObject shop(String shopId) {
		return get("shops", "shop_id", shopId);
	}

	JSONObject userByKey(String key) {
		String uid = sessions.get(key);
		return uid == null ? null : user(uid);
	}

	/** A fresh securityKey acting for the user. */
	String login(JSONObject user) {
		String key = UUID.randomUUID().toString().replace("-", "");
		sessions.put(key, user.getString("uid"));
		return key;
	}

	/**
	 * A picture the seed names as {base}/files/NAME (.jpg or .png), whose file the seed does not
	 * hold: a small square of one colour taken from the name. Null for any other name.
	 */
	byte[] seedPicture(String name) {
		String format = name.endsWith(".png") ? "png" : name.endsWith(".jpg") ? "jpg" : null;
		if (format == null || !seedText.contains("{base}/files/" + name + "\""))
			return null;
		BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 48; x++)
			for (int y = 0; y < 48; y++)
				image.setRGB(x, y, name.hashCode() | 0x404040);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, format, out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** Rows of page pageid (1-based) at size rows a page. */
	static <T> List<T> page(List<T> all, int pageid, int size) {
		int from = Math.max(0, (pageid - 1) * size);
		if (from >= all.size())
			return new ArrayList<T>();
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
	}

	static int num(JSONObject row, String key) {
		try {
			return Integer.parseInt(row.getString(key).trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
