/*
 * Wraps one list of E1_List_MSG, empty until setList replaces it with the caller's own list
 * object, not a copy.
 */
package com.rendavio.bean;

import com.rendavio.bean.list.E1_List_MSG;

import java.util.ArrayList;

public class E1_Bean_MSG extends BaseBean
{
    private ArrayList<E1_List_MSG> list = new ArrayList<E1_List_MSG>();

    public ArrayList<E1_List_MSG> getList()
    {
        return list;
    }

    public void setList(ArrayList<E1_List_MSG> list)
    {
        this.list = list;
    }
}
