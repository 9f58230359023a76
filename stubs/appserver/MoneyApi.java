/*
 * Stand-in for the app's own server, which can't be had: points and balance (kept in tenths of
 * a yuan as credit7), the points ledger, real-name and bank card, pay password, withdrawals,
 * transfers, the cashier and its orders, shop renewal, shop red packets and recharge.
 */
package appserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import appserver.AppServer.Api;
import appserver.AppServer.Req;

class MoneyApi {

	static final int PAGE = 10;
	/** order_num -> URL of its QR code image */
	static final Map<String, String> qrCodes = new HashMap<String, String>();

	static Store store() {
		return AppServer.store;
	}

	static void register(Map<String, Api> apis) {
		apis.put("user-getCreditLog", MoneyApi::creditLog);
		apis.put("user-getNewCreditLog", MoneyApi::creditLogByMonth);
		apis.put("seller-getBankCate", r -> AppServer.ok("", store().rows("banks")));
		apis.put("seller-realCard", MoneyApi::realName);
		apis.put("seller-realBank", MoneyApi::changeBank);
		apis.put("seller-updatePhone", MoneyApi::updatePhone);
		apis.put("seller-setPayPw", MoneyApi::setPayPw);
		apis.put("seller-backPw", MoneyApi::recoverPayPw);
		apis.put("seller-getMoney", MoneyApi::withdraw);
		apis.put("seller-getCashList", MoneyApi::withdrawals);
		apis.put("seller-getCashInfo", MoneyApi::withdrawal);
		apis.put("seller-transfer", MoneyApi::transfer);
		apis.put("seller-getOrderNum", MoneyApi::pay);
		apis.put("seller-userOrder", MoneyApi::verifyOrder);
		apis.put("seller-getOrderList", MoneyApi::myOrders);
		apis.put("seller-getOrderCander", MoneyApi::shopOrdersOfDay);
		apis.put("seller-getRenew", MoneyApi::renewPrices);
		apis.put("seller-addRenew", MoneyApi::renew);
		apis.put("mall-check_red", MoneyApi::checkRed);
		apis.put("mall-setRed", MoneyApi::setRed);
		apis.put("mall-getRed", MoneyApi::getRed);
		apis.put("user-new_pay", MoneyApi::recharge);
		apis.put("user-pay", MoneyApi::recharge);
	}

	// ---- balance ----

	static void log(JSONObject u, int tenths, String what) {
		JSONObject l = new JSONObject(true);
		l.put("uid", u.getString("uid"));
		l.put("affect", String.valueOf(tenths));
		l.put("descrip", what);
		l.put("ctype", tenths >= 0 ? "1" : "2");
		l.put("logtype", tenths >= 0 ? "1" : "2");
		l.put("created_time", store().now());
		store().insert("credit_logs", "id", l);
	}

	static void credit(JSONObject u, int tenths, String what) {
		u.put("credit7", Store.num(u, "credit7") + tenths);
		u.put("zong", Store.num(u, "zong") + tenths);
		log(u, tenths, what);
	}

	/** Takes tenths from the balance; false when it is short. */
	static boolean debit(JSONObject u, int tenths, String what) {
		int have = Store.num(u, "credit7");
		if (tenths < 0 || have < tenths)
			return false;
		u.put("credit7", have - tenths);
		log(u, -tenths, what);
		return true;
	}

	static boolean payPwOk(JSONObject u, String paypw) {
		return !u.getString("paypw").isEmpty() && u.getString("paypw").equals(paypw);
	}

	static JSONObject logView(JSONObject l) {
		JSONObject u = store().user(l.getString("uid"));
		JSONObject o = new JSONObject(true);
		o.putAll(l);
		o.put("created_userid", l.getString("uid"));
		o.put("created_username", u == null ? "" : u.getString("nickname"));
		return o;
	}

