/*
 * Keeps the password only in the EditText and redraws the six boxes from it. After every change,
 * whether typed or set through setPassword or clearPassword, the EditText's watcher refreshes the
 * boxes and then calls the listener. The EditText is added after the row of boxes, so it lies on
 * top and takes the taps and keyboard input while its own text stays unseen. Visibility only
 * changes how the boxes draw each character.
 */
package com.torbero.pwd;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of six boxes, one per password character, fed by one transparent EditText lying over
 * them (a tap on the boxes focuses it). The boxes show a dot per character, or the characters
 * themselves once made visible. Every change is reported through onChanged, and the whole
 * password again through onMaxLength once all six boxes are filled.
 */
public class GridPasswordView extends FrameLayout implements PasswordView {
	/**
	 * Both the number of boxes and the EditText's length cap.
	 */
	private static final int PASSWORD_LENGTH = 6;
	private static final String PASSWORD_DOT = "●";

	public interface OnPasswordChangedListener {
		void onChanged(String psw);

		void onMaxLength(String psw);
	}

	private TextView[] boxes = new TextView[PASSWORD_LENGTH];
	private EditText inputView;
	private boolean passwordVisible = false;
	private OnPasswordChangedListener listener;

	public GridPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Each box asks for 40 dp by 44 dp; weight 1 shares any spare row width evenly.
		int boxWidth = dp2px(40);
		int boxHeight = dp2px(44);
		LinearLayout boxRow = new LinearLayout(context);
		boxRow.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < PASSWORD_LENGTH; i++) {
			GradientDrawable border = new GradientDrawable();
			border.setColor(Color.WHITE);
			border.setStroke(dp2px(1), Color.parseColor("#CCCCCC"));
			TextView box = new TextView(context);
			box.setGravity(Gravity.CENTER);
			box.setTextColor(Color.parseColor("#333333"));
			box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			box.setBackgroundDrawable(border);
			boxRow.addView(box, new LinearLayout.LayoutParams(boxWidth, boxHeight, 1));
			boxes[i] = box;
		}
		addView(boxRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		inputView = new EditText(context);
		inputView.setBackgroundDrawable(null);
		inputView.setPadding(0, 0, 0, 0);
		// Transparent text and highlight, no cursor and no long-press menu keep the EditText
		// itself unseen; the boxes are the only display.
		inputView.setTextColor(Color.TRANSPARENT);
		inputView.setHighlightColor(Color.TRANSPARENT);
		inputView.setCursorVisible(false);
		inputView.setLongClickable(false);
		// The cap also applies to setText, so setPassword("12345678") keeps "123456" and reports
		// it as full.
		inputView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(PASSWORD_LENGTH) });
		inputView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Boxes are redrawn before the listener runs, so they already match the text it
				// receives.
				refreshBoxes();
				String password = s.toString();
				if (listener != null) {
					listener.onChanged(password);
					// onMaxLength follows onChanged on every change that leaves six characters;
					// clearPassword reports only onChanged with an empty string.
					if (password.length() == PASSWORD_LENGTH) {
						listener.onMaxLength(password);
					}
				}
			}
		});
		addView(inputView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setPasswordType(PasswordType.NUMBER);
	}

	@Override
	public void setPasswordType(PasswordType passwordType) {
		// Sets only the keyboard and input type; whether the boxes show characters or dots depends
		// on setPasswordVisibility alone.
		switch (passwordType) {
		case NUMBER:
			inputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
			break;
		case TEXT:
			inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			break;
		case TEXTVISIBLE:
			inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			break;
		case TEXTWEB:
			inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
			break;
		}
	}

	@Override
	public void togglePasswordVisibility() {
		setPasswordVisibility(!passwordVisible);
	}

	@Override
	public void setPasswordVisibility(boolean visible) {
		passwordVisible = visible;
		// Redraws without touching the text, so no listener call follows.
		refreshBoxes();
	}

	@Override
	public void setPassword(String password) {
		inputView.setText(password);
	}

	@Override
	public void clearPassword() {
		inputView.setText("");
	}

	@Override
	public String getPassWord() {
		return inputView.getText().toString();
	}

	@Override
	public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
		this.listener = listener;
	}

	private void refreshBoxes() {
		String password = inputView.getText().toString();
		for (int i = 0; i < PASSWORD_LENGTH; i++) {
			if (i < password.length()) {
				// For example, "12" while hidden shows a dot in boxes 0 and 1 and leaves boxes 2
				// to 5 empty.
				boxes[i].setText(passwordVisible ? String.valueOf(password.charAt(i)) : PASSWORD_DOT);
			} else {
				boxes[i].setText("");
			}
		}
	}

	private int dp2px(int dp) {
		// For example, 40 dp at a density of 3 is 120 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
}
