/*
 * Wraps one list of E0_List_Cate that starts empty; setList stores the given reference, so the
 * caller and this bean share one list.
 */
package com.rendavio.bean;

import com.rendavio.bean.list.E0_List_Cate;

import java.util.ArrayList;

public class E0_Bean_Cate extends BaseBean
{
    private ArrayList<E0_List_Cate> list = new ArrayList<E0_List_Cate>();

    public ArrayList<E0_List_Cate> getList()
    {
        return list;
    }

    public void setList(ArrayList<E0_List_Cate> list)
    {
        this.list = list;
    }
}
