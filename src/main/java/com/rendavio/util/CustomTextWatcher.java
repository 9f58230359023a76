/*
 * Cleans the amount text after each edit: it rebuilds the text keeping digits and the first dot,
 * drops every digit after the first decimal place, and writes the result back only when it
 * differs. That write-back fires this watcher again, but the rebuilt text then matches itself, so
 * the second pass stops. For example, "a.123.4" becomes "0.1".
 */
package com.rendavio.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 金额输入框：只保留数字和一个小数点，小数最多一位（金额按 ×10 取整提交），以“.”开头时补“0”
 */
public class CustomTextWatcher implements TextWatcher {

	private EditText editText;

	public CustomTextWatcher(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		StringBuilder sb = new StringBuilder();
		int dot = -1;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c >= '0' && c <= '9') {
				// dot is the index of the kept '.', so sb.length() - dot is 1 right after it and
				// reaches 2 once one decimal digit is in.
				if (dot < 0 || sb.length() - dot < 2) {
					sb.append(c);
				}
			} else if (c == '.' && dot < 0) {
				if (sb.length() == 0) {
					sb.append('0');
				}
				dot = sb.length();
				sb.append(c);
			}
		}
		String cleaned = sb.toString();
		if (!cleaned.equals(text)) {
			s.replace(0, s.length(), cleaned);
			// Replacing the whole text would leave the cursor misplaced, so it is moved to the
			// end.
			editText.setSelection(editText.getText().length());
		}
	}
}
