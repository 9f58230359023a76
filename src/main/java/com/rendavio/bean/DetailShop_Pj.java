/*
 * Wraps one list of DetailShop_pingjiaBean that starts empty; setList keeps the passed list
 * itself, so a null argument makes getList return null.
 */
package com.rendavio.bean;

import java.util.ArrayList;

public class DetailShop_Pj extends BaseBean
{
    private ArrayList<DetailShop_pingjiaBean> list = new ArrayList<DetailShop_pingjiaBean>();

    public ArrayList<DetailShop_pingjiaBean> getList()
    {
        return list;
    }

    public void setList(ArrayList<DetailShop_pingjiaBean> list)
    {
        this.list = list;
    }
}
