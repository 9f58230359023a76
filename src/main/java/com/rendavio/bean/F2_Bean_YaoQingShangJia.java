/*
 * Holds a list of F2_List_YaoQingShangJia with two text fields, count_shop and money, each with a
 * getter and setter.
 */
package com.rendavio.bean;

import com.rendavio.bean.list.F2_List_YaoQingShangJia;

import java.util.ArrayList;

public class F2_Bean_YaoQingShangJia extends BaseBean
{
    /**
     * Both text fields start empty and stay strings, so any numeric use needs an empty-string
     * check and parsing first.
     */
    private String count_shop = "";

    private String money = "";

    private ArrayList<F2_List_YaoQingShangJia> list = new ArrayList<F2_List_YaoQingShangJia>();

    public ArrayList<F2_List_YaoQingShangJia> getList()
    {
        return list;
    }

    public void setList(ArrayList<F2_List_YaoQingShangJia> list)
    {
        this.list = list;
    }

    public String getCount_shop()
    {
        return count_shop;
    }

    public void setCount_shop(String count_shop)
    {
        this.count_shop = count_shop;
    }

    public String getMoney()
    {
        return money;
    }

    public void setMoney(String money)
    {
        this.money = money;
    }
}
