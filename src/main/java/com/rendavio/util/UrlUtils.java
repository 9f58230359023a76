/*
 * Builds request URLs for a remote HTTP API. Each static method joins the base address in
 * HTTP_URL_USERS with a fixed endpoint path and, where it takes arguments, a query string made by
 * plain string concatenation. No method sends a request or holds mutable state; callers pass the
 * returned string on to whatever sends it. Most paths carry a _json=1 flag, and calls tied to a
 * session add a securityKey argument as a query parameter. Two methods, getSearchListNew and
 * getRankListByCatid, also read the current location from static fields on OkitApplication at the
 * moment they are called.
 */
package com.rendavio.util;

import android.util.Log;

import com.rendavio.base.OkitApplication;

/**
 * Has only static members and no explicit constructor. Every method returns a new String, and the
 * only side effect is the log call in getRankListByCatid.
 */
public class UrlUtils {
	/**
	 * Read once, when the class is initialized: the appserver system property if it is set,
	 * otherwise the built-in default. Setting the property later has no effect on URLs built
	 * afterwards. Every endpoint here except postFeedback starts with this value.
	 */
	public static final String HTTP_URL_USERS = System.getProperty("appserver", "http://www.appserver.example");// 当前接口
	/**
	 * 登录接口
	 * 
	 * @return
	 */
	public static String doLogin() {
		// The whole string is concatenated before it is wrapped, so toString returns exactly base
		// plus path, ending in _json=1 with no trailing separator.
		StringBuilder url = new StringBuilder(HTTP_URL_USERS
				+ "/api-user-doLogin?_json=1");
		return url.toString();
	}

	/**
	 * 发送短信验证码
	 * 
	 * @return
	 */
	public static String sendSmsCode() {
		// Same shape as doLogin: it takes no arguments, so whatever this endpoint needs is not
		// part of the returned string.
		StringBuilder url = new StringBuilder(HTTP_URL_USERS
				+ "/api-user-sendmobile?_json=1");
		return url.toString();
	}

	/**
	 * 注册用户
	 * 
	 * @return
	 */
	public static String registerUser() {
		return HTTP_URL_USERS + "/api-user-doRegister?_json=1";
	}

	/**
	 * Like registerUser, this is a fixed endpoint with only the _json flag and no arguments.
	 */
	public static String findPwd() {
		return HTTP_URL_USERS + "/api-user-findPwd?_json=1";
	}

	public static String postFeedback(String fankui) {

		// Uses its own fixed host instead of HTTP_URL_USERS, so the appserver property does not
		// change it. The argument becomes the Flag value as given, and a null argument yields
		// Flag=null.
		return "http://feedback.example/app/YiJianFanKui.php?Flag=" + fankui;

	}

	/**
	 * 收藏商家
	 * 
	 * @param shopid
	 * @param type
	 * @return
	 */
	public static String ShouCang(String shopid, String type, String key) {
		// Pieces are joined in the order shopid, type, securityKey. The first has no leading &
		// because it follows the ? that ends the prefix. For example, shopid 7, type 1 and key k
		// give base + /api-user-attentionShop?_json=1?shopid=7&type=1&securityKey=k.
		String str1 = "shopid=" + shopid;
		String str2 = "&type=" + type;
		String str3 = "&securityKey=" + key;
		return HTTP_URL_USERS + "/api-user-attentionShop?_json=1?" + str1 + str2
				+ str3;
	}

	/**
	 * 获取收藏列表
	 * @param uid
	 * @param pageid
	 * @return
	 */
	public static String getShouCangList(String uid, String pageid) {
		// uid and pageid are inserted as given. String concatenation turns a null argument into
		// the text null rather than throwing.
		String str1 = "uid=" + uid;
		String str2 = "&pageid=" + pageid;
		return HTTP_URL_USERS + "/api-shop-getMyFavoriteShop?_json=1?"
				+ str1 + str2;
	}

	/**
	 * 根据类别获取商家
	 * 
	 * @return
	 */
	public static String getSoldShopListByCatid(String catid, String cityid,
			String pageid) {
		// Three filters go out in a fixed order: catid, cityid, pageid. This method uses the key
		// cityid, while others such as getZhuanfaList send city_id, so the key has to match what
		// each endpoint reads.
		String str1 = "catid=" + catid;
		String str2 = "&cityid=" + cityid;
		String str3 = "&pageid=" + pageid;
		return HTTP_URL_USERS + "/api-shop-getSoldShop?_json=1?" + str1
				+ str2 + str3;
	}

	/**
	 * 首页轮播图
	 * 
	 * @param cityid
	 * @return
	 */
	public static String getMainFous(String cityid) {
		// The only parameter is cityid, appended directly after the ? that closes the prefix.
		String str1 = "cityid=" + cityid;
		return HTTP_URL_USERS + "/api-shop-getSlide?_json=1?" + str1;
	}

	/**
	 * 获取商家列表
	 * 
	 * @param cityid
	 * @param pageId
	 * @return
	 */
	public static String getQiangShopList(String cityid, String pageId,
			String secrityKey) {
		// The Java parameter is spelled secrityKey, but the query key written is securityKey, the
		// same as in the other keyed calls.
		String str1 = "cityid=" + cityid;
		String str2 = "&pageid=" + pageId;
		String str3 = "&securityKey=" + secrityKey;
		return HTTP_URL_USERS + "/api-shop-getAllCouldShop?_json=1?" + str1
				+ str2 + str3;
	}

	/**
	 * 去囤货
	 * 
	 * @param shopId
	 * @return
	 */
	public static String doQiang(String shopId, String securityKey) {
		// Order is shopid then securityKey; both values are inserted unchanged.
		String str1 = "shopid=" + shopId;
		String str2 = "&securityKey=" + securityKey;
		return HTTP_URL_USERS + "/api-user-qiangShop?_json=1?" + str1 + str2;
	}

	/**
	 * 获取所有商品信息
	 * 
	 * @param userId
	 * @return
	 */
	public static String getAllProduct(String userId) {
		// The userId argument is sent under the key uid.
		String str1 = "uid=" + userId;
		return HTTP_URL_USERS + "/api-user-getProduct?_json=1?" + str1;
	}

