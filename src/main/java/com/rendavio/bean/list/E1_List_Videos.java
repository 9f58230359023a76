package com.rendavio.bean.list;

/**
 * One video thread of a grid.
 */
public class E1_List_Videos {
}
