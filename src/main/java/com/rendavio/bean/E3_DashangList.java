/*
 * Holds a list of E3_DashangListBean and one separate E3_DashangListBean in info.
 */
package com.rendavio.bean;

import java.util.ArrayList;

public class E3_DashangList extends BaseBean
{
    private ArrayList<E3_DashangListBean> list = new ArrayList<E3_DashangListBean>();
    /**
     * Starts null while list starts empty, so callers must check info before use but can iterate
     * list right away.
     */
    private E3_DashangListBean info = null;
    public ArrayList<E3_DashangListBean> getList()
    {
        return list;
    }
    public void setList(ArrayList<E3_DashangListBean> list)
    {
        this.list = list;
    }
    
    public E3_DashangListBean getInfo()
    {
        return info;
    }
    public void setInfo(E3_DashangListBean info)
    {
        this.info = info;
    }

}
