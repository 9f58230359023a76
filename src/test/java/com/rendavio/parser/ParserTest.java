/*
 * Feeds hand-written JSON answers to each parser and checks the fields of the beans it builds, so
 * the screens that read those beans get the values they expect. Number values in the JSON come
 * back as strings wherever the bean holds a string, and an answer with no list still yields an
 * empty list. One test passes beans through Java serialization, the way intent extras carry them,
 * and checks the cast the receiving screen makes. The last test requires a JSONException for any
 * text that is not a single JSON object.
 */
package com.rendavio.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.rendavio.bean.CheckOrder;
import com.rendavio.bean.CommonShop;
import com.rendavio.bean.MyOrderBean;
import com.rendavio.bean.MyShop;
import com.rendavio.bean.Order;
import com.rendavio.bean.Search;
import com.rendavio.bean.Seller;
import com.rendavio.bean.User;
import com.rendavio.bean.UserInfo;

import org.json.JSONException;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The parsers against answers shaped as the screens read them.
 */
public class ParserTest {

	@Test
	public void readsStatusMessageAndList() throws Exception {
		// The second shop has no rebate_ratio or attention_count, so each element may lack keys;
		// only its uid is checked.
		CommonShop shops = new CommonShopParser().parseJSON("{\"status\":1,\"message\":\"ok\",\"list\":["
				+ "{\"uid\":\"7\",\"shop_id\":\"3\",\"shop_name\":\"一号店\",\"rebate_ratio\":\"15\",\"attention_count\":12},"
				+ "{\"uid\":\"8\",\"shop_id\":\"4\",\"shop_name\":\"二号店\"}]}");
		assertEquals(1, shops.getStatus());
		assertEquals("ok", shops.getMessage());
		assertEquals(2, shops.getList().size());
		assertEquals("一号店", shops.getList().get(0).getShop_name());
		assertEquals("3", shops.getList().get(0).getShop_id());
		assertEquals("15", shops.getList().get(0).getRebate_ratio());
		// attention_count is the JSON number 12, yet the getter returns the string "12", so the
		// parser turns numbers into text for string fields.
		assertEquals("12", shops.getList().get(0).getAttention_count());
		assertEquals("8", shops.getList().get(1).getUid());

		// Search rows carry company and the coordinates wd/jd as strings; the empty message must
		// not stop the list from being read.
		Search near = new SearchParser().parseJSON("{\"status\":1,\"message\":\"\",\"list\":["
				+ "{\"uid\":\"7\",\"shop_id\":\"3\",\"company\":\"一号店\",\"wd\":\"35.1\",\"jd\":\"118.3\",\"cid\":\"2\"}]}");
		assertEquals("一号店", near.getList().get(0).getCompany());
		assertEquals("35.1", near.getList().get(0).getWd());
		assertEquals("2", near.getList().get(0).getCid());

		// A status-0 answer has no list key at all, yet isEmpty is called on getList directly, so
		// the bean must hand back an empty list rather than null.
		CommonShop refused = new CommonShopParser().parseJSON("{\"status\":0,\"message\":\"没有数据\"}");
		assertEquals(0, refused.getStatus());
		assertEquals("没有数据", refused.getMessage());
		assertTrue(refused.getList().isEmpty());
	}