	/**
	 * 添加商品
	 * 
	 * @return
	 */
	public static String addProduct() {
		// Takes no arguments and returns the prefix ending in ?, with nothing after it.
		// updateProduct, delProduct, setSeller and setAvatar below have the same form.
		return HTTP_URL_USERS + "/api-user-addProduct?_json=1?";
	}

	/**
	 * 更新商品接口
	 * 
	 * @return
	 */
	public static String updateProduct() {
		return HTTP_URL_USERS + "/api-user-updateProduct?_json=1?";
	}

	/**
	 * 删除商品接口
	 * 
	 * @return
	 */
	public static String delProduct() {
		return HTTP_URL_USERS + "/api-user-deleteProduct?_json=1?";
	}

	/**
	 * 发布商品v
	 * 
	 * @return
	 */
	public static String setSeller() {
		return HTTP_URL_USERS + "/api-user-setSeller?_json=1?";
	}

	/**
	 * 修改头像
	 * 
	 * @return
	 */
	public static String setAvatar() {
		return HTTP_URL_USERS + "/api-user-setAvatar?_json=1?";
	}

	/**
	 * securityKey comes first here, so it is the parameter without a leading &, and pageid
	 * follows.
	 */
	public static String getCreditLog(String securityKey, String pageid) {
		String str1 = "securityKey=" + securityKey;
		String str2 = "&pageid=" + pageid;
		return HTTP_URL_USERS + "/api-user-getCreditLog?_json=1?" + str1 + str2;
	}

	public static String getSeller(String shopid, String securityKey) {
		// The shopid argument is sent as shop_id, not as shopid the way ShouCang and doQiang send
		// it.
		String str1 = "shop_id=" + shopid;
		String str2 = "&securityKey=" + securityKey;
		return HTTP_URL_USERS + "/api-user-getSeller?_json=1?" + str1 + str2;
	}

	public static String getMyShop(String uid, String pageid) {

		String str1 = "uid=" + uid;
		String str2 = "&pageid=" + pageid;
		return HTTP_URL_USERS + "/api-shop-getMyShop?_json=1?" + str1 + str2;
	}

	public static String checkLoginStatus(String key) {
		// The key is the only parameter, so the result is the prefix followed by securityKey=key.
		String str1 = "securityKey=" + key;
		return HTTP_URL_USERS + "/api-user-checkLoginStatus?_json=1?" + str1;
	}

	/**
	 * 获取转让列表1期
	 * 
	 * @return
	 */
	public static String getZhuanFa_2(String cityid) {
		// Sends cityid, spelled without an underscore, to the get_two_shop endpoint.
		String str1 = "cityid=" + cityid;
		return HTTP_URL_USERS + "/api-shop-get_two_shop?_json=1?" + str1;
	}

	/**
	 * Unlike most endpoints, getNav and getShi carry no _json flag and no query, so the result is
	 * just base plus path.
	 */
	public static String getNav() {
		return HTTP_URL_USERS + "/api-index-getNav";
	}

	public static String getShi() {
		return HTTP_URL_USERS + "/api-index-getShi";
	}

	/**
	 * Points at /api-user-setRealname and takes no arguments; the result ends at the trailing ?.
	 */
	public static String ModifyUserInfo() {
		return HTTP_URL_USERS + "/api-user-setRealname?_json=1?";
	}

	/**
	 * 购买商家
	 * 
	 * @param key
	 * @return
	 */

	public static String buyShop(String key) {
		// The only parameter is securityKey.
		String str1 = "securityKey=" + key;
		return HTTP_URL_USERS + "/api-user-buyShop?_json=1?" + str1;
	}

	/**
	 * 转让详情
	 * 
	 * @param shopid
	 * @param key
	 * @return
	 */
	public static String getZhuanfa(String shopid, String key) {
		// The shop id goes out as shop_id, followed by securityKey.
		String str1 = "shop_id=" + shopid;
		String str2 = "&securityKey=" + key;
		return HTTP_URL_USERS + "/api-user-zhuanfa?_json=1?" + str1 + str2;
	}

	/**
	 * 最新增加搜索功能
	 * 
	 * @param keyword
	 * @param city_id
	 * @param pageid
	 * @return
	 */
	public static String getSearchListNew(String keyword, String city_id,
			String pageid) {
		String str1 = "keyword=" + keyword;
		String str2 = "&cityid=" + city_id;
		String str3 = "&pageid=" + pageid;
		// jd is taken from OkitApplication.lontitude and wd from OkitApplication.latitude, both
		// read when this method runs. A URL built before the location changes keeps the older
		// values.
		String jd = "&jd=" + OkitApplication.lontitude;
		String wd = "&wd=" + OkitApplication.latitude;
		return HTTP_URL_USERS + "/api-shop-new_search?_json=1?" + str1
				+ str2 + str3 + jd + wd;
	}

	/**
	 * 根据关键字搜索
	 * 
	 * @param keyword
	 * @param city_id
	 * @param pageid
	 * @return
	 */
	public static String getSearchList(String keyword, String city_id,
			String pageid) {
		// Same three parameters as getSearchListNew, but sent to serch_shops and without the jd/wd
		// coordinates.
		String str1 = "keyword=" + keyword;
		String str2 = "&cityid=" + city_id;
		String str3 = "&pageid=" + pageid;
		return HTTP_URL_USERS + "/api-shop-serch_shops?_json=1?" + str1
				+ str2 + str3;
	}

	/**
	 * 支付宝支付接口
	 * 
	 * @return
	 */
	public static String postAlipay() {
		return HTTP_URL_USERS + "/api-user-pay?_json=1?";
	}

	/**
	 * 逛一逛来取定位坐标接口
	 * 
	 * @return
	 */
	public static String getNearByJDWD(String JD, String WD) {
		// The coordinates arrive as strings and are inserted as given, jd first and wd second,
		// with no formatting or rounding.
		String str1 = "jd=" + JD;
		String str2 = "&wd=" + WD;

		return HTTP_URL_USERS + "/api-shop-getzhou_info?_json=1?" + str1
				+ str2;

	}

