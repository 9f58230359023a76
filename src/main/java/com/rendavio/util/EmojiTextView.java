/*
 * A TextView that only supplies the constructor that layout inflation calls.
 */
package com.rendavio.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示帖子正文（含 emoji 字符）的 TextView
 */
public class EmojiTextView extends TextView {

	public EmojiTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
