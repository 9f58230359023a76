/*
 * Stand-in for the app's own server, which can't be had: the community ("bbs": threads,
 * videos, comments, likes, tips, notices, photo wall, profiles) and the "notice" module
 * (following, friends, invitation campaign and its ranking).
 */
package appserver;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;
import java.util.function.Predicate;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import appserver.AppServer.Api;
import appserver.AppServer.Req;

class CommunityApi {

	static final int PAGE = 10;
	static final String VIDEO = "1000";

	static Store store() {
		return AppServer.store;
	}

	static void register(Map<String, Api> apis) {
		apis.put("bbs-get_cate_list", r -> AppServer.ok("", store().rows("bbs_cates")));
		// thread lists
		apis.put("bbs-bbsList", r -> threads(r, th -> !isVideo(th) && th.getString("cid").equals(r.param("cid"))
				&& inCity(th, r), "new"));
		apis.put("bbs-topList", r -> threads(r, th -> !isVideo(th) && inCity(th, r), "top"));
		apis.put("bbs-reList", r -> threads(r, th -> !isVideo(th), "replies"));
		apis.put("bbs-get_circle", r -> threads(r, th -> !isVideo(th) && circle(r.me(), th), "new"));
		apis.put("bbs-getByUidList", r -> threads(r, th -> !isVideo(th) && th.getString("uid").equals(r.param("uid")), "new"));
		apis.put("bbs-video_list", r -> threads(r, th -> isVideo(th) && inCity(th, r), "1".equals(r.param("type_id")) ? "likes" : "new"));
		apis.put("bbs-get_my_video", r -> threads(r, th -> isVideo(th) && th.getString("uid").equals(r.me().getString("uid")), "new"));
		apis.put("bbs-get_video_circle", r -> threads(r, th -> isVideo(th) && follows(r.me().getString("uid"), th.getString("uid")), "new"));
		// one thread
		apis.put("bbs-getOne", CommunityApi::thread);
		apis.put("bbs-get_one_video", CommunityApi::thread);
		apis.put("bbs-fatie", CommunityApi::post);
		apis.put("bbs-video", CommunityApi::post);
		apis.put("bbs-delBbs", CommunityApi::deleteThread);
		apis.put("bbs-getBackList", CommunityApi::comments);
		apis.put("bbs-back_tie", CommunityApi::comment);
		apis.put("bbs-delback", CommunityApi::deleteComment);
		apis.put("bbs-zan", CommunityApi::like);
		apis.put("bbs-get_zan_list", CommunityApi::likers);
		apis.put("bbs-get_reward", CommunityApi::tip);
		apis.put("bbs-reward_log", CommunityApi::tips);
		apis.put("bbs-get_notice", CommunityApi::notices);
		apis.put("bbs-bbsNoticeDel", CommunityApi::deleteNotice);
		// profiles and photo wall
		apis.put("bbs-myhome", CommunityApi::profile);
		apis.put("bbs-update_user", CommunityApi::updateProfile);
		apis.put("bbs-get_pic_list", CommunityApi::photos);
		apis.put("bbs-del_pic", CommunityApi::deletePhoto);
		apis.put("bbs-add_pic", CommunityApi::addPhotos);
		// following and friends
		apis.put("notice-guanZhu", CommunityApi::follow);
		apis.put("notice-guanzhu_list", r -> people(r, (me, u) -> follows(me, u)));
		apis.put("notice-fensi_list", r -> people(r, (me, u) -> follows(u, me)));
		apis.put("notice-friend_list", r -> people(r, (me, u) -> follows(me, u) && follows(u, me)));
		apis.put("notice-friend_search", r -> people(r, (me, u) -> !u.equals(me)));
		apis.put("notice-update_remark", CommunityApi::remark);
		// invitation campaign
		apis.put("notice-get_by_code", CommunityApi::invitedUsers);
		apis.put("notice-get_my_shops", r -> invitedShops(r, ""));
		apis.put("notice-get_my_shops_by_month", r -> invitedShops(r, r.param("sdate")));
		apis.put("notice-get_Paihang", CommunityApi::ranking);
	}