	/**
	 * 逛一逛来取附近接口
	 * 
	 * @return
	 */

	public static String getNearListByJDWD(String JD, String WD, String page) {
		String str1 = "jd=" + JD;
		String str2 = "&wd=" + WD;
		// Adds pageid after the coordinates. Otherwise this matches getNearByJDWD, but the
		// endpoint is getzhou_list.
		String pageid = "&pageid=" + page;
		return HTTP_URL_USERS + "/api-shop-getzhou_list?_json=1?" + str1
				+ str2 + pageid;

	}

	/**
	 * 返利1取设置返利接口
	 * 
	 * @return
	 */

	public static String getFanli(String key) {

		// The only parameter is securityKey.
		String str1 = "securityKey=" + key;

		return HTTP_URL_USERS + "/api-seller-getFanli?_json=1?" + str1;
	}

	public static String setFanli(int rat, String key) {

		// The int ratio is written in decimal by concatenation, so setFanli(15, k) produces
		// ratio=15&securityKey=k after the prefix, and a negative value would appear as ratio=-15.
		String str1 = "ratio=" + rat;
		String str2 = "&securityKey=" + key;
		return HTTP_URL_USERS + "/api-seller-setFanli?_json=1?" + str1 + str2;

	}

	/**
	 * 获取续费信息
	 * 
	 * @param key
	 * @return
	 */
	public static String getRenew(String key) {

		// The only parameter is securityKey.
		String str1 = "securityKey=" + key;
		return HTTP_URL_USERS + "/api-seller-getRenew?_json=1?" + str1;
	}

	/**
	 * 续费
	 * 
	 * @param months
	 * @param key
	 * @return
	 */
	public static String addRenew(String months, String key) {

		// months is a String and is inserted unchanged, ahead of securityKey.
		String str1 = "months=" + months;
		String str2 = "&securityKey=" + key;
		return HTTP_URL_USERS + "/api-seller-addRenew?_json=1?" + str1 + str2;
	}

	/**
	 * 返利列表接口
	 * 
	 * @param city_id
	 * @return
	 */
	public static String getNearByFanli(String city_id, String JD, String WD,
			String type_id, String pageid) {
		// All five parameters are always written, in the order city_id, jd, wd, type_id, pageid. A
		// null argument still appears, as the text null.
		String str1 = "city_id=" + city_id;
		String str2 = "&jd=" + JD;
		String str3 = "&wd=" + WD;
		String str4 = "&type_id=" + type_id;
		String str5 = "&pageid=" + pageid;

		return HTTP_URL_USERS + "/api-shop-getzhou?_json=1?" + str1 + str2
				+ str3 + str4 + str5;

	}

	/**
	 * 取订单号
	 * 
	 * The pay password is not part of the URL: the caller posts it in the body.
	 * 
	 * @return
	 */

	public static String getOrderNum(String shop_id, String money,
			String key) {
		// The variable names skip str3, but the order written is shop_id, money, securityKey.
		String str1 = "shop_id=" + shop_id;
		String str2 = "&money=" + money;
		String str4 = "&securityKey=" + key;
		return HTTP_URL_USERS + "/api-seller-getOrderNum?_json=1?" + str1
				+ str2 + str4;

	}

	/**
	 * 返利商使用公式
	 * 
	 * @return
	 */
	public static String useOrder(String order_num, String key) {
		String str1 = "order_num=" + order_num;// 订单编号
		String str2 = "&securityKey=" + key;
		return HTTP_URL_USERS + "/api-seller-userOrder?_json=1?" + str1
				+ str2;
	}

	/**
	 * 取消费记录列表
	 * 
	 * @param type_id
	 * @param key
	 * @param pageid
	 * @return
	 */

	public static String getUserOrderList(String type_id, String key,
			String pageid) {
		// Order is type_id, securityKey, pageid.
		String str1 = "type_id=" + type_id;
		String str2 = "&securityKey=" + key;
		String str3 = "&pageid=" + pageid;

		return HTTP_URL_USERS + "/api-seller-getOrderList?_json=1?" + str1
				+ str2 + str3;

	}

	/**
	 * 根据城市名称获取城市ID
	 * 
	 * @return
	 */

	public static String getCityidByName() {

		// Takes no arguments, so no city name is part of the URL; the string ends at the ?.
		return HTTP_URL_USERS + "/api-shop-getCityID?_json=1?";

	}

	/**
	 * 消费流水
	 * 
	 * @return
	 */

	public static String getOrderCander(String order_date, String key,
			String pageid) {
		// order_date is inserted as given, followed by securityKey and pageid.
		String str1 = "order_date=" + order_date;
		String str2 = "&securityKey=" + key;
		String str3 = "&pageid=" + pageid;

		return HTTP_URL_USERS + "/api-seller-getOrderCander?_json=1?" + str1
				+ str2 + str3;

	}

	/**
	 * 返利商用户实名认证
	 */
	public static String postAuthRealCard() {
		// realCard, getBankCate, getMoney and realBank end in _json=1 with no trailing ?. The bare
		// endpoints further down, such as setPayPw, end in ?.
		return HTTP_URL_USERS + "/api-seller-realCard?_json=1";
	}

	/**
	 * 取银行列表
	 * 
	 * @return
	 */

	public static String getBankCate() {

		return HTTP_URL_USERS + "/api-seller-getBankCate?_json=1";
	}

	public static String getMoney() {
		return HTTP_URL_USERS + "/api-seller-getMoney?_json=1";
	}

	public static String ChangeBankCard() {
		return HTTP_URL_USERS + "/api-seller-realBank?_json=1";
	}

	public static String getCashList(String order_date, String key, String page) {

		// Same query layout as getOrderCander (order_date, securityKey, pageid), sent to
		// getCashList.
		String str1 = "order_date=" + order_date;
		String str2 = "&securityKey=" + key;
		String str3 = "&pageid=" + page;

		return HTTP_URL_USERS + "/api-seller-getCashList?_json=1?" + str1
				+ str2 + str3;
	}

