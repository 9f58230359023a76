package com.fenrevio.citylist.widget.pinyin;

import com.github.stuxuhai.jpinyin.PinyinException;
import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;

/**
 * Pinyin of a name, in upper case without tones and spaces, e.g. "临沂" gives "LINYI"; upper
 * case because the city search compares it with the upper-cased keyword. jpinyin reads words
 * from its phrase dictionary ("重庆" gives "CHONGQING"); a character without a reading (a
 * letter, a digit) is kept as it is.
 */
public class PinYin {

	public static String getPinYin(String input) {
		try {
			// The empty separator joins syllables with no spaces between them.
			return PinyinHelper.convertToPinyinString(input, "", PinyinFormat.WITHOUT_TONE)
					.toUpperCase();
		} catch (PinyinException e) {
			// When conversion fails, the upper-cased input is used, so search still compares like
			// with like.
			return input.toUpperCase();
		}
	}
}
