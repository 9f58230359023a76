/*
 * Holds a list of E1_List_BBS plus bbs_count, a count kept as text.
 */
package com.rendavio.bean;

import com.rendavio.bean.list.E1_List_BBS;

import java.util.ArrayList;

public class E1_Bean_BBS extends BaseBean
{
    private ArrayList<E1_List_BBS> list = new ArrayList<E1_List_BBS>();

    /**
     * Starts as the string "0", not a number, so callers must parse it before doing arithmetic and
     * handle bad text.
     */
    private String bbs_count = "0";

    public String getBbs_count()
    {
        return bbs_count;
    }

    public void setBbs_count(String bbs_count)
    {
        this.bbs_count = bbs_count;
    }

    public ArrayList<E1_List_BBS> getList()
    {
        return list;
    }

    public void setList(ArrayList<E1_List_BBS> list)
    {
        this.list = list;
    }
}