	public static String getCashDetails(String order_num, String key) {
		// order_num is followed by securityKey.
		String str1 = "order_num=" + order_num;
		String str2 = "&securityKey=" + key;

		return HTTP_URL_USERS + "/api-seller-getCashInfo?_json=1?" + str1
				+ str2;

	}

	public static String getNewCreditLog(String key, String log_date,
			String page) {
		// securityKey comes first, then log_date and pageid.
		String str1 = "securityKey=" + key;
		String str2 = "&log_date=" + log_date;
		String str3 = "&pageid=" + page;
		return HTTP_URL_USERS + "/api-user-getNewCreditLog?_json=1?" + str1
				+ str2 + str3;
	}

	/**
	 * 设置支付密码
	 * 
	 * @return
	 */
	public static String setPayPassword() {

		// Takes no arguments; the result ends at the trailing ?. findPayPassword, updatePhone and
		// changePassword below have the same form.
		return HTTP_URL_USERS + "/api-seller-setPayPw?_json=1?";

	}

	public static String findPayPassword() {

		return HTTP_URL_USERS + "/api-seller-backPw?_json=1?";

	}

	public static String updatePhone() {

		return HTTP_URL_USERS + "/api-seller-updatePhone?_json=1?";

	}

	/**
	 * 修改密码
	 * 
	 * @return
	 */
	public static String changePassword() {

		return HTTP_URL_USERS + "/api-user-setPw?_json=1?";

	}

	/**
	 * Uses the action name setFanli like the earlier setFanli, but under the api-job module
	 * instead of api-seller, and takes no arguments.
	 */
	public static String shop_setFanli() {
		return HTTP_URL_USERS + "/api-job-setFanli?_json=1?";

	}

	public static String shop_getFanli(String key) {
		// The only parameter is securityKey, sent to api-job rather than api-seller.
		String str1 = "securityKey=" + key;
		return HTTP_URL_USERS + "/api-job-getFanli?_json=1?" + str1;

	}

	public static String getZhuanfaList(String cityid, String pageid,
			String key) {
		// Sends the city as city_id, followed by pageid and securityKey.
		String str1 = "city_id=" + cityid;
		String str2 = "&pageid=" + pageid;
		String str3 = "&securityKey=" + key;
		return HTTP_URL_USERS + "/api-job-zhuanFaList?_json=1?" + str1 + str2
				+ str3;
	}

	/**
	 * 最新接口的转让详情
	 * 
	 * @param shopid
	 * @param key
	 * @return
	 */
	public static String getZhuanfaNew(String shopid, String key) {

		// Same query as getZhuanfa (shop_id, then securityKey), sent to zhuanfaNew.
		String str1 = "shop_id=" + shopid;
		String str2 = "&securityKey=" + key;
		return HTTP_URL_USERS + "/api-user-zhuanfaNew?_json=1?" + str1 + str2;
	}

	/**
	 * 推荐商品
	 * 
	 * @param cityid
	 * @param pageid
	 * @param key
	 * @return
	 */

	public static String get_recommend_product(String cityid, String pageid,
			String key) {
		// Order is city_id, pageid, securityKey.
		String str1 = "city_id=" + cityid;
		String str2 = "&pageid=" + pageid;
		String str3 = "&securityKey=" + key;
		return HTTP_URL_USERS + "/api-job-get_recommend_products?_json=1?"
				+ str1 + str2 + str3;

	}

	/**
	 * 每月获取工资接口
	 * 
	 * @return
	 */
	public static String getSalary(String key) {

		// The only parameter is securityKey.
		String str1 = "securityKey=" + key;
		return HTTP_URL_USERS + "/api-seller-getSalary?_json=1?" + str1;
	}

	public static String addZhaopin() {

		// Takes no arguments; the result ends at the trailing ?.
		return HTTP_URL_USERS + "/api-seller-addRecruit?_json=1?";
	}

	/**
	 * 按商家获取招聘信息
	 * 
	 * @return
	 */
	public static String getRecruitbyShopid(String shopid, String pageid,
			String key) {

		// Sends the shop as shopid, without an underscore, followed by pageid and securityKey.
		String str1 = "shopid=" + shopid;
		String str2 = "&pageid=" + pageid;
		String str3 = "&securityKey=" + key;
		return HTTP_URL_USERS + "/api-seller-getRecruitbyshopid?_json=1?"
				+ str1 + str2 + str3;

	}

	/**
	 * 删除招聘信息
	 * 
	 * @return
	 */
	public static String deleteRecruit(String id, String key) {
		// The record id is sent as id, followed by securityKey.
		String str1 = "id=" + id;
		String str2 = "&securityKey=" + key;
		return HTTP_URL_USERS + "/api-seller-deleteRecruit?_json=1?" + str1
				+ str2;
	}

	/**
	 * 修改招聘信息
	 * 
	 * @return
	 */
	public static String updateRecruit() {
		// Takes no arguments; the result ends at the trailing ?.
		return HTTP_URL_USERS + "/api-seller-updateRecruit?_json=1?";
	}

	/**
	 * 用户根据类别浏览
	 * 
	 * @return
	 */
	public static String getCidShops(String cid, String pageid, String key) {
		// Order is cid, pageid, securityKey.
		String str1 = "cid=" + cid;
		String str2 = "&pageid=" + pageid;
		String str3 = "&securityKey=" + key;
		return HTTP_URL_USERS + "/api-shop-getCidShops?_json=1?" + str1
				+ str2 + str3;
	}

	/**
	 * 设置狂揽接口
	 * 
	 * @return
	 */
	public static String setAd() {
		// Takes no arguments; the result ends at the trailing ?.
		return HTTP_URL_USERS + "/api-user-setAd?_json=1?";
	}

	/**
	 * 招聘信息
	 * 
	 * @return
	 */
	public static String getJobShops(String city_id, String pageid, String key) {
		// Order is city_id, pageid, securityKey.
		String str1 = "city_id=" + city_id;
		String str2 = "&pageid=" + pageid;
		String str3 = "&securityKey=" + key;
		return HTTP_URL_USERS + "/api-seller-getJobShops?_json=1?" + str1
				+ str2 + str3;

	}

