package com.rendavio.home;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;

import com.rendavio.AppTest;
import com.rendavio.MainActivity;
import com.rendavio.R;

import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

/** Gestures and looks at the screen shared by the browsing jobs' tests. */
public abstract class Screens extends AppTest {

	/** The double-Back window is a static of the main screen that a fresh process starts closed. */
	@Before
	public void backWindowClosed() throws ReflectiveOperationException {
		// The field is private and static, so it is set by reflection on the class (null target).
		// Tests share one JVM, so without this a Back press in an earlier test could make the
		// first press here leave.
		java.lang.reflect.Field isExit = MainActivity.class.getDeclaredField("isExit");
		isExit.setAccessible(true);
		isExit.set(null, false);
	}

	/** The main screen on its home tab, once the home page has loaded. */
	protected static MainActivity home() {
		MainActivity main = launch(MainActivity.class);
		// A count above 2 is taken here as the sign that the home page data has arrived.
		waitUntil(() -> ((AbsListView) main.findViewById(R.id.mListView)).getCount() > 2);
		return main;
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Scrolls the row into view and returns it. */
	protected static View row(AbsListView list, int position) {
		if (position == 0) {
			// Position 0 is reached by scrolling far up rather than by selection.
			list.scrollListBy(-100000);
		} else if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
			list.setSelection(position);
		}
		// Running posted work and then measuring and laying out at the current size rebuilds the
		// children for the new position; without it, getChildAt returns the old rows.
		shadowOf(Looper.getMainLooper()).idle();
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		// The child index is the position minus the first visible position; e.g. position 5 with 3
		// first visible is child 2.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Swipes the pager to the page and returns that page's view. */
	protected static View page(ViewPager pager, int page) {
		// Without smooth scrolling the pager lands on the page at once.
		pager.setCurrentItem(page, false);
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Child order is not page order. The page shown is the child whose left edge equals
			// the pager's scroll offset.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
		// Null when no child sits at the offset.
		return null;
	}

	/** A tap on the row at that list position. */
	protected static void tapRow(AbsListView list, int position) {
		// The real row view is passed, so item listeners that read the view get what the user
		// would tap.
		list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
	}
}
