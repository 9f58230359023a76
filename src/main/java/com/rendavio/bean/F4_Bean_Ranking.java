/*
 * Wraps one list of F4_List_Ranking that starts empty; setList swaps in the caller's list object
 * itself, not a copy.
 */
package com.rendavio.bean;

import com.rendavio.bean.list.F4_List_Ranking;

import java.util.ArrayList;

public class F4_Bean_Ranking extends BaseBean
{
    private ArrayList<F4_List_Ranking> list = new ArrayList<F4_List_Ranking>();

    public ArrayList<F4_List_Ranking> getList()
    {
        return list;
    }

    public void setList(ArrayList<F4_List_Ranking> list)
    {
        this.list = list;
    }
}