	static boolean isVideo(JSONObject th) {
		return VIDEO.equals(th.getString("cid"));
	}

	static boolean inCity(JSONObject th, Req r) {
		String city = r.param("city_id");
		return !ShopApi.given(city) || city.equals(th.getString("city_id"));
	}

	static boolean follows(String uid, String suid) {
		return !store().where("follows", f -> f.getString("uid").equals(uid) && f.getString("suid").equals(suid)).isEmpty();
	}

	static boolean circle(JSONObject me, JSONObject th) {
		return th.getString("uid").equals(me.getString("uid")) || follows(me.getString("uid"), th.getString("uid"));
	}

	/** 0 none, 1 I follow them, 2 they follow me, 3 both. */
	static int relation(String me, String other) {
		return (follows(me, other) ? 1 : 0) + (follows(other, me) ? 2 : 0);
	}

	static List<JSONObject> commentsOf(String tid) {
		return store().where("comments", c -> c.getString("tid").equals(tid));
	}

	static List<JSONObject> unreadNotices(JSONObject u) {
		return store().where("bbs_notices", n -> n.getString("uid").equals(u.getString("uid")));
	}

	/** A thread as E1_List_BBS / E3_List_Videos read it. */
	static JSONObject threadView(JSONObject th, Req r) {
		JSONObject author = store().user(th.getString("uid"));
		String me = r.uid();
		JSONObject o = new JSONObject(true);
		o.put("status", 1);
		o.put("tid", th.getString("tid"));
		o.put("cid", th.getString("cid"));
		o.put("uid", th.getString("uid"));
		o.put("username", author.getString("nickname"));
		o.put("user_logo", author.getString("avatar"));
		o.put("content", th.getString("content"));
		o.put("create_date", th.getString("create_date"));
		o.put("address", th.getString("address"));
		o.put("city_id", th.getString("city_id"));
		o.put("thumb_pics", th.getJSONArray("pics"));
		o.put("pic_list", th.getJSONArray("pics"));
		o.put("video", th.getString("video"));
		o.put("pic", th.getString("pic"));
		o.put("z_num", String.valueOf(th.getJSONArray("zans").size()));
		o.put("p_num", String.valueOf(commentsOf(th.getString("tid")).size()));
		o.put("x_num", String.valueOf(th.getIntValue("views")));
		o.put("is_zan", th.getJSONArray("zans").contains(me) ? 1 : 0);
		o.put("sheng_num", th.getIntValue("red_num"));
		o.put("money_num", th.getIntValue("red_money"));
		o.put("relation", me.isEmpty() ? 0 : relation(me, th.getString("uid")));
		return o;
	}

