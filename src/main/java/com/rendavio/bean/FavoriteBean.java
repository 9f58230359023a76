package com.rendavio.bean;

/**
 * A favourite shop: the shop row.
 */
public class FavoriteBean extends MyShopBean {
}