	/**
	 * 最新招聘信息
	 * 
	 * @param city_id
	 * @param pageid
	 * @param key
	 * @return
	 */
	public static String getJobShopsNew(String city_id, String pageid,
			String key) {

		// Same three parameters as getJobShops, sent to newJobs.
		String str1 = "city_id=" + city_id;
		String str2 = "&pageid=" + pageid;
		String str3 = "&securityKey=" + key;
		return HTTP_URL_USERS + "/api-seller-newJobs?_json=1?" + str1 + str2
				+ str3;

	}

	/**
	 * 获取帖子列表接口的分类列表
	 * 
	 * @return
	 */
	public static String getCateList() {
		// No query and no trailing ?; the result ends at _json=1.
		StringBuilder url = new StringBuilder(HTTP_URL_USERS
				+ "/api-bbs-get_cate_list?_json=1");
		return url.toString();
	}

	/**
	 * 获取公告信息
	 * 
	 * @return
	 */
	public static String getNotice(String pageid, String securityKey) {
		// The variable names skip str2; the query is pageid then securityKey.
		String str1 = "pageid=" + pageid;
		String str3 = "&securityKey=" + securityKey;

		return HTTP_URL_USERS + "/api-job-getNotice?_json=1?" + str1 + str3;
	}

	/**
	 * 删除公告信息
	 * 
	 * @return
	 */
	public static String delNotice(String nid, String securityKey) {
		// Order is nid then securityKey.
		String str1 = "nid=" + nid;
		String str3 = "&securityKey=" + securityKey;
		return HTTP_URL_USERS + "/api-job-delNotice?_json=1?" + str1 + str3;
	}

	/**
	 * 发帖
	 * 
	 * @return
	 */
	public static String FaTie() {
		// The result ends with the ?, and nothing follows it.
		StringBuilder url = new StringBuilder(HTTP_URL_USERS
				+ "/api-bbs-fatie?_json=1?");
		return url.toString();
	}

	/**
	 * 获取主题皆帖子，回帖等等
	 * 
	 * @param cid
	 * @param key
	 * @param pageid
	 * @param city_id
	 * @return
	 */

	public static String getBBSList(String cid, String key, int pageid,
			String city_id) {

		// pageid is an int here, so it is always written in decimal; the other arguments are
		// strings inserted as given. For example, cid 2, key k, page 1 and city 9 give
		// ...?_json=1?cid=2&securityKey=k&pageid=1&city_id=9.
		String str1 = "cid=" + cid;
		String str2 = "&securityKey=" + key;
		String str3 = "&pageid=" + pageid;
		String str4 = "&city_id=" + city_id;

		return HTTP_URL_USERS + "/api-bbs-bbsList?_json=1?" + str1 + str2
				+ str3 + str4;

	}

	/**
	 * 点赞接口
	 * 
	 * @param tid
	 * @param key
	 * @return
	 */

	public static String getBBSZan(String tid, String key) {
		// Order is tid then securityKey.
		String str1 = "tid=" + tid;
		String str2 = "&securityKey=" + key;
		return HTTP_URL_USERS + "/api-bbs-zan?_json=1?" + str1 + str2;
	}

	/**
	 * 获取单个帖子详情接口
	 * 
	 * @param tid
	 * @param key
	 * @return
	 */
	public static String getBBSOne(String tid, String key) {
		// Same layout as getBBSZan, sent to getOne.
		String str1 = "tid=" + tid;
		String str2 = "&securityKey=" + key;
		return HTTP_URL_USERS + "/api-bbs-getOne?_json=1?" + str1 + str2;
	}

	public static String getBacklist(String tid, int pageid, String key,
			String type_id) {
		// Four parameters go out in the order tid, pageid, securityKey, type_id. pageid is an int
		// and is written in decimal.
		String str1 = "tid=" + tid;
		String str2 = "&pageid=" + pageid;
		String str3 = "&securityKey=" + key;
		String str4 = "&type_id=" + type_id;
		return HTTP_URL_USERS + "/api-bbs-getBackList?_json=1?" + str1 + str2
				+ str3 + str4;
	}

	/**
	 * 回帖点赞接口
	 * 
	 * @param bid
	 * @param key
	 * @return
	 */
	public static String BackZan(String bid, String key) {
		// Order is securityKey then bid, the reverse of getBBSZan, so the & goes before bid.
		String str1 = "securityKey=" + key;
		String str2 = "&bid=" + bid;
		return HTTP_URL_USERS + "/api-bbs-backZan?_json=1?" + str1 + str2;
	}

	/**
	 * 我的帖子列表
	 * 
	 * @param key
	 * @param pageid
	 * @return
	 */

	public static String getMyBBsList(String key, int pageid) {
		String str1 = "securityKey=" + key;
		String str2 = "&pageid=" + pageid;
		return HTTP_URL_USERS + "/api-bbs-myBbsList?_json=1?" + str1 + str2;
	}

	public static String postBack_Tie() {
		// Unlike most bare endpoints in this file, this one ends in _json=1 with no trailing ?.
		StringBuilder url = new StringBuilder(HTTP_URL_USERS
				+ "/api-bbs-back_tie?_json=1");
		return url.toString();
	}

	/**
	 * 删除回帖
	 * 
	 * @param tid
	 * @param key
	 * @return
	 */
	public static String delBack(String tid, String key) {
		// Order is tid then securityKey.
		String str1 = "tid=" + tid;
		String str2 = "&securityKey=" + key;
		return HTTP_URL_USERS + "/api-bbs-delback?_json=1?" + str1 + str2;
	}

	/**
	 * 删除主题帖子
	 * 
	 * @param tid
	 * @param key
	 * @return
	 */
	public static String delBBs(String tid, String key) {
		// securityKey comes before tid here, the reverse of delBack.
		String str1 = "securityKey=" + key;
		String str2 = "&tid=" + tid;

		return HTTP_URL_USERS + "/api-bbs-delBbs?_json=1?" + str1 + str2;
	}

