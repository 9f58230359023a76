/*
 * Holds one string field called list, not a collection, defaulting to "0".
 */
package com.rendavio.bean;

public class E1_Bean_Zan extends BaseBean
{
    private String list = "0";

    public String getList()
    {
        return list;
    }

    public void setList(String list)
    {
        this.list = list;
    }
}
