package com.rendavio.bean;

/**
 * A shop that can be grabbed: the shop row.
 */
public class QiangShopBean extends MyShopBean {
}