	/**
	 * 回帖列表
	 * 
	 * @param pageid
	 * @param key
	 * @return
	 */

	public static String reList(int pageid, String key) {
		// securityKey then pageid; pageid is an int.
		String str1 = "securityKey=" + key;
		String str2 = "&pageid=" + pageid;
		return HTTP_URL_USERS + "/api-bbs-reList?_json=1?" + str1 + str2;
	}

	/**
	 * 最新置顶接口
	 * 
	 * @param pageid
	 * @param key
	 * @param city_id
	 * @return
	 */
	public static String topList(int pageid, String key, String city_id) {
		// Order is securityKey, pageid, city_id.
		String str1 = "securityKey=" + key;
		String str2 = "&pageid=" + pageid;
		String str3 = "&city_id=" + city_id;
		return HTTP_URL_USERS + "/api-bbs-topList?_json=1?" + str1 + str2 + str3;
	}

	public static String getNoticeList(int pageid, String key) {
		// Order is securityKey then pageid.
		String str1 = "securityKey=" + key;
		String str2 = "&pageid=" + pageid;

		return HTTP_URL_USERS + "/api-bbs-get_notice?_json=1?" + str1 + str2;
	}

	public static String delBBsNotice(String id, String key) {

		// The record id goes out as id, then securityKey.
		String str1 = "id=" + id;
		String str2 = "&securityKey=" + key;
		return HTTP_URL_USERS + "/api-bbs-bbsNoticeDel?_json=1?" + str1 + str2;
	}

	/**
	 * 根据用户取主题帖子
	 * 
	 * @param uid
	 * @param key
	 * @param pageid
	 * @return
	 */
	public static String getByUidList(String uid, String key, int pageid) {
		// Order is uid, securityKey, pageid.
		String str1 = "uid=" + uid;
		String str2 = "&securityKey=" + key;
		String str3 = "&pageid=" + pageid;

		return HTTP_URL_USERS + "/api-bbs-getByUidList?_json=1?" + str1 + str2
				+ str3;
	}

	/**
	 * 根据用户获取个人主页
	 * 
	 * @param suid
	 * @param key
	 * @return
	 */
	public static String getMyHome(String suid, String key) {

		// The variable names skip str2; the query is suid then securityKey.
		String str1 = "suid=" + suid;
		String str3 = "&securityKey=" + key;

		return HTTP_URL_USERS + "/api-bbs-myhome?_json=1?" + str1 + str3;
	}

	public static String guanzhu(String suid, String type, String key) {
		// Three parameters, suid, type and securityKey, go to the api-notice module.
		String str1 = "suid=" + suid;
		String str2 = "&type=" + type;
		String str3 = "&securityKey=" + key;

		return HTTP_URL_USERS + "/api-notice-guanZhu?_json=1?" + str1 + str2
				+ str3;

	}

	public static String getMyGuanzhuList() {

		// The next three methods return bare api-notice endpoints ending in ?, with no arguments.
		StringBuilder url = new StringBuilder(HTTP_URL_USERS
				+ "/api-notice-guanzhu_list?_json=1?");
		return url.toString();
	}

	public static String getMyFensiList() {

		StringBuilder url = new StringBuilder(HTTP_URL_USERS
				+ "/api-notice-fensi_list?_json=1?");
		return url.toString();
	}

	public static String getMyHaoyouList() {

		StringBuilder url = new StringBuilder(HTTP_URL_USERS
				+ "/api-notice-friend_list?_json=1?");
		return url.toString();
	}

	public static String getNoticeByCode(String key, int pageid) {

		// securityKey then pageid; the int is written in decimal.
		String str1 = "securityKey=" + key;
		String str2 = "&pageid=" + pageid;

		return HTTP_URL_USERS + "/api-notice-get_by_code?_json=1?" + str1
				+ str2;
	}

	public static String getNoticeMyShops(String key, int pageid) {

		// Same layout as getNoticeByCode, sent to get_my_shops.
		String str1 = "securityKey=" + key;
		String str2 = "&pageid=" + pageid;

		return HTTP_URL_USERS + "/api-notice-get_my_shops?_json=1?" + str1
				+ str2;
	}

	/**
	 * 编辑用户名
	 * 
	 * @return
	 */
	public static String edit_username() {
		// Takes no arguments; the result ends at the trailing ?.
		StringBuilder url = new StringBuilder(HTTP_URL_USERS
				+ "/api-notice-update_remark?_json=1?");
		return url.toString();
	}

	/**
	 * 获取好友圈
	 * 
	 * @param key
	 * @param pageid
	 * @return
	 */

	public static String getMyHaoyouCircleList(String key, int pageid) {

		// Order is securityKey then pageid.
		String str1 = "securityKey=" + key;
		String str2 = "&pageid=" + pageid;
		return HTTP_URL_USERS + "/api-bbs-get_circle?_json=1?" + str1 + str2;
	}

	/**
	 * 点赞列表
	 * 
	 * @param key
	 * @param pageid
	 * @param tid
	 * @return
	 */
	public static String getZanList(String key, int pageid, String tid) {

		// Order is securityKey, pageid, tid.
		String str1 = "securityKey=" + key;
		String str2 = "&pageid=" + pageid;
		String str3 = "&tid=" + tid;
		return HTTP_URL_USERS + "/api-bbs-get_zan_list?_json=1?" + str1 + str2
				+ str3;
	}

	/**
	 * 提醒商家
	 * 
	 * @param key
	 * @param id
	 * @return
	 */

	public static String getRemindSeller(String key, String id) {

		// The id argument is sent under the key uid, after securityKey.
		String str1 = "securityKey=" + key;
		String str2 = "&uid=" + id;

		return HTTP_URL_USERS + "/api-notice-remindSeller?_json=1?" + str1
				+ str2;
	}

	public static String search_friend() {

		// Takes no arguments; the result ends at the trailing ?.
		StringBuilder url = new StringBuilder(HTTP_URL_USERS
				+ "/api-notice-friend_search?_json=1?");
		return url.toString();
	}

