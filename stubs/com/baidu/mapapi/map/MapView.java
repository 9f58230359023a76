// Stand-in for the Baidu map SDK (not served by any registry): a plain view that renders its BaiduMap (markers and info
// window over a plain ground) and passes taps and drags to it.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap(this);
	private final int touchSlop;
	private float downX, downY, lastX, lastY;
	private boolean dragging;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setWillNotDraw(false);
		setBackgroundColor(0xFFEDEAE2);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
		invalidate();
	}

	// Nothing to release: the map holds no tiles or threads.
	public void onPause() {
	}

	public void onDestroy() {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		map.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a one-finger drag or tap reaches the map here; Baidu's MapView also zooms on a
		// pinch.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = event.getX();
			downY = lastY = event.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
				dragging = true;
				map.dragStart();
			}
			if (dragging) {
				map.dragBy(event.getX() - lastX, event.getY() - lastY);
				lastX = event.getX();
				lastY = event.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				map.dragEnd();
			} else {
				map.tap(event.getX(), event.getY());
			}
			dragging = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				map.dragEnd();
			}
			dragging = false;
			break;
		}
		return true;
	}
}
