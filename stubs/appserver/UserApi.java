/*
 * Stand-in for the app's own server, which can't be had: sign-in, registration, passwords and
 * the profile (the "user" module and the city list).
 */
package appserver;

import java.util.HashMap;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import appserver.AppServer.Api;
import appserver.AppServer.Req;

class UserApi {

	/** mobile -> last SMS code sent to it (the phone's inbox, see AppServer.smsCode) */
	static final Map<String, String> smsCodes = new HashMap<String, String>();

	static Store store() {
		return AppServer.store;
	}

	static void register(Map<String, Api> apis) {
		apis.put("index-getShi", UserApi::cities);
		apis.put("shop-getCityID", UserApi::cityByName);
		apis.put("user-doLogin", UserApi::doLogin);
		apis.put("user-checkLoginStatus", r -> loginAnswer("", r.me(), r.param("securityKey")));
		apis.put("user-sendmobile", UserApi::sendSms);
		apis.put("user-doRegister", UserApi::doRegister);
		apis.put("user-findPwd", UserApi::findPwd);
		apis.put("user-setPw", UserApi::setPw);
		apis.put("user-setRealname", UserApi::setRealname);
		apis.put("user-setAvatar", UserApi::setAvatar);
	}

	static JSONObject cities(Req r) {
		return AppServer.ok("", store().rows("cities"));
	}

	/** name (a city name, with or without "市"): cityid, and the city as list {areaid, name}. */
	static JSONObject cityByName(Req r) {
		String name = r.param("name");
		if (name.endsWith("市"))
			name = name.substring(0, name.length() - 1);
		JSONObject city = store().get("cities", "name", name);
		if (city == null)
			return AppServer.fail("暂未开通该城市");
		JSONObject o = AppServer.ok("", city);
		o.put("cityid", city.getString("areaid"));
		return o;
	}

	static JSONObject doLogin(Req r) {
		JSONObject u = store().get("users", "username", r.param("username"));
		if (u == null)
			return AppServer.fail("用户不存在");
		if (!u.getString("password").equals(r.param("password")))
			return AppServer.fail("密码错误");
		return loginAnswer("登录成功", u, store().login(u));
	}

	/** The answer LoginParser reads: list {securityKey, shop_id, userinfo}. */
	static JSONObject loginAnswer(String message, JSONObject u, String key) {
		JSONObject list = new JSONObject(true);
		list.put("securityKey", key);
		list.put("shop_id", ownShopId(u));
		list.put("userinfo", userinfo(u));
		return AppServer.ok(message, list);
	}

	static String ownShopId(JSONObject u) {
		JSONObject shop = store().get("shops", "uid", u.getString("uid"));
		return shop == null ? "0" : shop.getString("shop_id");
	}

	/** Points are kept in tenths (credit7); price is the same balance in yuan. */
	static String yuan(int tenths) {
		return String.valueOf(tenths / 10.0);
	}

	static JSONObject userinfo(JSONObject u) {
		String uid = u.getString("uid");
		JSONObject shop = store().get("shops", "uid", uid);
		JSONObject bank = store().get("banks", "name", u.getString("bank_cate"));
		int notices = store().where("bbs_notices", n -> uid.equals(n.getString("uid"))).size();
		JSONObject o = new JSONObject(true);
		o.put("uid", uid);
		o.put("username", u.getString("username"));
		o.put("nickname", u.getString("nickname"));
		o.put("avatar", u.getString("avatar"));
		o.put("credit7", u.getString("credit7"));
		o.put("mobile", u.getString("mobile"));
		o.put("gender", u.getString("gender"));
		o.put("realname", u.getString("realname"));
		o.put("location_text", u.getString("location_text"));
		o.put("shop_name", shop == null ? "" : shop.getString("company"));
		o.put("end_date", shop == null ? "" : shop.getString("end_date"));
		o.put("w_profit", yuan(Store.num(u, "w_profit")));
		o.put("price", yuan(Store.num(u, "credit7")));
		o.put("zong", u.getString("zong"));
		o.put("name", u.getString("name"));
		o.put("card", u.getString("card"));
		o.put("bank_cate", u.getString("bank_cate"));
		o.put("bank_card", u.getString("bank_card"));
		o.put("bank_log", bank == null ? "" : bank.getString("logo"));
		o.put("paypw", u.getString("paypw").isEmpty() ? "" : "1");
		o.put("notice_num", notices);
		o.put("bbs_count", notices);
		o.put("bbs_sign", u.getString("bbs_sign"));
		o.put("user_num", store().where("users", x -> uid.equals(x.getString("inviter"))).size());
		o.put("code", u.getString("code"));
		o.put("chance", u.getString("chance"));
		return o;
	}