	/**
	 * 获取商品详情和骑兵信息
	 * 
	 * @param pid
	 * @return
	 */
	public static String getOneProductDetail(String pid) {

		// The only parameter is pid.
		String str1 = "pid=" + pid;
		return HTTP_URL_USERS + "/api-user-getOneProduct?_json=1?" + str1;
	}

	/**
	 * 修改自己信息
	 * 
	 * @param nickname
	 * @param birth
	 * @param bbs_sign
	 * 
	 * @param mary
	 * @param height
	 * @param bwh
	 * @param job
	 * @param mycompany
	 * @param key
	 * @return
	 */
	public static String updateUser(String nickname, String birth,
			String bbs_sign, String mary, String height, String bwh,
			String job, String mycompany,String key

	) {

		// Nine fields are always written, in fixed order and ending with securityKey, so a field
		// the user left unchanged is still sent, and a null one appears as the text null.
		String str1 = "nickname=" + nickname;
		String str2 = "&birth=" + birth;
		String str3 = "&bbs_sign=" + bbs_sign;
		String str4 = "&mary=" + mary;
		String str5 = "&height=" + height;
		String str6 = "&bwh=" + bwh;
		String str7 = "&job=" + job;
		String str8 = "&mycompany=" + mycompany;
		
		String str9 = "&securityKey=" + key;

		return HTTP_URL_USERS + "/api-bbs-update_user?_json=1?" + str1 + str2
				+ str3 + str4 + str5 + str6 + str7 + str8 +  str9;
		
	}

	/**
	 * 商家某月内存单
	 * 
	 * @param sdate
	 * @param pageid
	 * @param key
	 * @return
	 */
	public static String getMyShopsByMonth(String sdate, int pageid, String key) {

		// Order is sdate, pageid, securityKey; sdate is inserted as given.
		String str1 = "sdate=" + sdate;
		String str2 = "&pageid=" + pageid;
		String str3 = "&securityKey=" + key;

		return HTTP_URL_USERS + "/api-notice-get_my_shops_by_month?_json=1?"
				+ str1 + str2 + str3;
	}

	/**
	 * 积分排行
	 * 
	 * @param type
	 * @param pageid
	 * @param key
	 * @return
	 */
	public static String getPaiHang(String type, int pageid, String key) {

		// Order is type, pageid, securityKey.
		String str1 = "type=" + type;
		String str2 = "&pageid=" + pageid;
		String str3 = "&securityKey=" + key;
		return HTTP_URL_USERS + "/api-notice-get_Paihang?_json=1?" + str1
				+ str2 + str3;
	}

	/***
	 * 获取图片信息
	 * 
	 * @param suid
	 * @param pageid
	 * @param key
	 * @return
	 */
	public static String getPiclist(String suid, int pageid, String key) {

		// Order is suid, pageid, securityKey.
		String str1 = "suid=" + suid;
		String str2 = "&pageid=" + pageid;
		String str3 = "&securityKey=" + key;

		return HTTP_URL_USERS + "/api-bbs-get_pic_list?_json=1?" + str1 + str2
				+ str3;
	}

	public static String delPic(String pid, String key) {

		// The variable names skip str2; the query is pid then securityKey.
		String str1 = "pid=" + pid;
		String str3 = "&securityKey=" + key;

		return HTTP_URL_USERS + "/api-bbs-del_pic?_json=1?" + str1 + str3;

	}

	/**
	 * 添加图片接口
	 * 
	 * @return
	 */
	public static String AddPic() {

		// AddPic and NewPay both return bare endpoints ending in ?.
		StringBuilder url = new StringBuilder(HTTP_URL_USERS
				+ "/api-bbs-add_pic?_json=1?");
		return url.toString();
	}

	/**
	 * 用户打赏返利商家的支付接口
	 * 
	 * @return
	 */
	public static String NewPay() {

		StringBuilder url = new StringBuilder(HTTP_URL_USERS
				+ "/api-user-new_pay?_json=1?");
		return url.toString();
	}

	/**
	 * 获取首页数据
	 * 
	 * @param cityid
	 * @return
	 */
	public static String getAllData(String cityid) {
		// The only parameter is cityid.
		String str1 = "cityid=" + cityid;
		return HTTP_URL_USERS + "/api-shop-all_index?_json=1?" + str1;
	}

	/**
	 * 发视频
	 * 
	 * @return
	 */
	public static String FaTie_video() {

		// Takes no arguments; the result ends at the trailing ?.
		StringBuilder url = new StringBuilder(HTTP_URL_USERS
				+ "/api-bbs-video?_json=1?");
		return url.toString();
	}

	/**
	 * 获取视频列表
	 * 
	 * @param type_id
	 * @param key
	 * @return
	 */
	public static String Get_videos(String type_id, String city_id, int pageid,
			String key) {

		// Builds the string with append calls instead of one concatenation. The result is the same
		// text, in the order type_id, city_id, pageid, securityKey.
		StringBuffer url = new StringBuffer(HTTP_URL_USERS
				+ "/api-bbs-video_list?_json=1?");

		url.append("type_id=" + type_id);
		url.append("&city_id=" + city_id);
		url.append("&pageid=" + pageid);
		url.append("&securityKey=" + key);
		return url.toString();
	}

	public static String Get_My_Videos(int pageid, String key) {
		StringBuffer url = new StringBuffer(HTTP_URL_USERS
				+ "/api-bbs-get_my_video?_json=1?");

		// pageid comes first and has no leading &, then securityKey.
		url.append("pageid=" + pageid);
		url.append("&securityKey=" + key);
		return url.toString();
	}

	/**
	 * 获取某人关注或者自己关注的人的视频帖子
	 * 
	 * @param key
	 * @return
	 */
	public static String Get_Circle_Video(int pageid, String key) {
		StringBuffer url = new StringBuffer(HTTP_URL_USERS
				+ "/api-bbs-get_video_circle?_json=1?");

		// Same layout as Get_My_Videos, sent to get_video_circle.
		url.append("pageid=" + pageid);

		url.append("&securityKey=" + key);
		return url.toString();
	}

