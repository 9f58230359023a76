package com.rendavio.bean;

/**
 * One review of a shop.
 */
public class DetailShop_pingjiaBean {
}
