/*
 * Holds credit7 and chance as strings and money as an int, with getters and setters; it does not
 * extend BaseBean.
 */
package com.rendavio.bean;

public class HB_Bean
{
    /**
     * Strings start empty and money starts at 0.
     */
    private String credit7 = "";

    private String chance = "";

    private int money = 0;

    public String getCredit7()
    {
        return credit7;
    }

    public void setCredit7(String credit7)
    {
        this.credit7 = credit7;
    }

    public String getChance()
    {
        return chance;
    }

    public void setChance(String chance)
    {
        this.chance = chance;
    }

    public int getMoney()
    {
        return money;
    }

    public void setMoney(int money)
    {
        this.money = money;
    }
}