	/** type 1 = registration (number must be new), 2 = password reset (number must exist). */
	static JSONObject sendSms(Req r) {
		String mobile = r.param("mobile");
		boolean known = store().get("users", "mobile", mobile) != null;
		if (!mobile.matches("1\\d{10}"))
			return state(false, "手机号格式不正确");
		if ("2".equals(r.param("type")) && !known)
			return state(false, "该手机号未注册");
		if (!"2".equals(r.param("type")) && known)
			return state(false, "该手机号已注册");
		String code = String.valueOf(100000 + Math.abs((mobile + System.nanoTime()).hashCode()) % 900000);
		smsCodes.put(mobile, code);
		System.out.println("appserver: SMS code for " + mobile + ": " + code);
		return state(true, "验证码已发送");
	}

	/** The SMS screens read "state" ("success" or not) and "message". */
	static JSONObject state(boolean success, String message) {
		JSONObject o = success ? AppServer.ok(message) : AppServer.fail(message);
		o.put("state", success ? "success" : "error");
		return o;
	}

	static JSONObject doRegister(Req r) {
		String mobile = r.param("mobile");
		if (store().get("users", "mobile", mobile) != null)
			return state(false, "该手机号已注册");
		if (!r.param("mobilecode").equals(smsCodes.get(mobile)))
			return state(false, "验证码错误");
		if (r.param("password").length() < 6 || !r.param("repassword").equals(r.param("password")))
			return state(false, "两次密码不一致或少于6位");
		JSONObject u = new JSONObject(true);
		u.put("username", mobile);
		u.put("password", r.param("password"));
		u.put("paypw", "");
		u.put("nickname", mobile.substring(0, 3) + "****" + mobile.substring(7));
		for (String k : new String[] { "realname", "avatar", "location_text", "name", "card", "bank_cate", "bank_card",
				"bbs_sign", "birth", "mary", "height", "bwh", "job", "mycompany", "active_date" })
			u.put(k, "");
		u.put("mobile", mobile);
		u.put("gender", "1");
		u.put("city_id", "4");
		u.put("credit7", 0);
		u.put("zong", 0);
		u.put("w_profit", 0);
		u.put("inviter", "");
		u.put("chance", 0);
		u.put("active", 0);
		u.put("red_got", new JSONArray());
		store().insert("users", "uid", u);
		u.put("code", "U" + (100000 + Integer.parseInt(u.getString("uid"))));
		smsCodes.remove(mobile);
		JSONObject o = loginAnswer("注册成功", u, store().login(u));
		o.put("state", "success");
		return o;
	}

	static JSONObject findPwd(Req r) {
		JSONObject u = store().get("users", "mobile", r.param("mobile"));
		if (u == null)
			return state(false, "该手机号未注册");
		if (!r.param("mobilecode").equals(smsCodes.get(r.param("mobile"))))
			return state(false, "验证码错误");
		if (r.param("password").isEmpty() || !r.param("password").equals(r.param("repassword")))
			return state(false, "两次密码输入不一致");
		u.put("password", r.param("password"));
		smsCodes.remove(r.param("mobile"));
		return state(true, "密码已重置，请登录");
	}

	static JSONObject setPw(Req r) {
		JSONObject u = r.me();
		if (!u.getString("password").equals(r.param("pw")))
			return AppServer.fail("原密码错误");
		if (r.param("newpw").isEmpty() || !r.param("newpw").equals(r.param("repw")))
			return AppServer.fail("两次密码输入不一致");
		u.put("password", r.param("newpw"));
		return loginAnswer("密码修改成功", u, r.param("securityKey"));
	}

	/** POST realname, nickname or gender (one or more) with securityKey. */
	static JSONObject setRealname(Req r) {
		JSONObject u = r.me();
		for (String k : new String[] { "realname", "nickname", "gender" })
			if (r.params.containsKey(k))
				u.put(k, r.param(k));
		return AppServer.ok("修改成功");
	}

	/** POST img (file): the answer carries data.userinfo.avatar. */
	static JSONObject setAvatar(Req r) {
		JSONObject u = r.me();
		String url = r.files.get("img");
		if (url == null)
			return AppServer.fail("请选择图片");
		u.put("avatar", url);
		JSONObject data = new JSONObject();
		data.put("userinfo", userinfo(u));
		JSONObject o = AppServer.ok("头像修改成功");
		o.put("data", data);
		return o;
	}
}
