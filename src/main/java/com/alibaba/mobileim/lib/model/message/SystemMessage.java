/*
 * Wraps an inherited Message whose sub type holds bit flags, and answers the friend, tribe and
 * system-message interfaces by testing those flags or reading an inherited extra string.
 */
package com.alibaba.mobileim.lib.model.message;

import android.database.Cursor;

/**
 * 代表系统消息的消息体。
 */
public class SystemMessage extends Message implements IFriendSysMessage, ISysMessage,ITribeSysMessage {
    public static final int SYSMSG_TYPE_REQ = 0x0;
    public static final int SYSMSG_TYPE_REC = 0x1;
    public static final int SYSMSG_TYPE_TRIBE = 0x2;
    /**
     * Values from 0x10 up can be combined with the lower values, so 0x11 has both SYSMSG_TYPE_REC
     * and SYSMSG_TYPE_AGREE set.
     */
    public static final int SYSMSG_TYPE_AGREE = 0x10;
    public static final int SYSMSG_TYPE_AGREED = 0x20;
    public static final int SYSMSG_TYPE_IGNORE = 0x40;
	public static final int SYSMSG_TYPE_HINT = 0x80;

	private static final long serialVersionUID = 102252090811274947L;
	public SystemMessage() {
	    
	}
	public SystemMessage(Cursor cursor) {
	    super(cursor);
	}
	
    // The sub type is a bit set; each check tests whether its flag is set.
    @Override
    public boolean isAccepted() {
        // Either of the two agree flags counts; sub type 0x21 gives (0x21|0x20)==0x21, so this
        // returns true.
        return (getSubType()|SystemMessage.SYSMSG_TYPE_AGREE)==getSubType() || (getSubType()|SystemMessage.SYSMSG_TYPE_AGREED)==getSubType();
    }
    @Override
    public boolean isIgnored() {
        return (getSubType()|SystemMessage.SYSMSG_TYPE_IGNORE)==getSubType();
    }
    @Override
    public boolean isRecFriend() {
    	return (getSubType()|SystemMessage.SYSMSG_TYPE_REC)==getSubType();
    }
	@Override
	public boolean isHint() {
		return (getSubType()|SystemMessage.SYSMSG_TYPE_HINT)==getSubType();
	}

    /**
     * Stored in the inherited mExtraStr1 field, which getRecommender reads back.
     */
    public void setRecommender(String recommender) {
        mExtraStr1 = recommender;
    }
    @Override
    public String getRecommender() {
        return mExtraStr1;
    }

}