	@Test
	public void readsNestedObjects() throws Exception {
		// Here list is an object rather than an array, and userinfo sits one level deeper; credit7
		// arrives as the number 125 and must read back as "125", while the empty paypw stays ""
		// rather than null.
		User user = new LoginParser().parseJSON("{\"status\":1,\"message\":\"登录成功\",\"list\":{"
				+ "\"securityKey\":\"k1\",\"shop_id\":\"5\",\"userinfo\":{\"uid\":\"7\",\"username\":\"tom\","
				+ "\"credit7\":125,\"gender\":\"1\",\"paypw\":\"\",\"bank_card\":\"6222000011112222\"}}}");
		assertEquals(1, user.getStatus());
		assertEquals("k1", user.getList().getSecurityKey());
		assertEquals("5", user.getList().getShop_id());
		UserInfo info = user.getList().getUserinfo();
		assertEquals("7", info.getUid());
		assertEquals("125", info.getCredit7());
		assertEquals("1", info.getGender());
		assertEquals("", info.getPaypw());
		assertEquals("6222000011112222", info.getBank_card());

		// atten_status is compared with the int 1 while rebate_num stays text, so each field keeps
		// the type its bean declares.
		Seller seller = new SellerParser().parseJSON("{\"status\":1,\"message\":\"\",\"list\":{"
				+ "\"company\":\"一号店\",\"atten_status\":1,\"rebate_num\":\"200\",\"rebate_ratio\":\"15\","
				+ "\"intro_new\":\"简介\",\"imga\":\"a.jpg\",\"wd\":\"35.1\",\"jd\":\"118.3\"}}");
		assertEquals("一号店", seller.getList().getCompany());
		assertEquals(1, seller.getList().getAtten_status());
		assertEquals("200", seller.getList().getRebate_num());
		assertEquals("a.jpg", seller.getList().getImga());

		// The list object mixes a string count, an int profit and a nested data array of shops.
		MyShop mine = new MyShopParser().parseJSON("{\"status\":1,\"message\":\"\",\"list\":{"
				+ "\"count\":\"2\",\"profit\":30,\"profit_a\":12,\"data\":[{\"uid\":\"9\",\"shop_id\":\"4\",\"shop_name\":\"二号店\"}]}}");
		assertEquals("2", mine.getList().getCount());
		assertEquals(30, mine.getList().getProfit());
		assertEquals("二号店", mine.getList().getData().get(0).getShop_name());
	}

	@Test
	public void ordersTravelInIntentExtrasAsTheScreensCastThem() throws Exception {
		// A08 puts Order.getList() in the extras, A10 reads it back as a MyOrderBean.
		Order order = new OrderParser().parseJSON("{\"status\":1,\"message\":\"支付成功\",\"list\":{"
				+ "\"order_num\":\"201601010001\",\"money\":\"100\",\"pmoney\":\"85\",\"create_tm\":\"2016-01-01 12:00:00\",\"shop_id\":\"3\"}}");
		// The order's list goes through serialization and comes back cast to MyOrderBean, so
		// Order.getList must return that class, or a subclass of it, and everything it holds must
		// be Serializable.
		MyOrderBean shown = (MyOrderBean) roundTrip(order.getList());
		assertEquals("201601010001", shown.getOrder_num());
		assertEquals("85", shown.getPmoney());
		assertEquals("3", shown.getShop_id());

		// D14 puts the whole CheckOrder in the extras, A11 reads its list.
		CheckOrder checked = (CheckOrder) roundTrip(new CheckOrderParser().parseJSON("{\"status\":1,\"message\":\"验证成功\",\"list\":{"
				+ "\"company\":\"一号店\",\"order_num\":\"201601010001\",\"p_money\":\"85\",\"create_date\":\"2016-01-01\",\"credit7\":\"350\"}}"));
		// The whole CheckOrder made the round trip, so its nested list object must be serializable
		// too, or roundTrip would throw before these reads.
		assertEquals(1, checked.getStatus());
		assertEquals("一号店", checked.getList().getCompany());
		assertEquals("85", checked.getList().getP_money());
		assertEquals("350", checked.getList().getCredit7());
	}

	@Test
	public void rejectsAnswersThatAreNotOneJsonObject() {
		// Empty text, an HTML error page, a cut-off object and a top-level array must each be
		// refused; the array is valid JSON but is not one object.
		String[] bad = { "", "<html>502 Bad Gateway</html>", "{\"status\":1,", "[{\"status\":1}]" };
		for (String text : bad) {
			try {
				new CommonShopParser().parseJSON(text);
				// fail throws an AssertionError, which the catch of JSONException does not
				// swallow, so text that is accepted fails the test.
				fail("accepted: " + text);
			} catch (JSONException expected) {
			}
		}
	}

	/**
	 * Writes the value to memory with Java serialization and reads a new object back, as happens
	 * to extras passed between activities; a non-serializable field reachable from the value makes
	 * writeObject throw.
	 */
	private static Object roundTrip(Serializable value) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(value);
		// Closing the stream flushes its buffered block data before toByteArray takes the bytes.
		out.close();
		return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
	}
}
