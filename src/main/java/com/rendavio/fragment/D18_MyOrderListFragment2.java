package com.rendavio.fragment;

/**
 * 已消费（type_id 1）列表：the order list of D18_MyOrderListFragment3 for this tab's type.
 */
public class D18_MyOrderListFragment2 extends D18_MyOrderListFragment3 {

    public D18_MyOrderListFragment2() {
        type_id = "1";
    }
}
