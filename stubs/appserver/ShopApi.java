/*
 * Stand-in for the app's own server, which can't be had: the home page, shop lists, search,
 * nearby, shop detail, favourites, products, reviews, share-to-earn, grab-a-shop, job ads,
 * props and daily tasks.
 */
package appserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import appserver.AppServer.Api;
import appserver.AppServer.Req;

class ShopApi {

	static final int PAGE = 10;

	static Store store() {
		return AppServer.store;
	}

	static void register(Map<String, Api> apis) {
		apis.put("shop-all_index", ShopApi::home);
		apis.put("shop-get_two_shop", r -> AppServer.ok("", shareSlots(r)));
		// shop lists: by category, national ranking, category tabs, search, nearby
		apis.put("shop-getSoldShop", r -> shopList(r, "catid", "cityid", "1"));
		apis.put("shop-getCidShops", r -> shopList(r, "cid", "", "4"));
		apis.put("shop-rank", r -> shopList(r, "cid", "city_id", r.param("type_id")));
		apis.put("shop-new_search", ShopApi::search);
		apis.put("shop-getzhou_info", ShopApi::nearMap);
		apis.put("shop-getzhou_list", r -> shopList(r, "", "", "3"));
		apis.put("shop-getzhou", r -> shopList(r, "", "city_id", "1".equals(r.param("type_id")) ? "5" : "2"));
		// one shop
		apis.put("user-getSeller", ShopApi::seller);
		apis.put("user-setAd", ShopApi::settleIn);
		apis.put("user-attentionShop", ShopApi::favourite);
		apis.put("shop-getMyFavoriteShop", ShopApi::favourites);
		apis.put("user-getProduct", ShopApi::products);
		apis.put("user-getOneProduct", ShopApi::product);
		apis.put("user-addProduct", ShopApi::saveProduct);
		apis.put("user-updateProduct", ShopApi::saveProduct);
		apis.put("user-deleteProduct", ShopApi::deleteProduct);
		apis.put("shop-getRatedList", ShopApi::ratings);
		apis.put("shop-setRated", ShopApi::rate);
		apis.put("seller-getFanli", r -> AppServer.ok("", discount(myShop(r))));
		apis.put("seller-setFanli", ShopApi::setDiscount);
		// share to earn
		apis.put("job-zhuanFaList", ShopApi::shareTasks);
		apis.put("user-zhuanfaNew", ShopApi::shared);
		apis.put("job-getFanli", r -> AppServer.ok("", shareCampaign(myShop(r))));
		apis.put("job-setFanli", ShopApi::setShareCampaign);
		// grab a shop
		apis.put("shop-getAllCouldShop", ShopApi::grabbable);
		apis.put("user-qiangShop", ShopApi::grab);
		apis.put("shop-getMyShop", ShopApi::held);
		// job ads
		apis.put("seller-newJobs", ShopApi::jobShops);
		apis.put("seller-getSalary", ShopApi::salaryOptions);
		apis.put("seller-addRecruit", ShopApi::saveRecruit);
		apis.put("seller-updateRecruit", ShopApi::saveRecruit);
		apis.put("seller-getRecruitbyshopid", ShopApi::recruits);
		apis.put("seller-deleteRecruit", ShopApi::deleteRecruit);
		// props and daily tasks
		apis.put("mall-getTools", ShopApi::props);
		apis.put("mall-exchange", ShopApi::exchange);
		apis.put("mall-myTools", ShopApi::bag);
		apis.put("mall-useTools", ShopApi::useProp);
		apis.put("mall-task_info", ShopApi::tasks);
	}

	static boolean given(String v) {
		return v != null && !v.isEmpty() && !v.equals("null");
	}

	static String yuan(int tenths) {
		return UserApi.yuan(tenths);
	}

	/** The shop a signed-in seller owns; "not logged in" without a user. */
	static JSONObject myShop(Req r) {
		return store().get("shops", "uid", r.me().getString("uid"));
	}

