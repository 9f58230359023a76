// Stand-in for the Alibaba OpenIM SDK (not served by any registry): a stored IM message, with its sub type and extra text,
// read from a database row.
package com.alibaba.mobileim.lib.model.message;

import android.database.Cursor;

import java.io.Serializable;

public class Message implements Serializable {
	private int mSubType;
	protected String mExtraStr1;

	public Message() {
	}

	public Message(Cursor cursor) {
		mSubType = cursor.getInt(cursor.getColumnIndex("subType"));
		mExtraStr1 = cursor.getString(cursor.getColumnIndex("extraStr1"));
	}

	public int getSubType() {
		return mSubType;
	}
}
