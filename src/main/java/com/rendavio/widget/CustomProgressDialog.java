/*
 * Shows the layout widget_progress_dialog in an untitled, transparent window, with the message set
 * into its text view. The animation given by animRes runs only while the dialog is started,
 * because onStart and onStop start and stop it.
 */
package com.rendavio.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendavio.R;

/**
 * Loading dialog: a frame animation (an animation-list resource) above a message.
 */
public class CustomProgressDialog extends Dialog {
	private AnimationDrawable animation;

	public CustomProgressDialog(Context context, String message, int animRes) {
		super(context);
		// Window features must be requested before setContentView, otherwise the call throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.widget_progress_dialog);
		// Makes the window frame transparent so only the layout's own content shows.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		TextView messageView = (TextView) findViewById(R.id.widget_progress_message);
		messageView.setText(message);
		ImageView loadingView = (ImageView) findViewById(R.id.widget_progress_image);
		loadingView.setBackgroundResource(animRes);
		// The cast needs animRes to be an animation-list; any other drawable throws
		// ClassCastException here.
		animation = (AnimationDrawable) loadingView.getBackground();
	}

	@Override
	protected void onStart() {
		super.onStart();
		animation.start();
	}

	@Override
	protected void onStop() {
		// Stopped before super.onStop so frames stop advancing once the dialog is no longer shown.
		animation.stop();
		super.onStop();
	}
}
