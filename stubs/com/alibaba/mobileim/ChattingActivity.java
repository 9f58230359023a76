// Stand-in for the Alibaba OpenIM SDK's chat screen (not served by any registry): chat is not rebuilt, this plain screen
// names the conversation that was opened.
package com.alibaba.mobileim;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class ChattingActivity extends Activity {
	static final String EXTRA_TARGET = "target";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		text.setText("与 " + getIntent().getStringExtra(EXTRA_TARGET) + " 的会话");
		setContentView(text);
	}
}
