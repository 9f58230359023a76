package com.rendavio.fragment;

/**
 * 全部订单（type_id 0）列表：the order list of D18_MyOrderListFragment3 for this tab's type.
 */
public class D18_MyOrderListFragment1 extends D18_MyOrderListFragment3 {

    public D18_MyOrderListFragment1() {
        type_id = "0";
    }
}
