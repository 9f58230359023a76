/*
 * Wraps one list of E2_List_Zan that starts empty; setList keeps the passed reference, so edits
 * through either side are shared.
 */
package com.rendavio.bean;

import com.rendavio.bean.list.E2_List_Zan;

import java.util.ArrayList;

public class E2_Bean_Zan_List extends BaseBean
{
    private ArrayList<E2_List_Zan> list = new ArrayList<E2_List_Zan>();

    public ArrayList<E2_List_Zan> getList()
    {
        return list;
    }

    public void setList(ArrayList<E2_List_Zan> list)
    {
        this.list = list;
    }
}
