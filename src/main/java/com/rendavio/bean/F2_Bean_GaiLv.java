/*
 * Holds two int values, my_chance and my_count, with a list of UserInfo, each exposed through a
 * getter and setter pair.
 */
package com.rendavio.bean;

import java.util.ArrayList;

public class F2_Bean_GaiLv extends BaseBean
{
    /**
     * Both ints start at 0 and the list starts empty, giving zero-valued reads before any setter
     * runs.
     */
    private int my_chance = 0;

    private int my_count = 0;
    
    private ArrayList<UserInfo> list = new ArrayList<UserInfo>();

    public int getMy_count()
    {
        return my_count;
    }

    public void setMy_count(int my_count)
    {
        this.my_count = my_count;
    }

    public int getMy_chance()
    {
        return my_chance;
    }

    public void setMy_chance(int my_chance)
    {
        this.my_chance = my_chance;
    }

    public ArrayList<UserInfo> getList()
    {
        return list;
    }

    public void setList(ArrayList<UserInfo> list)
    {
        this.list = list;
    }
}
