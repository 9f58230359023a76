/*
 * Carries a daily-task result: two typed lists and an active string, each with its own getter and
 * setter.
 */
package com.rendavio.bean;

import java.util.ArrayList;

/**
 * 每日任务
 */
public class A18_DailyTask extends BaseBean
{
    /**
     * Both lists and active start empty, so reads before any setter return empty values rather
     * than null.
     */
    private ArrayList<A18_DailyTaskBean> list = new ArrayList<A18_DailyTaskBean>();
    private String active = "";
    private ArrayList<A18_DailyTaskInfo> info = new ArrayList<A18_DailyTaskInfo>();
    

    public ArrayList<A18_DailyTaskBean> getList() {
		return list;
	}

	/**
	 * Stores the caller's list object itself, not a copy, so later changes to it show here.
	 */
	public void setList(ArrayList<A18_DailyTaskBean> list) {
		this.list = list;
	}

    public String getActive()
    {
        return active;
    }

    public void setActive(String active)
    {
        this.active = active;
    }

    public ArrayList<A18_DailyTaskInfo> getInfo()
    {
        return info;
    }

    public void setInfo(ArrayList<A18_DailyTaskInfo> info)
    {
        this.info = info;
    }

}