	// 获取单个视频
	public static String Get_One_Video(String tid, String key) {
		StringBuffer url = new StringBuffer(HTTP_URL_USERS
				+ "/api-bbs-get_one_video?_json=1?");

		// Order is tid then securityKey.
		url.append("tid=" + tid);

		url.append("&securityKey=" + key);
		return url.toString();
	}

	// 视频打赏

	public static String Get_Reward(String tid, String buid, String affect,
			String key) {
		StringBuffer url = new StringBuffer(HTTP_URL_USERS
				+ "/api-bbs-get_reward?_json=1?");

		// Four parameters go out in the order tid, buid, affect, securityKey; affect is a string
		// and is inserted unchanged.
		url.append("tid=" + tid);
		url.append("&buid=" + buid);
		url.append("&affect=" + affect);
		url.append("&securityKey=" + key);
		return url.toString();

	}

	// 获取打赏列表
	public static String getRatedList(String sid, int pageid) {
		StringBuffer url = new StringBuffer(HTTP_URL_USERS
				+ "/api-shop-getRatedList?_json=1?");

		// Only sid and pageid are sent; there is no securityKey parameter.
		url.append("sid=" + sid);
		url.append("&pageid=" + pageid);
		return url.toString();
	}

	// 打赏
	public static String setRated() {
		// Takes no arguments; the result ends at the trailing ?.
		StringBuffer url = new StringBuffer(HTTP_URL_USERS
				+ "/api-shop-setRated?_json=1?");
		return url.toString();
	}

	/**
	 * 设置红包
	 * 
	 * @return
	 */
	public static String setRed() {
		// Ends in _json=1 with no trailing ?.
		StringBuffer url = new StringBuffer(HTTP_URL_USERS
				+ "/api-mall-setRed?_json=1");
		return url.toString();
	}

	/**
	 * 获取某商家的红包
	 * 
	 * @param shop_id
	 * @return
	 */
	public static String getRed(String shop_id, String key) {
		StringBuffer url = new StringBuffer(HTTP_URL_USERS
				+ "/api-mall-getRed?_json=1?");
		// Order is shop_id then securityKey.
		url.append("shop_id=" + shop_id);
		url.append("&securityKey=" + key);
		return url.toString();
	}

	public static String getTools(int pageid, String key) {
		StringBuffer url = new StringBuffer(HTTP_URL_USERS
				+ "/api-mall-getTools?_json=1?");
		// pageid then securityKey.
		url.append("pageid=" + pageid);
		url.append("&securityKey=" + key);
		return url.toString();
	}

	public static String exchange(String tid, String num, String key) {
		StringBuffer url = new StringBuffer(HTTP_URL_USERS
				+ "/api-mall-exchange?_json=1?");
		// Order is tid, num, securityKey; num is a string and is inserted unchanged.
		url.append("tid=" + tid);
		url.append("&num=" + num);
		url.append("&securityKey=" + key);
		return url.toString();
	}

	// 获取我的道具
	public static String getMyTools(int pageid, String key) {
		StringBuffer url = new StringBuffer(HTTP_URL_USERS
				+ "/api-mall-myTools?_json=1?");

		// pageid then securityKey.
		url.append("pageid=" + pageid);
		url.append("&securityKey=" + key);
		return url.toString();
	}

	// 使用道具
	public static String useTools(int tid, String content, String key) {
		StringBuffer url = new StringBuffer(HTTP_URL_USERS
				+ "/api-mall-useTools?_json=1?");
		// num and type are fixed at 1 on every call; only tid, content and key vary. For example,
		// useTools(4, "hi", k) gives ...?_json=1?tid=4&num=1&type=1&content=hi&securityKey=k.
		url.append("tid=" + tid);
		url.append("&num=" + 1);
		url.append("&type=" + 1);
		url.append("&content=" + content);
		url.append("&securityKey=" + key);
		return url.toString();
	}

	// 获取task
	public static String getTask_info(String key) {
		StringBuffer url = new StringBuffer(HTTP_URL_USERS
				+ "/api-mall-task_info?_json=1?");

		// The only parameter starts with &, so it directly follows the ? at the end of the prefix.
		// The result is base + /api-mall-task_info?_json=1?&securityKey=k.
		url.append("&securityKey=" + key);
		return url.toString();
	}

	// 获取打赏
	public static String reward_log(String tid, int pageid) {
		StringBuffer url = new StringBuffer(HTTP_URL_USERS
				+ "/api-bbs-reward_log?_json=1?");

		// Only tid and pageid are sent; there is no securityKey parameter.
		url.append("tid=" + tid);
		url.append("&pageid=" + pageid);
		return url.toString();
	}

	public static String check_red(String key) {
		StringBuffer url = new StringBuffer(HTTP_URL_USERS
				+ "/api-mall-check_red?_json=1");

		// The prefix ends in _json=1 without a ?, so the leading & makes securityKey a second
		// parameter: base + /api-mall-check_red?_json=1&securityKey=k.
		url.append("&securityKey=" + key);
		return url.toString();
	}

	// 转让商家
	public static String setTransfer() {
		// Takes no arguments; the result ends at the trailing ?.
		StringBuffer url = new StringBuffer(HTTP_URL_USERS
				+ "/api-seller-transfer?_json=1?");
		return url.toString();
	}

	/**
	 * 商家排行
	 * 
	 * @return
	 */
	public static String getRankListByCatid(String cid, String cityid,
			String type_id, String pageid) {
		StringBuilder url = new StringBuilder(HTTP_URL_USERS
				+ "/api-shop-rank?_json=1?");
		// Query order is cid, city_id, type_id, jd, wd, pageid. As in getSearchListNew, jd and wd
		// are read from OkitApplication when the method runs.
		url.append("cid=" + cid);
		url.append("&city_id=" + cityid);
		url.append("&type_id=" + type_id);
		url.append("&jd=" + OkitApplication.lontitude);
		url.append("&wd=" + OkitApplication.latitude);
		url.append("&pageid=" + pageid);
		// Writes the finished URL to the Android log at error level under the tag xxx on every
		// call. toString runs twice, once for the log and once for the return value, and both give
		// the same text.
		Log.e("xxx", url.toString());
		return url.toString();

	}

}