	static List<JSONObject> logsOf(JSONObject u, String monthPrefix) {
		List<JSONObject> rows = store().where("credit_logs", l -> l.getString("uid").equals(u.getString("uid"))
				&& l.getString("created_time").startsWith(monthPrefix));
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = rows.size() - 1; i >= 0; i--)
			out.add(logView(rows.get(i)));
		return out;
	}

	static JSONObject creditLog(Req r) {
		return AppServer.ok("", Store.page(logsOf(r.me(), ""), r.page(), PAGE));
	}

	/** log_date "yyyy-MM-01": that month's entries, with its income and spending totals. */
	static JSONObject creditLogByMonth(Req r) {
		String month = r.param("log_date").length() >= 7 ? r.param("log_date").substring(0, 7) : "";
		List<JSONObject> rows = logsOf(r.me(), month);
		int in = 0, out = 0;
		for (JSONObject l : rows) {
			int affect = Store.num(l, "affect");
			if (affect >= 0)
				in += affect;
			else
				out -= affect;
		}
		JSONObject list = new JSONObject(true);
		list.put("zeng_count", String.valueOf(in));
		list.put("jian_count", String.valueOf(out));
		list.put("data", Store.page(rows, r.page(), PAGE));
		return AppServer.ok("", list);
	}

	// ---- identity, bank card, pay password ----

	/** A refusal that LoginParser reads: the screens read list.userinfo before the status. */
	static JSONObject userFail(String message) {
		JSONObject o = AppServer.fail(message);
		o.put("list", new JSONObject());
		return o;
	}

	static JSONObject realName(Req r) {
		JSONObject u = r.me();
		if (!u.getString("card").isEmpty())
			return userFail("您已实名认证");
		if (r.param("name").trim().isEmpty() || !r.param("card").matches("\\d{17}[\\dXx]"))
			return userFail("请填写正确的姓名和身份证号");
		if (store().get("banks", "name", r.param("bank_cate")) == null || !r.param("bank_card").matches("\\d{12,19}"))
			return userFail("请填写正确的银行卡信息");
		u.put("name", r.param("name"));
		u.put("card", r.param("card"));
		u.put("bank_cate", r.param("bank_cate"));
		u.put("bank_card", r.param("bank_card"));
		return UserApi.loginAnswer("实名认证成功", u, r.param("securityKey"));
	}

	static JSONObject changeBank(Req r) {
		JSONObject u = r.me();
		JSONObject bank = store().get("banks", "name", r.param("bank_cate"));
		if (u.getString("card").isEmpty() || !u.getString("card").equalsIgnoreCase(r.param("card")))
			return AppServer.fail("身份证号不正确");
		if (!r.param("bank_card").equals(r.param("rebank_card")))
			return AppServer.fail("两次卡号输入不一致");
		if (bank == null || !r.param("bank_card").matches("\\d{12,19}"))
			return AppServer.fail("请填写正确的银行卡信息");
		u.put("bank_cate", r.param("bank_cate"));
		u.put("bank_card", r.param("bank_card"));
		JSONObject list = new JSONObject(true);
		list.put("bank_cate", r.param("bank_cate"));
		list.put("bank_card", r.param("bank_card"));
		list.put("bank_logo", bank.getString("logo"));
		return AppServer.ok("银行卡修改成功", list);
	}

	static boolean identityOk(JSONObject u, Req r) {
		return !u.getString("card").isEmpty() && u.getString("card").equalsIgnoreCase(r.param("card"))
				&& u.getString("bank_card").equals(r.param("bank_card"));
	}

	static JSONObject updatePhone(Req r) {
		JSONObject u = r.me();
		if (!identityOk(u, r))
			return userFail("身份信息不正确");
		if (!r.param("phone").matches("1\\d{10}"))
			return userFail("手机号格式不正确");
		JSONObject other = store().get("users", "mobile", r.param("phone"));
		if (other != null && other != u)
			return userFail("该手机号已被使用");
		u.put("mobile", r.param("phone"));
		u.put("username", r.param("phone"));
		return UserApi.loginAnswer("手机号修改成功", u, r.param("securityKey"));
	}

	/** type 1 = set (none yet, or after recovery), type 2 = change (old paypw). */
	static JSONObject setPayPw(Req r) {
		JSONObject u = r.me();
		if ("2".equals(r.param("type")) && !payPwOk(u, r.param("paypw")))
			return userFail("原支付密码错误");
		if (!"2".equals(r.param("type")) && !u.getString("paypw").isEmpty() && !u.getBooleanValue("paypw_reset"))
			return userFail("您已设置过支付密码");
		if (!r.param("newpaypw").matches("\\d{6}") || !r.param("newpaypw").equals(r.param("repaypw")))
			return userFail("两次密码不一致");
		u.put("paypw", r.param("newpaypw"));
		u.remove("paypw_reset");
		return UserApi.loginAnswer("支付密码设置成功", u, r.param("securityKey"));
	}

	static JSONObject recoverPayPw(Req r) {
		JSONObject u = r.me();
		if (!identityOk(u, r))
			return AppServer.fail("身份信息不正确");
		u.put("paypw_reset", true);
		return AppServer.ok("验证成功，请设置新的支付密码");
	}

	// ---- withdraw, transfer ----

	/** money: whole yuan, at least 100; the 1.5% fee is paid on top, as the app's confirmation says. */
	static JSONObject withdraw(Req r) {
		JSONObject u = r.me();
		int yuan = r.intParam("money", 0);
		// the fee as D19_GetMoneyAct's confirmation shows it: DecimalFormat("0.0") rounds half-even
		int fee = new BigDecimal(yuan * (store().config().getIntValue("withdraw_fee_permille") / 1000.0))
				.setScale(1, RoundingMode.HALF_EVEN).unscaledValue().intValue();
		if (u.getString("card").isEmpty())
			return AppServer.fail("请先实名认证");
		if (yuan < 100)
			return AppServer.fail("提现金额需大于100元");
		if (!payPwOk(u, r.param("paypw")))
			return AppServer.fail("支付密码错误");
		if (!debit(u, yuan * 10 + fee, "提现"))
			return AppServer.fail("余额不足");
		JSONObject c = new JSONObject(true);
		c.put("uid", u.getString("uid"));
		c.put("cash_money", String.valueOf(yuan));
		c.put("fee", UserApi.yuan(fee));
		c.put("status", "1");
		c.put("create_tm", store().now());
		c.put("proof_tm", "0");
		c.put("last_tm", "0");
		String prefix = "C" + store().now().replaceAll("\\D", "").substring(2, 8);
		c.put("cash_code", prefix + String.format("%06d", store().rows("cash").size() + 1));
		store().insert("cash", "id", c);
		return AppServer.ok("提现申请已提交");
	}

	static JSONObject cashView(JSONObject c) {
		JSONObject u = store().user(c.getString("uid"));
		JSONObject o = new JSONObject(true);
		o.putAll(c);
		o.put("order_num", c.getString("cash_code"));
		o.put("name", u.getString("name"));
		o.put("bank_cate", u.getString("bank_cate"));
		o.put("bank_card", u.getString("bank_card"));
		return o;
	}

	/** order_date "yyyy-MM": that month's withdrawals and their sum (count_money, yuan). */
	static JSONObject withdrawals(Req r) {
		JSONObject u = r.me();
		String month = r.param("order_date");
		List<JSONObject> rows = store().where("cash", c -> c.getString("uid").equals(u.getString("uid"))
				&& c.getString("create_tm").startsWith(month));
		int sum = 0;
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = rows.size() - 1; i >= 0; i--) {
			sum += Store.num(rows.get(i), "cash_money");
			out.add(cashView(rows.get(i)));
		}
		JSONObject list = new JSONObject(true);
		list.put("count_money", sum);
		list.put("data", Store.page(out, r.page(), PAGE));
		return AppServer.ok("", list);
	}

	static JSONObject withdrawal(Req r) {
		JSONObject u = r.me();
		JSONObject c = store().get("cash", "cash_code", r.param("order_num"));
		if (c == null || !c.getString("uid").equals(u.getString("uid")))
			return AppServer.fail("提现记录不存在");
		return AppServer.ok("", cashView(c));
	}

	/** uid = receiver, money = yuan; the answer's money is the amount sent. */
	static JSONObject transfer(Req r) {
		JSONObject u = r.me();
		JSONObject to = store().user(r.param("uid"));
		int tenths = (int) Math.floor(r.doubleParam("money") * 10);
		if (to == null || to == u)
			return AppServer.fail("收款人不存在");
		if (tenths <= 0)
			return AppServer.fail("请输入转账金额");
		if (!payPwOk(u, r.param("paypw")))
			return AppServer.fail("支付密码错误");
		if (!debit(u, tenths, "转账给" + to.getString("nickname")))
			return AppServer.fail("余额不足");
		to.put("credit7", Store.num(to, "credit7") + tenths);
		log(to, tenths, "收到" + u.getString("nickname") + "的转账");
		JSONObject o = AppServer.ok("转账成功");
		o.put("money", UserApi.yuan(tenths));
		return o;
	}

	// ---- cashier and orders ----

	/** MyOrderBean / OrderBean / CheckOrder list: one order with its shop. */
	static JSONObject orderView(JSONObject x) {
		JSONObject sh = store().shop(x.getString("shop_id"));
		JSONObject o = new JSONObject(true);
		o.put("order_num", x.getString("order_num"));
		o.put("uid", sh.getString("uid"));
		o.put("buyer_uid", x.getString("uid"));
		o.put("shop_id", x.getString("shop_id"));
		o.put("company", sh.getString("company"));
		o.put("money", UserApi.yuan(Store.num(x, "money")));
		o.put("pmoney", UserApi.yuan(Store.num(x, "pmoney")));
		o.put("p_money", UserApi.yuan(Store.num(x, "pmoney")));
		o.put("status", x.getString("status"));
		o.put("create_tm", x.getString("create_tm"));
		o.put("create_date", x.getString("create_tm"));
		o.put("use_tm", x.getString("use_tm"));
		o.put("qr_img", qrCode(x.getString("order_num")));
		return o;
	}

	/** The order's QR code (its number) as a PNG served under /files/, made once per order number. */
	static String qrCode(String orderNum) {
		String url = qrCodes.get(orderNum);
		if (url != null)
			return url;
		try {
			BitMatrix m = new QRCodeWriter().encode(orderNum, BarcodeFormat.QR_CODE, 240, 240);
			BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
			for (int y = 0; y < m.getHeight(); y++)
				for (int x = 0; x < m.getWidth(); x++)
					img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(img, "png", png);
			url = AppServer.saveUpload("qr_" + orderNum + ".png", png.toByteArray());
		} catch (WriterException | IOException e) {
			throw new IllegalStateException(e);
		}
		qrCodes.put(orderNum, url);
		return url;
	}

	/** shop_id, money (tenths, before discount), paypw: pays the discounted amount from the balance. */
	static JSONObject pay(Req r) {
		JSONObject u = r.me();
		JSONObject sh = store().shop(r.param("shop_id"));
		int money = r.intParam("money", 0);
		if (sh == null)
			return AppServer.fail("商家不存在");
		if (money <= 0 || money > 100000)
			return AppServer.fail("请输入正确的消费金额");
		if (!payPwOk(u, r.param("paypw")))
			return AppServer.fail("支付密码错误");
		int off = 0;
		if (money >= 100)
			off = Math.min(money * Store.num(sh, "rebate_ratio") / 100, Store.num(sh, "rebate_num"));
		int pmoney = money - off;
		if (!debit(u, pmoney, "收银台消费-" + sh.getString("company")))
			return AppServer.fail("余额不足");
		JSONObject x = new JSONObject(true);
		String stamp = store().now().replaceAll("\\D", "").substring(2, 8);
		x.put("order_num", stamp + String.format("%06d", store().rows("orders").size() + 1));
		x.put("uid", u.getString("uid"));
		x.put("shop_id", sh.getString("shop_id"));
		x.put("money", String.valueOf(money));
		x.put("pmoney", String.valueOf(pmoney));
		x.put("status", "0");
		x.put("create_tm", store().now());
		x.put("use_tm", "");
		store().insert("orders", "id", x);
		return AppServer.ok("支付成功", orderView(x));
	}

	/** The shop's seller verifies an order: it is paid out to the seller (credit7 = new balance). */
	static JSONObject verifyOrder(Req r) {
		JSONObject u = r.me();
		JSONObject x = store().get("orders", "order_num", r.param("order_num"));
		JSONObject sh = x == null ? null : store().shop(x.getString("shop_id"));
		if (sh == null || !sh.getString("uid").equals(u.getString("uid")))
			return AppServer.fail("订单不存在");
		if (!"0".equals(x.getString("status")))
			return AppServer.fail("该订单已验证");
		x.put("status", "1");
		x.put("use_tm", store().now());
		credit(u, Store.num(x, "pmoney"), "订单收款" + x.getString("order_num"));
		JSONObject o = orderView(x);
		o.put("credit7", u.getString("credit7"));
		return AppServer.ok("验证成功", o);
	}

	/** type_id 1 = used, 2 = not used, else all: the signed-in user's orders, newest first. */
	static JSONObject myOrders(Req r) {
		JSONObject u = r.me();
		String type = r.param("type_id");
		List<JSONObject> rows = store().where("orders", x -> x.getString("uid").equals(u.getString("uid"))
				&& (!"1".equals(type) || "1".equals(x.getString("status")))
				&& (!"2".equals(type) || "0".equals(x.getString("status"))));
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = rows.size() - 1; i >= 0; i--)
			out.add(orderView(rows.get(i)));
		return AppServer.ok("", Store.page(out, r.page(), PAGE));
	}

	/** order_date "y-M-d": the seller's shop orders of that day. */
	static JSONObject shopOrdersOfDay(Req r) {
		JSONObject sh = store().get("shops", "uid", r.me().getString("uid"));
		if (sh == null)
			return AppServer.fail("您还没有店铺");
		String day = normalDay(r.param("order_date"));
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject x : store().where("orders", x -> x.getString("shop_id").equals(sh.getString("shop_id"))
				&& x.getString("create_tm").startsWith(day)))
			out.add(orderView(x));
		return AppServer.ok("", Store.page(out, r.page(), PAGE));
	}

	/** "2025-5-1" -> "2025-05-01" */
	static String normalDay(String d) {
		String[] p = d.split("-");
		if (p.length != 3)
			return d;
		try {
			return String.format("%s-%02d-%02d", p[0], Integer.parseInt(p[1]), Integer.parseInt(p[2]));
		} catch (NumberFormatException e) {
			return d;
		}
	}

	// ---- shop renewal ----

	static JSONObject renewPrices(Req r) {
		r.me();
		JSONObject list = new JSONObject();
		list.put("config", store().config().getJSONObject("renew"));
		return AppServer.ok("", list);
	}

	/** months 1|3|6|12, paid from the balance; the shop's end date moves on. */
	static JSONObject renew(Req r) {
		JSONObject u = r.me();
		JSONObject sh = store().get("shops", "uid", u.getString("uid"));
		Integer price = store().config().getJSONObject("renew").getInteger(r.param("months"));
		if (sh == null)
			return AppServer.fail("您还没有店铺");
		if (price == null)
			return AppServer.fail("请选择续费时长");
		if (!debit(u, price, "店铺续费" + r.param("months") + "个月"))
			return AppServer.fail("余额不足");
		java.time.LocalDate from = java.time.LocalDate.now();
		try {
			java.time.LocalDate end = java.time.LocalDate.parse(sh.getString("end_date"));
			if (end.isAfter(from))
				from = end;
		} catch (RuntimeException e) {
			// no end date yet: count from today
		}
		sh.put("end_date", from.plusMonths(Integer.parseInt(r.param("months"))).toString());
		JSONObject list = new JSONObject();
		list.put("end_date", sh.getString("end_date"));
		return AppServer.ok("续费成功", list);
	}

	// ---- shop red packets ----

	static JSONObject checkRed(Req r) {
		JSONObject sh = store().get("shops", "uid", r.me().getString("uid"));
		if (sh == null)
			return AppServer.fail("您还没有店铺");
		if (Store.num(sh, "red_num") > 0)
			return AppServer.fail("您的红包还有" + sh.getString("red_num") + "个未领完");
		return AppServer.ok("可以发红包");
	}

	/** POST money (tenths a packet), num, paypw: the whole sum leaves the seller's balance. */
	static JSONObject setRed(Req r) {
		JSONObject u = r.me();
		JSONObject sh = store().get("shops", "uid", u.getString("uid"));
		int money = r.intParam("money", 0), num = r.intParam("num", 0);
		if (sh == null)
			return AppServer.fail("您还没有店铺");
		if (Store.num(sh, "red_num") > 0)
			return AppServer.fail("您的红包还未领完");
		if (money <= 0 || money > 1000 || num <= 0 || num > 100)
			return AppServer.fail("红包金额或数量不正确");
		if (!payPwOk(u, r.param("paypw")))
			return AppServer.fail("支付密码错误");
		if (!debit(u, money * num, "发红包"))
			return AppServer.fail("余额不足");
		sh.put("red_money", money);
		sh.put("red_num", num);
		sh.put("red_got", new com.alibaba.fastjson.JSONArray());
		return AppServer.ok("红包已发出");
	}

	/**
	 * status 1 = got one (list.money, list.chance), 2 = no luck (chance 0), 3 = none left or
	 * already taken.
	 */
	static JSONObject getRed(Req r) {
		JSONObject u = r.me();
		JSONObject sh = store().shop(r.param("shop_id"));
		if (sh == null)
			return AppServer.fail("商家不存在");
		com.alibaba.fastjson.JSONArray got = sh.getJSONArray("red_got");
		if (got == null) {
			got = new com.alibaba.fastjson.JSONArray();
			sh.put("red_got", got);
		}
		JSONObject list = new JSONObject(true);
		list.put("chance", u.getString("chance"));
		list.put("money", 0);
		list.put("credit7", u.getString("credit7"));
		JSONObject o;
		if (Store.num(sh, "red_num") <= 0 || got.contains(u.getString("uid"))) {
			o = AppServer.ok("红包已经领完了", list);
			o.put("status", 3);
		} else if (u.getIntValue("chance") <= 0) {
			got.add(u.getString("uid"));
			o = AppServer.ok("很遗憾，没有抢到红包", list);
			o.put("status", 2);
		} else {
			got.add(u.getString("uid"));
			int money = sh.getIntValue("red_money");
			sh.put("red_num", Store.num(sh, "red_num") - 1);
			ShopApi.receiveRed(u, sh.getString("company") + "红包", money, sh.getString("logo"));
			list.put("money", money);
			list.put("credit7", u.getString("credit7"));
			o = AppServer.ok("恭喜您抢到" + UserApi.yuan(money) + "元红包", list);
		}
		return o;
	}

	// ---- recharge (billing) ----

	/**
	 * money (tenths of a yuan, as the other money calls): records a recharge order that stays
	 * unpaid; only billing (setPaid, called by a test) pays it.
	 */
	static JSONObject recharge(Req r) {
		JSONObject u = r.me();
		int tenths = r.intParam("money", 0);
		if (tenths <= 0)
			return AppServer.fail("请输入充值金额");
		JSONObject x = new JSONObject(true);
		x.put("uid", u.getString("uid"));
		x.put("money", tenths);
		x.put("paid", "0");
		x.put("create_tm", store().now());
		store().insert("pay_orders", "id", x);
		x.put("order_num", "P" + store().now().replaceAll("\\D", "").substring(2, 8) + String.format("%06d", x.getIntValue("id")));
		JSONObject list = new JSONObject(true);
		list.put("order_num", x.getString("order_num"));
		list.put("money", UserApi.yuan(tenths));
		list.put("paid", "0");
		JSONObject o = AppServer.fail("订单未支付");
		o.put("list", list);
		return o;
	}

	static boolean setPaid(String orderNum) {
		JSONObject x = store().get("pay_orders", "order_num", orderNum);
		if (x == null || "1".equals(x.getString("paid")))
			return false;
		x.put("paid", "1");
		credit(store().user(x.getString("uid")), x.getIntValue("money"), "充值");
		return true;
	}
}
