package com.rendavio.bean.list;

/**
 * One invited merchant.
 */
public class F2_List_YaoQingShangJia {
}