	/** One list handler: filter, then order new | top | replies | likes, then page. */
	static JSONObject threads(Req r, Predicate<JSONObject> test, String order) {
		List<JSONObject> rows = store().where("threads", test);
		Comparator<JSONObject> byDate = Comparator.comparing((JSONObject th) -> th.getString("create_date")).reversed();
		if ("top".equals(order))
			rows.sort(Comparator.comparing((JSONObject th) -> th.getString("top")).reversed().thenComparing(byDate));
		else if ("replies".equals(order))
			rows.sort(Comparator.comparingInt((JSONObject th) -> commentsOf(th.getString("tid")).size()).reversed()
					.thenComparing(byDate));
		else if ("likes".equals(order))
			rows.sort(Comparator.comparingInt((JSONObject th) -> th.getJSONArray("zans").size()).reversed()
					.thenComparing(byDate));
		else
			rows.sort(byDate);
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject th : Store.page(rows, r.page(), PAGE))
			out.add(threadView(th, r));
		JSONObject o = AppServer.ok("", out);
		o.put("bbs_count", r.user == null ? "0" : String.valueOf(unreadNotices(r.user).size()));
		if (r.params.containsKey("type_id"))
			videoStats(o, r);
		return o;
	}

	/** The video tab's header: red packets of videos and what the user got from them. */
	static void videoStats(JSONObject o, Req r) {
		int packets = 0, left = 0, total = 0, mine = 0;
		for (JSONObject th : store().where("threads", CommunityApi::isVideo)) {
			int got = th.getJSONArray("red_got").size();
			packets += got + th.getIntValue("red_num");
			left += th.getIntValue("red_num");
			total += (got + th.getIntValue("red_num")) * th.getIntValue("red_money");
			if (th.getJSONArray("red_got").contains(r.uid()))
				mine += th.getIntValue("red_money");
		}
		o.put("zan_num", packets);
		o.put("money", mine / 10);
		o.put("shengyu_num", left);
		o.put("zong_money", total / 10);
		o.put("zong_moeny", total / 10);
		List<JSONObject> news = store().where("broadcasts", b -> inCity(b, r));
		o.put("notice", news.isEmpty() ? "" : news.get(news.size() - 1).getString("content"));
	}

	static JSONObject thread(Req r) {
		JSONObject th = store().get("threads", "tid", r.param("tid"));
		if (th == null)
			return AppServer.fail("帖子不存在或已删除");
		th.put("views", th.getIntValue("views") + 1);
		JSONObject o = AppServer.ok("", threadView(th, r));
		JSONObject author = store().user(th.getString("uid"));
		o.put("title", "分享" + author.getString("nickname") + (isVideo(th) ? "的酷拍视频" : "的帖子"));
		o.put("url", store().base + "/phone/share.html?tid=" + th.getString("tid"));
		JSONArray pics = th.getJSONArray("pics");
		o.put("fpic", isVideo(th) ? th.getString("pic") : pics.isEmpty() ? author.getString("avatar") : pics.getString(0));
		o.put("content", th.getString("content"));
		o.put("reward_num", store().where("rewards", x -> x.getString("tid").equals(th.getString("tid"))).size());
		return o;
	}

	/**
	 * POST cid, content, address, city_id, and pictures (any file parts) or, for videos,
	 * pic and video; num and money (tenths a packet) put red packets on it, paid up front.
	 */
	static JSONObject post(Req r) {
		JSONObject u = r.me();
		boolean video = VIDEO.equals(r.param("cid")) || r.files.containsKey("video");
		if (video && !r.files.containsKey("video"))
			return AppServer.fail("请先录制视频");
		if (!video && r.param("content").trim().isEmpty() && r.files.isEmpty())
			return AppServer.fail("请输入内容");
		int num = r.intParam("num", 0), money = r.intParam("money", 0);
		if (num > 0 && money > 0 && !MoneyApi.debit(u, num * money, "发帖红包"))
			return AppServer.fail("余额不足");
		JSONObject th = new JSONObject(true);
		th.put("cid", video ? VIDEO : r.param("cid").isEmpty() ? "1" : r.param("cid"));
		th.put("uid", u.getString("uid"));
		th.put("city_id", ShopApi.given(r.param("city_id")) ? r.param("city_id") : u.getString("city_id"));
		th.put("content", r.param("content"));
		JSONArray pics = new JSONArray();
		for (Map.Entry<String, String> f : r.files.entrySet())
			if (!video && !f.getKey().equals("video"))
				pics.add(f.getValue());
		th.put("pics", pics);
		th.put("video", video ? r.files.get("video") : "");
		th.put("pic", video && r.files.containsKey("pic") ? r.files.get("pic") : "");
		th.put("address", r.param("address"));
		th.put("create_date", store().now());
		th.put("top", "0");
		th.put("zans", new JSONArray());
		th.put("red_money", num > 0 && money > 0 ? money : 0);
		th.put("red_num", num > 0 && money > 0 ? num : 0);
		th.put("red_got", new JSONArray());
		store().insert("threads", "tid", th);
		ShopApi.addActive(u, 20);
		JSONObject o = AppServer.ok("发布成功");
		o.put("tid", th.getString("tid"));
		return o;
	}

	static JSONObject deleteThread(Req r) {
		JSONObject u = r.me();
		JSONObject th = store().get("threads", "tid", r.param("tid"));
		if (th == null || !th.getString("uid").equals(u.getString("uid")))
			return AppServer.fail("只能删除自己的帖子");
		store().delete("threads", th);
		for (JSONObject c : commentsOf(th.getString("tid")))
			store().delete("comments", c);
		for (JSONObject n : store().where("bbs_notices", n -> n.getString("tid").equals(th.getString("tid"))))
			store().delete("bbs_notices", n);
		if (th.getIntValue("red_num") > 0)
			MoneyApi.credit(u, th.getIntValue("red_num") * th.getIntValue("red_money"), "帖子红包退回");
		return AppServer.ok("删除成功");
	}

	static JSONObject commentView(JSONObject c) {
		JSONObject writer = store().user(c.getString("uid"));
		JSONObject replyTo = c.getString("puid").isEmpty() ? null : store().user(c.getString("puid"));
		JSONObject o = new JSONObject(true);
		o.put("id", c.getString("id"));
		o.put("tid", c.getString("tid"));
		o.put("uid", c.getString("uid"));
		o.put("username", writer.getString("nickname"));
		o.put("user_logo", writer.getString("avatar"));
		o.put("puid", c.getString("puid"));
		o.put("pusername", replyTo == null ? "" : replyTo.getString("nickname"));
		o.put("content", c.getString("content"));
		o.put("create_date", c.getString("create_date"));
		o.put("z_num", String.valueOf(c.getJSONArray("zans").size()));
		return o;
	}

	/** type_id 2 = most liked first, else newest first. */
	static JSONObject comments(Req r) {
		List<JSONObject> rows = commentsOf(r.param("tid"));
		Comparator<JSONObject> byDate = Comparator.comparing((JSONObject c) -> c.getString("create_date"))
				.thenComparing(c -> Integer.parseInt(c.getString("id"))).reversed();
		if ("2".equals(r.param("type_id")))
			rows.sort(Comparator.comparingInt((JSONObject c) -> c.getJSONArray("zans").size()).reversed().thenComparing(byDate));
		else
			rows.sort(byDate);
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject c : Store.page(rows, r.page(), PAGE))
			out.add(commentView(c));
		JSONObject o = AppServer.ok("", out);
		o.put("type", r.param("type_id"));
		return o;
	}

	static void notify(String toUid, JSONObject th, JSONObject from, String content) {
		if (toUid.isEmpty() || toUid.equals(from.getString("uid")))
			return;
		JSONObject n = new JSONObject(true);
		n.put("uid", toUid);
		n.put("tid", th.getString("tid"));
		n.put("from_uid", from.getString("uid"));
		n.put("content", content);
		n.put("type", "1");
		n.put("create_date", store().now());
		store().insert("bbs_notices", "id", n);
	}

	/**
	 * POST tid, puid, content. flag 1 = a red packet of the thread was won (money, tenths),
	 * 2 = no luck, 0 = no red packet; probability = the user's chance.
	 */
	static JSONObject comment(Req r) {
		JSONObject u = r.me();
		JSONObject th = store().get("threads", "tid", r.param("tid"));
		if (th == null)
			return AppServer.fail("帖子不存在或已删除");
		if (r.param("content").trim().isEmpty())
			return AppServer.fail("请输入评论内容");
		JSONObject c = new JSONObject(true);
		c.put("tid", th.getString("tid"));
		c.put("uid", u.getString("uid"));
		c.put("puid", r.param("puid"));
		c.put("content", r.param("content"));
		c.put("create_date", store().now());
		c.put("zans", new JSONArray());
		store().insert("comments", "id", c);
		notify(th.getString("uid"), th, u, r.param("content"));
		if (!r.param("puid").equals(th.getString("uid")))
			notify(r.param("puid"), th, u, r.param("content"));
		ShopApi.addActive(u, 10);
		int flag = 0, money = 0;
		JSONArray got = th.getJSONArray("red_got");
		if (th.getIntValue("red_num") > 0 && !th.getString("uid").equals(u.getString("uid"))
				&& !got.contains(u.getString("uid"))) {
			got.add(u.getString("uid"));
			if (u.getIntValue("chance") > 0) {
				flag = 1;
				money = th.getIntValue("red_money");
				th.put("red_num", th.getIntValue("red_num") - 1);
				ShopApi.receiveRed(u, store().user(th.getString("uid")).getString("nickname") + "的帖子红包", money, th.getString("pic"));
			} else {
				flag = 2;
			}
		}
		JSONObject o = AppServer.ok("评论成功");
		o.put("flag", flag);
		o.put("money", money);
		o.put("probability", u.getString("chance"));
		return o;
	}

	/** tid = the comment's id: its writer or the thread's author may delete it. */
	static JSONObject deleteComment(Req r) {
		JSONObject u = r.me();
		JSONObject c = store().get("comments", "id", r.param("tid"));
		JSONObject th = c == null ? null : store().get("threads", "tid", c.getString("tid"));
		if (c == null || !(c.getString("uid").equals(u.getString("uid"))
				|| th != null && th.getString("uid").equals(u.getString("uid"))))
			return AppServer.fail("只能删除自己的评论");
		store().delete("comments", c);
		return AppServer.ok("删除成功");
	}

	/** E1_Bean_Zan: list = the new like count. */
	static JSONObject like(Req r) {
		JSONObject u = r.me();
		JSONObject th = store().get("threads", "tid", r.param("tid"));
		if (th == null)
			return AppServer.fail("帖子不存在或已删除");
		JSONArray zans = th.getJSONArray("zans");
		if (zans.contains(u.getString("uid"))) {
			JSONObject o = AppServer.fail("您已经赞过了");
			o.put("list", String.valueOf(zans.size()));
			return o;
		}
		zans.add(u.getString("uid"));
		ShopApi.addActive(u, 5);
		return AppServer.ok("点赞成功", String.valueOf(zans.size()));
	}

	static JSONObject userRow(JSONObject u, String me) {
		JSONObject o = new JSONObject(true);
		o.put("uid", u.getString("uid"));
		o.put("username", remarkOr(me, u));
		o.put("user_logo", u.getString("avatar"));
		o.put("gender", u.getIntValue("gender"));
		o.put("bbs_sign", u.getString("bbs_sign"));
		o.put("pics", photoUrls(u.getString("uid")));
		o.put("relation", me.isEmpty() ? 0 : relation(me, u.getString("uid")));
		o.put("fensi_count", String.valueOf(store().where("follows", f -> f.getString("suid").equals(u.getString("uid"))).size()));
		return o;
	}

	static String remarkOr(String me, JSONObject u) {
		for (JSONObject f : store().rows("follows"))
			if (f.getString("uid").equals(me) && f.getString("suid").equals(u.getString("uid")) && !f.getString("remark").isEmpty())
				return f.getString("remark");
		return u.getString("nickname");
	}

	/** 8 a page, newest liker first. */
	static JSONObject likers(Req r) {
		JSONObject th = store().get("threads", "tid", r.param("tid"));
		if (th == null)
			return AppServer.fail("帖子不存在或已删除");
		JSONArray zans = th.getJSONArray("zans");
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = zans.size() - 1; i >= 0; i--)
			out.add(userRow(store().user(zans.getString(i)), r.uid()));
		return AppServer.ok("", Store.page(out, r.page(), 8));
	}

	/** tid, buid (author), affect (tenths): from the tipper's balance to the author's. */
	static JSONObject tip(Req r) {
		JSONObject u = r.me();
		JSONObject th = store().get("threads", "tid", r.param("tid"));
		int tenths = (int) Math.floor(r.doubleParam("affect"));
		if (th == null)
			return AppServer.fail("帖子不存在或已删除");
		JSONObject author = store().user(th.getString("uid"));
		if (author == u)
			return AppServer.fail("不能打赏自己");
		if (tenths <= 0)
			return AppServer.fail("请输入打赏金额");
		if (!MoneyApi.debit(u, tenths, "打赏" + author.getString("nickname")))
			return AppServer.fail("余额不足");
		MoneyApi.credit(author, tenths, "收到" + u.getString("nickname") + "的打赏");
		JSONObject x = new JSONObject(true);
		x.put("tid", th.getString("tid"));
		x.put("uid", u.getString("uid"));
		x.put("buid", author.getString("uid"));
		x.put("num", tenths);
		x.put("create_tm", store().now());
		store().insert("rewards", "id", x);
		return AppServer.ok("打赏成功");
	}

	/** info = the author with the thread's tip total; list = the tips, newest first. */
	static JSONObject tips(Req r) {
		JSONObject th = store().get("threads", "tid", r.param("tid"));
		if (th == null)
			return AppServer.fail("帖子不存在或已删除");
		List<JSONObject> rows = store().where("rewards", x -> x.getString("tid").equals(th.getString("tid")));
		List<JSONObject> out = new ArrayList<JSONObject>();
		int sum = 0;
		for (int i = rows.size() - 1; i >= 0; i--) {
			JSONObject x = rows.get(i);
			JSONObject u = store().user(x.getString("uid"));
			JSONObject o = new JSONObject(true);
			o.put("uid", x.getString("uid"));
			o.put("username", u.getString("nickname"));
			o.put("user_logo", u.getString("avatar"));
			o.put("num", x.getIntValue("num"));
			o.put("create_tm", x.getString("create_tm"));
			out.add(o);
			sum += x.getIntValue("num");
		}
		JSONObject author = store().user(th.getString("uid"));
		JSONObject info = new JSONObject(true);
		info.put("uid", author.getString("uid"));
		info.put("username", author.getString("nickname"));
		info.put("user_logo", author.getString("avatar"));
		info.put("num", sum);
		JSONObject o = AppServer.ok("", Store.page(out, r.page(), PAGE));
		o.put("info", info);
		return o;
	}

	/** One row per thread with news for the user (id = tid), newest first. */
	static JSONObject notices(Req r) {
		JSONObject u = r.me();
		List<JSONObject> rows = unreadNotices(u);
		List<JSONObject> out = new ArrayList<JSONObject>();
		List<String> seen = new ArrayList<String>();
		for (int i = rows.size() - 1; i >= 0; i--) {
			JSONObject n = rows.get(i);
			JSONObject th = store().get("threads", "tid", n.getString("tid"));
			if (th == null || seen.contains(n.getString("tid")))
				continue;
			seen.add(n.getString("tid"));
			JSONObject from = store().user(n.getString("from_uid"));
			JSONObject o = new JSONObject(true);
			o.put("id", n.getString("tid"));
			o.put("tid", n.getString("tid"));
			o.put("uid", from.getString("uid"));
			o.put("username", from.getString("nickname"));
			o.put("user_logo", from.getString("avatar"));
			o.put("content", n.getString("content"));
			o.put("title", th.getString("content"));
			o.put("create_date", n.getString("create_date"));
			o.put("type", n.getString("type"));
			out.add(o);
		}
		return AppServer.ok("", Store.page(out, r.page(), PAGE));
	}

	/** id = the thread of the notice row. */
	static JSONObject deleteNotice(Req r) {
		JSONObject u = r.me();
		List<JSONObject> rows = store().where("bbs_notices", n -> n.getString("uid").equals(u.getString("uid"))
				&& n.getString("tid").equals(r.param("id")));
		if (rows.isEmpty())
			return AppServer.fail("通知不存在");
		for (JSONObject n : rows)
			store().delete("bbs_notices", n);
		return AppServer.ok("删除成功");
	}

	// ---- profiles and photo wall ----

	static JSONArray photoUrls(String uid) {
		JSONArray a = new JSONArray();
		for (JSONObject p : store().where("photos", p -> p.getString("uid").equals(uid)))
			a.add(p.getString("pic"));
		return a;
	}

	/** suid = whose profile; type 1 = one's own, 2 = someone else's. */
	static JSONObject profile(Req r) {
		String me = r.uid();
		JSONObject u = store().user(ShopApi.given(r.param("suid")) ? r.param("suid") : me);
		if (u == null)
			return AppServer.fail("用户不存在");
		String uid = u.getString("uid");
		JSONObject o = new JSONObject(true);
		o.put("uid", uid);
		o.put("username", remarkOr(me, u));
		o.put("icon_url", u.getString("avatar"));
		o.put("gender", u.getIntValue("gender"));
		o.put("birth", u.getString("birth"));
		String age = "";
		try {
			age = String.valueOf(Period.between(LocalDate.parse(u.getString("birth")), LocalDate.now()).getYears());
		} catch (RuntimeException e) {
			// no birth date given
		}
		o.put("age", age);
		o.put("location_text", u.getString("location_text"));
		o.put("guanzhu_count", String.valueOf(store().where("follows", f -> f.getString("uid").equals(uid)).size()));
		o.put("fensi_count", String.valueOf(store().where("follows", f -> f.getString("suid").equals(uid)).size()));
		o.put("friend_count", String.valueOf(store().where("follows", f -> f.getString("uid").equals(uid)
				&& follows(f.getString("suid"), uid)).size()));
		o.put("type", uid.equals(me) ? 1 : 2);
		o.put("relation", me.isEmpty() ? 0 : relation(me, uid));
		o.put("bbs_sign", u.getString("bbs_sign"));
		List<JSONObject> mine = store().where("threads", th -> th.getString("uid").equals(uid));
		JSONObject last = mine.isEmpty() ? null : mine.get(mine.size() - 1);
		o.put("active_content", last == null ? "" : last.getString("content"));
		o.put("active_thumb_pic", last == null ? new JSONArray() : last.getJSONArray("pics"));
		o.put("pics", photoUrls(uid));
		o.put("is_mary", u.getString("mary"));
		o.put("height", u.getString("height"));
		o.put("bwh", u.getString("bwh"));
		o.put("job", u.getString("job"));
		o.put("mycompany", u.getString("mycompany"));
		return AppServer.ok("", o);
	}

	static JSONObject updateProfile(Req r) {
		JSONObject u = r.me();
		if (r.params.containsKey("nickname") && !r.param("nickname").trim().isEmpty())
			u.put("nickname", r.param("nickname"));
		for (String k : new String[] { "birth", "bbs_sign", "height", "bwh", "job", "mycompany" })
			if (r.params.containsKey(k))
				u.put(k, r.param(k));
		if (r.params.containsKey("mary"))
			u.put("mary", r.param("mary"));
		return AppServer.ok("保存成功");
	}

	/** P0_List_PhotoWall rows {id, pic} of suid. */
	static JSONObject photos(Req r) {
		String uid = ShopApi.given(r.param("suid")) ? r.param("suid") : r.uid();
		List<JSONObject> rows = store().where("photos", p -> p.getString("uid").equals(uid));
		return AppServer.ok("", Store.page(rows, r.page(), 30));
	}

	static JSONObject deletePhoto(Req r) {
		JSONObject u = r.me();
		JSONObject p = store().get("photos", "id", r.param("pid"));
		if (p == null || !p.getString("uid").equals(u.getString("uid")))
			return AppServer.fail("图片不存在");
		store().delete("photos", p);
		return AppServer.ok("删除成功");
	}

	/** multipart img0..imgN */
	static JSONObject addPhotos(Req r) {
		JSONObject u = r.me();
		if (r.files.isEmpty())
			return AppServer.fail("请选择图片");
		for (String url : r.files.values()) {
			JSONObject p = new JSONObject(true);
			p.put("uid", u.getString("uid"));
			p.put("pic", url);
			store().insert("photos", "id", p);
		}
		return AppServer.ok("上传成功");
	}

	// ---- following and friends ----

	/** type 1 = follow, 2 = unfollow; the answer's relation is the new one. */
	static JSONObject follow(Req r) {
		JSONObject u = r.me();
		String me = u.getString("uid"), other = r.param("suid");
		if (store().user(other) == null || other.equals(me))
			return AppServer.fail("用户不存在");
		String message;
		if ("1".equals(r.param("type"))) {
			if (!follows(me, other)) {
				JSONObject f = new JSONObject(true);
				f.put("uid", me);
				f.put("suid", other);
				f.put("remark", "");
				store().insert("follows", "id", f);
			}
			message = "关注成功";
		} else {
			for (JSONObject f : store().where("follows", f -> f.getString("uid").equals(me) && f.getString("suid").equals(other)))
				store().delete("follows", f);
			message = "已取消关注";
		}
		JSONObject o = AppServer.ok(message);
		o.put("relation", relation(me, other));
		return o;
	}

	/** POST user_name (by name, id or phone), pageid: people related to me; hot = most followed names. */
	static JSONObject people(Req r, BiPredicate<String, String> rel) {
		String me = r.me().getString("uid");
		String q = r.param("user_name").trim();
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject u : store().rows("users"))
			if (rel.test(me, u.getString("uid")) && (q.isEmpty() || remarkOr(me, u).contains(q)
					|| u.getString("nickname").contains(q) || u.getString("uid").equals(q) || u.getString("mobile").equals(q)))
				out.add(userRow(u, me));
		JSONObject o = AppServer.ok("", Store.page(out, r.page(), PAGE));
		List<JSONObject> users = store().rows("users");
		users.sort(Comparator.comparingInt((JSONObject u) -> store().where("follows", f -> f.getString("suid").equals(u.getString("uid"))).size()).reversed());
		List<JSONObject> hot = new ArrayList<JSONObject>();
		for (JSONObject u : Store.page(users, 1, 5)) {
			JSONObject h = new JSONObject();
			h.put("content", u.getString("nickname"));
			hot.add(h);
		}
		o.put("hot", hot);
		return o;
	}

	/** POST remark_name, suid: my name for someone I follow. */
	static JSONObject remark(Req r) {
		String me = r.me().getString("uid");
		List<JSONObject> rows = store().where("follows", f -> f.getString("uid").equals(me) && f.getString("suid").equals(r.param("suid")));
		if (rows.isEmpty())
			return AppServer.fail("请先关注对方");
		rows.get(0).put("remark", r.param("remark_name"));
		return AppServer.ok("备注成功");
	}

	// ---- invitation campaign ----

	/** my_count = people I invited (the win chance grows with them, 10 at most); 5 a page. */
	static JSONObject invitedUsers(Req r) {
		JSONObject u = r.me();
		List<JSONObject> invited = store().where("users", x -> x.getString("inviter").equals(u.getString("uid")));
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject x : Store.page(invited, r.page(), 5)) {
			JSONObject o = new JSONObject(true);
			o.put("uid", x.getString("uid"));
			o.put("username", x.getString("mobile").replaceAll("(\\d{3})\\d{4}(\\d*)", "$1****$2"));
			o.put("nickname", x.getString("nickname"));
			o.put("avatar", x.getString("avatar"));
			out.add(o);
		}
		JSONObject o = AppServer.ok("", out);
		o.put("my_count", Math.min(10, invited.size()));
		o.put("my_chance", u.getIntValue("chance"));
		return o;
	}

	/** Shops I invited (all, or of the month "yyyy-MM"); money = the invite rewards earned. */
	static JSONObject invitedShops(Req r, String month) {
		JSONObject u = r.me();
		List<JSONObject> shops = store().where("shops", sh -> sh.getString("invited_by").equals(u.getString("uid"))
				&& sh.getString("created").startsWith(month));
		JSONObject o = AppServer.ok("", ShopApi.views(Store.page(shops, r.page(), PAGE), r));
		o.put("count_shop", String.valueOf(shops.size()));
		o.put("money", UserApi.yuan(shops.size() * store().config().getIntValue("invite_reward")));
		return o;
	}

	/** type 1 = this month, 2 = all time: users by shops invited; each row carries the rules url. */
	static JSONObject ranking(Req r) {
		r.me();
		String month = "1".equals(r.param("type")) ? store().now().substring(0, 7) : "";
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject u : store().rows("users")) {
			int n = store().where("shops", sh -> sh.getString("invited_by").equals(u.getString("uid"))
					&& sh.getString("created").startsWith(month)).size();
			if (n == 0)
				continue;
			JSONObject o = new JSONObject(true);
			o.put("uid", u.getString("uid"));
			o.put("username", u.getString("nickname"));
			o.put("user_logo", u.getString("avatar"));
			o.put("count_shop", String.valueOf(n));
			o.put("url", store().config().getString("rules_url"));
			rows.add(o);
		}
		rows.sort(Comparator.comparingInt((JSONObject o) -> Integer.parseInt(o.getString("count_shop"))).reversed());
		for (int i = 0; i < rows.size(); i++)
			rows.get(i).put("rank", String.valueOf(i + 1));
		return AppServer.ok("", Store.page(rows, r.page(), PAGE));
	}
}
