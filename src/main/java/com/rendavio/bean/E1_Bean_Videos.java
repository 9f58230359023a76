/*
 * Holds a list of E1_List_Videos together with four int counters and a notice string, all readable
 * and replaceable through getter and setter pairs.
 */
package com.rendavio.bean;

import com.rendavio.bean.list.E1_List_Videos;

import java.util.ArrayList;

public class E1_Bean_Videos extends BaseBean
{
    private ArrayList<E1_List_Videos> list = new ArrayList<E1_List_Videos>();

    /**
     * The four int fields start at 0 and the notice at an empty string, so an unfilled bean reads
     * as zeros and blank text.
     */
    private int zan_num = 0;

    private int money = 0;

    private int shengyu_num = 0;

    private int zong_money = 0;

    private String notice = "";

    public int getZan_num()
    {
        return zan_num;
    }

    public void setZan_num(int zan_num)
    {
        this.zan_num = zan_num;
    }

    public int getMoney()
    {
        return money;
    }

    public void setMoney(int moeny)
    {
        this.money = moeny;
    }

    public int getShengyu_num()
    {
        return shengyu_num;
    }

    public void setShengyu_num(int shengyu_num)
    {
        this.shengyu_num = shengyu_num;
    }

    /**
     * Reads zong_money; the accessor pair is spelled getZong_moeny and setZong_moeny, so code
     * naming this property must use that spelling.
     */
    public int getZong_moeny()
    {
        return zong_money;
    }

    public void setZong_moeny(int zong_moeny)
    {
        this.zong_money = zong_moeny;
    }

    public String getNotice()
    {
        return notice;
    }

    public void setNotice(String notice)
    {
        this.notice = notice;
    }

    public ArrayList<E1_List_Videos> getList()
    {
        return list;
    }

    public void setList(ArrayList<E1_List_Videos> list)
    {
        this.list = list;
    }
}
