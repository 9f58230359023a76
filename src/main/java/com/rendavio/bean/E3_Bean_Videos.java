/*
 * Holds one E3_List_Videos object plus share text fields and a reward_num count, each with a
 * getter and setter.
 */
package com.rendavio.bean;

import com.rendavio.bean.list.E3_List_Videos;

public class E3_Bean_Videos extends BaseBean
{
    /**
     * Unlike the other fields this starts null, so getList returns null until setList is called.
     */
    private E3_List_Videos list;

    /**
     * Title and url start with fixed non-empty defaults, so an unfilled bean still yields text for
     * them, while fpic and content start empty.
     */
    private String title = "分享小白的酷拍视频";

    private String url = "http://www.app-server.example/index.php?m=api&c=bbs&a=share_video&tid=737";

    private String fpic = "";

    private String content = "";

    /**
     * Starts at 0 and changes only through setReward_num.
     */
    private int reward_num = 0;

    public E3_List_Videos getList()
    {
        return list;
    }

    public void setList(E3_List_Videos list)
    {
        this.list = list;
    }

    public int getReward_num()
    {
        return reward_num;
    }

    public void setReward_num(int reward_num)
    {
        this.reward_num = reward_num;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public String getFpic()
    {
        return fpic;
    }

    public void setFpic(String fpic)
    {
        this.fpic = fpic;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }
}