	/** Distance in km between two lon/lat points (0 when either is unknown). */
	static double km(JSONObject shop, String jd, String wd) {
		try {
			double lon1 = Math.toRadians(Double.parseDouble(jd)), lat1 = Math.toRadians(Double.parseDouble(wd));
			double lon2 = Math.toRadians(shop.getDoubleValue("jd")), lat2 = Math.toRadians(shop.getDoubleValue("wd"));
			double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
					+ Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lon2 - lon1) / 2), 2);
			return 6371 * 2 * Math.asin(Math.sqrt(h));
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** A shop as the shop beans read it (SellerBean, CommonShopBean, NewCommonListBean...). */
	static JSONObject shopView(JSONObject sh, Req r) {
		String uid = r == null ? "" : r.uid();
		JSONArray fans = sh.getJSONArray("fans");
		int ratio = Store.num(sh, "rebate_ratio");
		JSONObject o = new JSONObject(true);
		o.put("shop_id", sh.getString("shop_id"));
		o.put("uid", sh.getString("uid"));
		o.put("company", sh.getString("company"));
		o.put("shop_name", sh.getString("company"));
		o.put("cid", sh.getString("cid"));
		o.put("city_id", sh.getString("city_id"));
		o.put("des", sh.getString("des"));
		o.put("telphone", sh.getString("telphone"));
		o.put("logo", sh.getString("logo"));
		o.put("thumb_logo", sh.getString("logo"));
		o.put("shop_logo", sh.getString("logo"));
		JSONObject seller = new JSONObject(true);
		seller.put("uid", sh.getString("uid"));
		seller.put("company", sh.getString("company"));
		seller.put("logo", sh.getString("logo"));
		o.put("seller", seller);
		o.put("imga", sh.getString("imga"));
		o.put("imgb", sh.getString("imgb"));
		o.put("imgc", sh.getString("imgc"));
		o.put("jd", sh.getString("jd"));
		o.put("wd", sh.getString("wd"));
		o.put("rebate_ratio", String.valueOf(ratio));
		o.put("rebate_num", sh.getString("rebate_num"));
		o.put("rebate", String.valueOf((100 - ratio) / 10.0));
		o.put("intro_new", sh.getString("intro_new"));
		o.put("content", sh.getString("content"));
		o.put("video", sh.getString("video"));
		o.put("video_pic", sh.getString("video_pic"));
		o.put("read_num", sh.getIntValue("read_num"));
		o.put("zhuanfa_money", sh.getString("zhuanfa_money"));
		o.put("shengyu_num", sh.getString("shengyu_num"));
		o.put("zong_zhuanfa", sh.getString("zong_zhuanfa"));
		o.put("attention_count", String.valueOf(fans.size()));
		o.put("atten_status", fans.contains(uid) ? 1 : 0);
		o.put("red_sheng", sh.getString("red_num"));
		o.put("end_date", sh.getString("end_date"));
		o.put("title", "快来领取" + sh.getString("company") + "的现金红包");
		o.put("url", store().base + "/phone/shop.html?shop_id=" + sh.getString("shop_id"));
		o.put("num", String.valueOf(store().where("recruits", x -> sh.getString("shop_id").equals(x.getString("shopid"))).size()));
		if (r != null && given(r.param("jd")))
			o.put("distance", String.format("%.1f", km(sh, r.param("jd"), r.param("wd"))));
		return o;
	}

	static List<JSONObject> views(List<JSONObject> shops, Req r) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject sh : shops)
			out.add(shopView(sh, r));
		return out;
	}

	// ---- home ----

	/** The two share-task slots: shops of the city that still have forwards left. */
	static List<JSONObject> shareSlots(Req r) {
		String city = r.param("cityid");
		List<JSONObject> shops = store().where("shops",
				sh -> Store.num(sh, "shengyu_num") > 0 && (!given(city) || city.equals(sh.getString("city_id"))));
		shops.sort(Comparator.comparingInt((JSONObject sh) -> Store.num(sh, "zhuanfa_money")).reversed());
		return views(Store.page(shops, 1, 2), r);
	}

	static JSONObject home(Req r) {
		String city = r.param("cityid");
		JSONObject o = AppServer.ok("");
		List<JSONObject> news = store().where("broadcasts", b -> !given(city) || city.equals(b.getString("city_id")));
		o.put("info", news.isEmpty() ? "" : news.get(news.size() - 1).getString("content"));
		JSONObject red = null;
		for (JSONObject sh : store().rows("shops"))
			if (Store.num(sh, "red_num") > 0 && (!given(city) || city.equals(sh.getString("city_id"))))
				red = sh;
		o.put("shop_name", red == null ? "" : red.getString("company"));
		o.put("red_ad", red == null ? "暂无红包" : "正在发红包，还剩" + red.getString("red_num") + "个");
		o.put("lunbo", store().where("lunbo", b -> b.getString("city_id").isEmpty() || !given(city)
				|| city.equals(b.getString("city_id"))));
		o.put("shops", shareSlots(r));
		List<JSONObject> products = new ArrayList<JSONObject>();
		for (JSONObject p : store().rows("products")) {
			JSONObject sh = store().shop(p.getString("shop_id"));
			if ("1".equals(p.getString("recommend")) && sh != null && (!given(city) || city.equals(sh.getString("city_id"))))
				products.add(productView(p));
		}
		o.put("products", products);
		o.put("category", store().rows("shop_cates"));
		return o;
	}

	// ---- shop lists ----

	/**
	 * One list handler for the list screens. order: 1 newest, 2 by discount, 3 by distance,
	 * 4 by followers, 5 by rebate cap.
	 */
	static JSONObject shopList(Req r, String cateParam, String cityParam, String order) {
		String cate = cateParam.isEmpty() ? "" : r.param(cateParam);
		String city = cityParam.isEmpty() ? "" : r.param(cityParam);
		List<JSONObject> shops = store().where("shops", sh -> (!given(cate) || cate.equals(sh.getString("cid")))
				&& (!given(city) || city.equals(sh.getString("city_id"))));
		sortShops(shops, order, r);
		JSONObject o = AppServer.ok("", views(Store.page(shops, r.page(), PAGE), r));
		o.put("hot", hotWords());
		return o;
	}

	static void sortShops(List<JSONObject> shops, String order, Req r) {
		if ("2".equals(order))
			shops.sort(Comparator.comparingInt((JSONObject sh) -> Store.num(sh, "rebate_ratio")).reversed());
		else if ("3".equals(order))
			shops.sort(Comparator.comparingDouble((JSONObject sh) -> km(sh, r.param("jd"), r.param("wd"))));
		else if ("4".equals(order))
			shops.sort(Comparator.comparingInt((JSONObject sh) -> sh.getJSONArray("fans").size()).reversed());
		else if ("5".equals(order))
			shops.sort(Comparator.comparingInt((JSONObject sh) -> Store.num(sh, "rebate_num")).reversed());
		else
			shops.sort(Comparator.comparing((JSONObject sh) -> sh.getString("created")).reversed());
	}

	/** The most searched words. */
	static List<JSONObject> hotWords() {
		List<JSONObject> words = store().rows("hot_words");
		words.sort(Comparator.comparingInt((JSONObject w) -> w.getIntValue("count")).reversed());
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject w : Store.page(words, 1, 8)) {
			JSONObject h = new JSONObject();
			h.put("content", w.getString("content"));
			out.add(h);
		}
		return out;
	}

	/** keyword in the shop's name, address, text or product names; empty keyword = all. */
	static JSONObject search(Req r) {
		String kw = r.param("keyword").trim();
		String city = r.param("cityid");
		if (!kw.isEmpty()) {
			JSONObject w = store().get("hot_words", "content", kw);
			if (w == null) {
				w = new JSONObject();
				w.put("content", kw);
				w.put("count", 0);
				store().insert("hot_words", "id", w);
			}
			w.put("count", w.getIntValue("count") + 1);
		}
		List<JSONObject> shops = store().where("shops", sh -> (!given(city) || city.equals(sh.getString("city_id")))
				&& (kw.isEmpty() || matches(sh, kw)));
		sortShops(shops, given(r.param("jd")) ? "3" : "1", r);
		JSONObject o = AppServer.ok("", views(Store.page(shops, r.page(), PAGE), r));
		o.put("hot", hotWords());
		return o;
	}

	static boolean matches(JSONObject sh, String kw) {
		if ((sh.getString("company") + sh.getString("des") + sh.getString("content") + sh.getString("intro_new")).contains(kw))
			return true;
		for (JSONObject p : store().rows("products"))
			if (p.getString("shop_id").equals(sh.getString("shop_id")) && p.getString("subject").contains(kw))
				return true;
		return false;
	}

	/** Shops within 5 km of jd/wd, for the map. */
	static JSONObject nearMap(Req r) {
		List<JSONObject> shops = store().where("shops", sh -> km(sh, r.param("jd"), r.param("wd")) <= 5);
		return AppServer.ok("", views(shops, r));
	}

	// ---- one shop ----

	static JSONObject seller(Req r) {
		JSONObject sh = store().shop(r.param("shop_id"));
		if (sh == null)
			return AppServer.fail("商家不存在");
		sh.put("read_num", sh.getIntValue("read_num") + 1);
		return AppServer.ok("", shopView(sh, r));
	}

	/**
	 * Free settle-in: POST company, telphone, city_id, des, intro_new make the user's shop, with
	 * a free first month; whoever invited the user earns the invite reward.
	 */
	static JSONObject settleIn(Req r) {
		JSONObject u = r.me();
		if (myShop(r) != null)
			return AppServer.fail("您已经有店铺了");
		if (r.param("company").trim().isEmpty() || r.param("telphone").trim().isEmpty() || store().get("cities", "areaid", r.param("city_id")) == null)
			return AppServer.fail("请填写商家名称、联系电话并选择城市");
		JSONObject sh = new JSONObject(true);
		sh.put("uid", u.getString("uid"));
		sh.put("company", r.param("company"));
		sh.put("cid", "1");
		sh.put("city_id", r.param("city_id"));
		sh.put("des", r.param("des"));
		sh.put("telphone", r.param("telphone"));
		for (String k : new String[] { "logo", "imga", "imgb", "imgc", "content", "video", "video_pic", "holder" })
			sh.put(k, "");
		sh.put("jd", "0");
		sh.put("wd", "0");
		sh.put("rebate_ratio", "0");
		sh.put("rebate_num", "0");
		sh.put("intro_new", r.param("intro_new"));
		sh.put("read_num", 0);
		sh.put("zhuanfa_money", "0");
		sh.put("shengyu_num", "0");
		sh.put("zong_zhuanfa", "0");
		sh.put("red_money", 0);
		sh.put("red_num", 0);
		sh.put("end_date", java.time.LocalDate.now().plusMonths(1).toString());
		sh.put("invited_by", u.getString("inviter"));
		sh.put("created", store().now());
		sh.put("fans", new JSONArray());
		store().insert("shops", "shop_id", sh);
		JSONObject inviter = store().user(u.getString("inviter"));
		if (inviter != null)
			MoneyApi.credit(inviter, store().config().getIntValue("invite_reward"), "邀请商家入驻");
		return AppServer.ok("入驻成功，赠送一个月使用期", shopView(sh, r));
	}

	/** type add|del */
	static JSONObject favourite(Req r) {
		JSONObject u = r.me();
		JSONObject sh = store().shop(r.param("shopid"));
		if (sh == null)
			return AppServer.fail("商家不存在");
		JSONArray fans = sh.getJSONArray("fans");
		String uid = u.getString("uid");
		if ("add".equals(r.param("type"))) {
			if (!fans.contains(uid))
				fans.add(uid);
			return AppServer.ok("收藏成功");
		}
		fans.remove(uid);
		return AppServer.ok("已取消收藏");
	}

	static JSONObject favourites(Req r) {
		String uid = r.param("uid");
		List<JSONObject> shops = store().where("shops", sh -> sh.getJSONArray("fans").contains(uid));
		return AppServer.ok("", views(Store.page(shops, r.page(), PAGE), r));
	}

	static JSONObject productView(JSONObject p) {
		JSONObject sh = store().shop(p.getString("shop_id"));
		JSONObject o = new JSONObject(true);
		o.put("pid", p.getString("pid"));
		o.put("shop_id", p.getString("shop_id"));
		o.put("created_userid", sh.getString("uid"));
		o.put("company", sh.getString("company"));
		o.put("subject", p.getString("subject"));
		o.put("price", p.getString("price"));
		o.put("pay", p.getString("pay"));
		o.put("edit_price", p.getString("price"));
		o.put("edit_pay", p.getString("pay"));
		o.put("content", p.getString("content"));
		o.put("product_logo", p.getString("product_logo"));
		o.put("thumb_product_logo", p.getString("product_logo"));
		return o;
	}

	/** uid = the seller's uid: the products of that seller's shop; uid "0" owns no shop. */
	static JSONObject products(Req r) {
		JSONObject sh = "0".equals(r.param("uid")) ? null : store().get("shops", "uid", r.param("uid"));
		List<JSONObject> out = new ArrayList<JSONObject>();
		if (sh != null)
			for (JSONObject p : store().where("products", p -> p.getString("shop_id").equals(sh.getString("shop_id"))))
				out.add(productView(p));
		return AppServer.ok("", out);
	}

	/** One product with its pictures and the shop's other products (info). */
	static JSONObject product(Req r) {
		JSONObject p = store().get("products", "pid", r.param("pid"));
		if (p == null)
			return AppServer.fail("商品不存在");
		JSONObject o = productView(p);
		o.put("pic_list", p.getJSONArray("pics"));
		o.put("thumb_pic_list", p.getJSONArray("pics"));
		o.put("url", store().base + "/phone/product.html?pid=" + p.getString("pid"));
		List<JSONObject> others = new ArrayList<JSONObject>();
		for (JSONObject x : store().where("products", x -> x.getString("shop_id").equals(p.getString("shop_id"))
				&& !x.getString("pid").equals(p.getString("pid"))))
			others.add(productView(x));
		o.put("info", others);
		return AppServer.ok("", o);
	}

	/** POST subject, price, pay, content, product_logo (file), pid when editing. */
	static JSONObject saveProduct(Req r) {
		JSONObject sh = myShop(r);
		if (sh == null)
			return UserApi.state(false, "您还没有店铺");
		JSONObject p = r.params.containsKey("pid") ? store().get("products", "pid", r.param("pid")) : null;
		if (p != null && !p.getString("shop_id").equals(sh.getString("shop_id")))
			return UserApi.state(false, "不是您的商品");
		if (p == null) {
			p = new JSONObject(true);
			p.put("shop_id", sh.getString("shop_id"));
			p.put("pics", new JSONArray());
			p.put("recommend", "0");
			p.put("product_logo", "");
			store().insert("products", "pid", p);
		}
		for (String k : new String[] { "subject", "price", "pay", "content" })
			if (r.params.containsKey(k))
				p.put(k, r.param(k));
		for (String url : r.files.values()) {
			p.put("product_logo", url);
			p.getJSONArray("pics").add(url);
		}
		JSONObject o = UserApi.state(true, "保存成功");
		o.put("list", productView(p));
		return o;
	}

	static JSONObject deleteProduct(Req r) {
		JSONObject sh = myShop(r);
		JSONObject p = store().get("products", "pid", r.param("pid"));
		if (sh == null || p == null || !p.getString("shop_id").equals(sh.getString("shop_id")))
			return UserApi.state(false, "商品不存在");
		store().delete("products", p);
		return UserApi.state(true, "删除成功");
	}

	/** sid = shop id */
	static JSONObject ratings(Req r) {
		List<JSONObject> rows = store().where("ratings", x -> x.getString("sid").equals(r.param("sid")));
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = rows.size() - 1; i >= 0; i--) {
			JSONObject x = rows.get(i);
			JSONObject u = store().user(x.getString("uid"));
			JSONObject o = new JSONObject(true);
			o.putAll(x);
			o.put("username", u.getString("nickname"));
			o.put("user_logo", u.getString("avatar"));
			out.add(o);
		}
		return AppServer.ok("", Store.page(out, r.page(), PAGE));
	}

	/** POST sid, stars, content (which the app URL-encodes before the form encoding), securityKey. */
	static JSONObject rate(Req r) {
		JSONObject u = r.me();
		if (store().shop(r.param("sid")) == null)
			return AppServer.fail("商家不存在");
		int stars = r.intParam("stars", 0);
		if (stars < 1 || stars > 5)
			return AppServer.fail("请选择评分");
		String content = URLDecoder.decode(r.param("content"), StandardCharsets.UTF_8);
		if (content.trim().isEmpty())
			return AppServer.fail("请输入评价内容");
		JSONObject x = new JSONObject(true);
		x.put("sid", r.param("sid"));
		x.put("uid", u.getString("uid"));
		x.put("stars", String.valueOf(stars));
		x.put("content", content);
		x.put("create_tm", store().now());
		store().insert("ratings", "id", x);
		return AppServer.ok("评价成功");
	}

	/** Fanli.list: the shop's discount (rebate_ratio = percent off) and cap. */
	static JSONObject discount(JSONObject sh) {
		if (sh == null)
			return null;
		JSONObject o = new JSONObject(true);
		o.put("rebate_ratio", sh.getString("rebate_ratio"));
		o.put("rebate_num", sh.getString("rebate_num"));
		o.put("count_num", String.valueOf(store().where("orders", x -> x.getString("shop_id").equals(sh.getString("shop_id"))).size()));
		return o;
	}

	/** ratio = percent off, 0..100 */
	static JSONObject setDiscount(Req r) {
		JSONObject sh = myShop(r);
		if (sh == null)
			return AppServer.fail("您还没有店铺");
		int ratio = r.intParam("ratio", -1);
		if (ratio < 0 || ratio > 100)
			return AppServer.fail("折扣须在0-10折之间");
		sh.put("rebate_ratio", String.valueOf(ratio));
		return AppServer.ok("设置成功", discount(sh));
	}

	// ---- share to earn ----

	static JSONObject shareTasks(Req r) {
		String city = r.param("city_id");
		List<JSONObject> shops = store().where("shops",
				sh -> Store.num(sh, "shengyu_num") > 0 && (!given(city) || city.equals(sh.getString("city_id"))));
		shops.sort(Comparator.comparingInt((JSONObject sh) -> Store.num(sh, "zhuanfa_money")).reversed());
		return AppServer.ok("", views(Store.page(shops, r.page(), PAGE), r));
	}

	/** A finished share pays the shop's per-forward money once a day per shop and user. */
	static JSONObject shared(Req r) {
		JSONObject u = r.me();
		JSONObject sh = store().shop(r.param("shop_id"));
		if (sh == null)
			return AppServer.fail("商家不存在");
		String today = store().now().substring(0, 10);
		String uid = u.getString("uid");
		if (!store().where("shares", x -> uid.equals(x.getString("uid")) && sh.getString("shop_id").equals(x.getString("shop_id"))
				&& x.getString("date").equals(today)).isEmpty())
			return AppServer.fail("今天已经转发过该商家了");
		JSONObject share = new JSONObject(true);
		share.put("uid", uid);
		share.put("shop_id", sh.getString("shop_id"));
		share.put("date", today);
		store().insert("shares", "id", share);
		addActive(u, 20);
		int left = Store.num(sh, "shengyu_num");
		int money = Store.num(sh, "zhuanfa_money");
		JSONObject list = new JSONObject();
		if (left <= 0 || money <= 0) {
			list.put("credit7", u.getString("credit7"));
			return AppServer.ok("转发成功，该商家的转发奖励已发完", list);
		}
		sh.put("shengyu_num", String.valueOf(left - 1));
		MoneyApi.credit(u, money, "转发" + sh.getString("company"));
		list.put("credit7", u.getString("credit7"));
		return AppServer.ok("转发成功，获得" + yuan(money) + "元", list);
	}

	static JSONObject shareCampaign(JSONObject sh) {
		if (sh == null)
			return null;
		JSONObject o = shopView(sh, null);
		JSONArray img = new JSONArray();
		for (String k : new String[] { "imga", "imgb", "imgc" })
			if (!sh.getString(k).isEmpty())
				img.add(sh.getString(k));
		o.put("img", img);
		return o;
	}

	/** POST money (tenths per forward) and num: paid from the seller's balance up front. */
	static JSONObject setShareCampaign(Req r) {
		JSONObject u = r.me();
		JSONObject sh = myShop(r);
		if (sh == null)
			return AppServer.fail("您还没有店铺");
		if (Store.num(sh, "shengyu_num") > 0)
			return AppServer.fail("您还有未消耗完的转发次数");
		int money = r.intParam("money", 0), num = r.intParam("num", 0);
		if (money <= 0 || num <= 0)
			return AppServer.fail("请输入转发金额和次数");
		if (!MoneyApi.debit(u, money * num, "设置转发奖励"))
			return AppServer.fail("余额不足");
		sh.put("zhuanfa_money", String.valueOf(money));
		sh.put("shengyu_num", String.valueOf(num));
		sh.put("zong_zhuanfa", String.valueOf(Store.num(sh, "zong_zhuanfa") + num));
		return AppServer.ok("设置成功", shareCampaign(sh));
	}

	// ---- grab a shop ----

	/** Shops of the city that nobody holds yet (its holder is empty). */
	static JSONObject grabbable(Req r) {
		String city = r.param("cityid");
		String uid = r.me().getString("uid");
		List<JSONObject> shops = store().where("shops", sh -> sh.getString("holder").isEmpty()
				&& (!given(city) || city.equals(sh.getString("city_id"))));
		JSONObject o = AppServer.ok("", views(Store.page(shops, r.page(), PAGE), r));
		o.put("count", String.valueOf(shops.size()));
		o.put("money", store().config().getString("qiang_prize"));
		o.put("periods", store().config().getString("qiang_period"));
		o.put("times", String.valueOf(store().where("shops", sh -> uid.equals(sh.getString("holder"))).size()));
		if (shops.size() <= (r.page() - 1) * PAGE)
			o.put("message", "没有更多商铺了");
		return o;
	}

	static JSONObject grab(Req r) {
		JSONObject u = r.me();
		JSONObject sh = store().shop(r.param("shopid"));
		if (sh == null || !sh.getString("holder").isEmpty())
			return AppServer.fail("该商铺已被抢走");
		if (!MoneyApi.debit(u, store().config().getIntValue("qiang_cost"), "抢商铺" + sh.getString("company")))
			return AppServer.fail("余额不足");
		sh.put("holder", u.getString("uid"));
		JSONObject list = new JSONObject();
		list.put("credit7", u.getString("credit7"));
		return AppServer.ok("抢到了" + sh.getString("company"), list);
	}

	/** MyShop.list: count, profit (1% of verified orders at held shops), data. */
	static JSONObject held(Req r) {
		String uid = r.param("uid");
		List<JSONObject> shops = store().where("shops", sh -> uid.equals(sh.getString("holder")));
		int turnover = 0;
		for (JSONObject sh : shops)
			for (JSONObject x : store().where("orders", x -> "1".equals(x.getString("status"))
					&& x.getString("shop_id").equals(sh.getString("shop_id"))))
				turnover += Store.num(x, "pmoney");
		JSONObject list = new JSONObject(true);
		list.put("count", String.valueOf(shops.size()));
		list.put("profit", turnover / 100);
		list.put("profit_a", turnover);
		list.put("data", views(Store.page(shops, r.page(), PAGE), r));
		return AppServer.ok("", list);
	}

	// ---- job ads ----

	static JSONObject recruitView(JSONObject x) {
		JSONObject o = new JSONObject(true);
		o.putAll(x);
		o.put("welfare_id", x.getString("welfareid"));
		o.put("recruit_url", store().base + "/phone/recruit.html?id=" + x.getString("id"));
		return o;
	}

	/** Shops of the city with job ads, each with its jobs. */
	static JSONObject jobShops(Req r) {
		String city = r.param("city_id");
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject sh : store().where("shops", sh -> !given(city) || city.equals(sh.getString("city_id")))) {
			List<JSONObject> jobs = new ArrayList<JSONObject>();
			for (JSONObject x : store().where("recruits", x -> x.getString("shopid").equals(sh.getString("shop_id"))))
				jobs.add(recruitView(x));
			if (jobs.isEmpty())
				continue;
			JSONObject o = shopView(sh, r);
			o.put("jobs", jobs);
			out.add(o);
		}
		return AppServer.ok("", Store.page(out, r.page(), PAGE));
	}

	static JSONObject salaryOptions(Req r) {
		r.me();
		JSONObject options = new JSONObject(true);
		options.put("salary", store().rows("salary"));
		options.put("welfare", store().rows("welfare"));
		return AppServer.ok("", options);
	}

	/** POST title, salary, heads, contact, email, phone, duty, shopid, welfareid (+ id to edit). */
	static JSONObject saveRecruit(Req r) {
		JSONObject sh = myShop(r);
		if (sh == null)
			return AppServer.fail("您还没有店铺");
		if (r.param("title").trim().isEmpty())
			return AppServer.fail("请输入职位名称");
		JSONObject x = r.params.containsKey("id") ? store().get("recruits", "id", r.param("id")) : null;
		if (x != null && !x.getString("shopid").equals(sh.getString("shop_id")))
			return AppServer.fail("招聘信息不存在");
		if (x == null) {
			x = new JSONObject(true);
			x.put("shopid", sh.getString("shop_id"));
			x.put("create_tm", store().now());
			store().insert("recruits", "id", x);
		}
		for (String k : new String[] { "title", "salary", "heads", "contact", "email", "phone", "duty", "welfareid" })
			x.put(k, r.param(k));
		return AppServer.ok("发布成功", recruitView(x));
	}

	static JSONObject recruits(Req r) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject x : store().where("recruits", x -> x.getString("shopid").equals(r.param("shopid"))))
			out.add(recruitView(x));
		return AppServer.ok("", Store.page(out, r.page(), PAGE));
	}

	static JSONObject deleteRecruit(Req r) {
		JSONObject sh = myShop(r);
		JSONObject x = store().get("recruits", "id", r.param("id"));
		if (sh == null || x == null || !x.getString("shopid").equals(sh.getString("shop_id")))
			return AppServer.fail("招聘信息不存在");
		store().delete("recruits", x);
		return AppServer.ok("删除成功");
	}

	// ---- props and daily tasks ----

	static JSONObject propView(JSONObject p, int num) {
		JSONObject o = new JSONObject(true);
		o.putAll(p);
		o.put("tid", p.getString("id"));
		o.put("num", String.valueOf(num));
		return o;
	}

	/** number = the user's points (credit7), which props are bought with. */
	static JSONObject props(Req r) {
		JSONObject u = r.me();
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject p : Store.page(store().rows("props"), r.page(), PAGE))
			out.add(propView(p, bagCount(u, p.getString("id"))));
		JSONObject o = AppServer.ok("", out);
		o.put("top_pic", store().config().getString("props_top_pic"));
		o.put("number", u.getString("credit7"));
		return o;
	}

	static JSONObject bagRow(JSONObject u, String tid) {
		for (JSONObject b : store().rows("bag"))
			if (b.getString("uid").equals(u.getString("uid")) && b.getString("tid").equals(tid))
				return b;
		return null;
	}

	static int bagCount(JSONObject u, String tid) {
		JSONObject b = bagRow(u, tid);
		return b == null ? 0 : b.getIntValue("num");
	}

	/** tid = prop id, num: paid with points. */
	static JSONObject exchange(Req r) {
		JSONObject u = r.me();
		JSONObject p = store().get("props", "id", r.param("tid"));
		int num = Math.max(1, r.intParam("num", 1));
		if (p == null)
			return AppServer.fail("道具不存在");
		if (!MoneyApi.debit(u, p.getIntValue("price") * num, "兑换" + p.getString("name")))
			return AppServer.fail("积分不足");
		JSONObject b = bagRow(u, p.getString("id"));
		if (b == null) {
			b = new JSONObject(true);
			b.put("uid", u.getString("uid"));
			b.put("tid", p.getString("id"));
			b.put("num", 0);
			store().insert("bag", "id", b);
		}
		b.put("num", b.getIntValue("num") + num);
		return AppServer.ok("兑换成功，已放入包裹");
	}

	/** The bag: red packets received (red_info, red_lock = their count) and props held (list). */
	static JSONObject bag(Req r) {
		JSONObject u = r.me();
		List<JSONObject> reds = store().where("reds", x -> x.getString("uid").equals(u.getString("uid")));
		List<JSONObject> info = new ArrayList<JSONObject>();
		for (int i = reds.size() - 1; i >= 0; i--) {
			JSONObject x = reds.get(i);
			JSONObject o = new JSONObject(true);
			o.put("tid", 0);
			o.put("name", x.getString("name"));
			o.put("money", yuan(x.getIntValue("money")) + "元");
			o.put("sheng_money", x.getString("create_tm"));
			o.put("pic", x.getString("pic"));
			info.add(o);
		}
		List<JSONObject> held = new ArrayList<JSONObject>();
		for (JSONObject p : store().rows("props"))
			if (bagCount(u, p.getString("id")) > 0)
				held.add(propView(p, bagCount(u, p.getString("id"))));
		JSONObject o = AppServer.ok("");
		o.put("red_lock", String.valueOf(reds.size()));
		o.put("red_info", Store.page(info, r.page(), PAGE));
		o.put("list", r.page() == 1 ? held : new ArrayList<JSONObject>());
		return o;
	}

	/** tid 1 = +20 activity, 2 = a red packet by the user's chance, 3 = content on the home marquee. */
	static JSONObject useProp(Req r) {
		JSONObject u = r.me();
		JSONObject b = bagRow(u, r.param("tid"));
		if (b == null || b.getIntValue("num") <= 0)
			return AppServer.fail("您没有该道具");
		if ("3".equals(r.param("tid")) && r.param("content").trim().isEmpty())
			return AppServer.fail("请输入要播出的内容");
		b.put("num", b.getIntValue("num") - 1);
		switch (r.param("tid")) {
		case "1":
			addActive(u, 20);
			return AppServer.ok("使用成功，今日活跃度" + u.getIntValue("active"));
		case "2":
			if (u.getIntValue("chance") <= 0)
				return AppServer.fail("很遗憾，没有抽中红包");
			int money = 10 + u.getIntValue("chance") / 10 * 5;
			receiveRed(u, "红包卡红包", money, store().config().getString("props_top_pic"));
			return AppServer.ok("恭喜获得" + yuan(money) + "元红包");
		default:
			JSONObject news = new JSONObject(true);
			news.put("city_id", u.getString("city_id"));
			news.put("uid", u.getString("uid"));
			news.put("content", r.param("content"));
			news.put("create_tm", store().now());
			store().insert("broadcasts", "id", news);
			return AppServer.ok("已在首页播出");
		}
	}

	/** A red packet goes to the balance and to the bag's red-packet list. */
	static void receiveRed(JSONObject u, String name, int money, String pic) {
		JSONObject red = new JSONObject(true);
		red.put("uid", u.getString("uid"));
		red.put("name", name);
		red.put("money", money);
		red.put("pic", pic);
		red.put("create_tm", store().now());
		store().insert("reds", "id", red);
		MoneyApi.credit(u, money, name);
	}

	/** Today's activity; each 20 points reached pays the matching task reward once. */
	static void addActive(JSONObject u, int points) {
		String today = store().now().substring(0, 10);
		if (!today.equals(u.getString("active_date"))) {
			u.put("active_date", today);
			u.put("active", 0);
		}
		int before = u.getIntValue("active");
		int after = Math.min(100, before + points);
		u.put("active", after);
		JSONArray values = store().config().getJSONArray("task_values");
		for (int slot = before / 20; slot < after / 20; slot++)
			receiveRed(u, "活跃红包" + (slot + 1), values.getIntValue(slot), "");
	}

	static JSONObject tasks(Req r) {
		JSONObject u = r.me();
		addActive(u, 0);
		JSONObject o = AppServer.ok("", store().rows("tasks"));
		o.put("active", u.getString("active"));
		List<JSONObject> info = new ArrayList<JSONObject>();
		for (Object v : store().config().getJSONArray("task_values")) {
			JSONObject i = new JSONObject();
			i.put("value", v);
			info.add(i);
		}
		o.put("info", info);
		return o;
	}
}
