package com.rendavio.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * GridView with header views above the grid, each a full-width row (it takes one cell per column
 * of the grid's adapter positions, so items follow the header cells as in any AdapterView); taps
 * on headers added as not selectable are not reported as item clicks.
 */
public class GridViewWithHeaderAndFooter extends GridView {
	private ArrayList<HeaderInfo> mHeaders = new ArrayList<HeaderInfo>();
	private HeaderGridAdapter mHeaderAdapter;

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addHeaderView(View v) {
		addHeaderView(v, null, true);
	}

	/**
	 * A header added after setAdapter is shown at once through the notify below.
	 */
	public void addHeaderView(View v, Object data, boolean isSelectable) {
		HeaderInfo info = new HeaderInfo();
		info.container = new FullWidthLayout(getContext());
		info.container.addView(v);
		info.data = data;
		info.isSelectable = isSelectable;
		mHeaders.add(info);
		if (mHeaderAdapter != null) {
			mHeaderAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The old wrapper stops observing its adapter so that adapter no longer refreshes this
		// grid.
		if (mHeaderAdapter != null) {
			mHeaderAdapter.release();
		}
		mHeaderAdapter = adapter == null ? null : new HeaderGridAdapter(adapter);
		super.setAdapter(mHeaderAdapter);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The number of header cells depends on the column count, known only once measured.
		if (mHeaderAdapter != null && mHeaderAdapter.columns != getColumnCount()) {
			mHeaderAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Values below 1 are treated as one column, so the position arithmetic never divides by zero.
	 */
	private int getColumnCount() {
		return Math.max(getNumColumns(), 1);
	}

	public int getHeaderViewCount() {
		return mHeaders.size();
	}

	private static class HeaderInfo {
		FullWidthLayout container;
		Object data;
		boolean isSelectable;
	}

	/**
	 * Holds a header view and measures it at the grid's full inner width, so it spans the row
	 * although the grid places it in the first column.
	 */
	private class FullWidthLayout extends FrameLayout {
		FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// This is the grid's width minus its padding, so the header spans every column.
			int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
					- GridViewWithHeaderAndFooter.this.getPaddingLeft()
					- GridViewWithHeaderAndFooter.this.getPaddingRight();
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	/**
	 * Fills the rest of a header row; as tall as that row's header so the grid rows line up.
	 */
	private static class RowFiller extends View {
		private final View header;

		RowFiller(Context context, View header) {
			super(context);
			this.header = header;
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
		}
	}

	/**
	 * The header rows (header view in the first cell, fillers in the others) followed by the
	 * caller's adapter.
	 */
	private class HeaderGridAdapter extends BaseAdapter {
		private final ListAdapter adapter;
		/**
		 * Changes in the caller's adapter are passed on so the grid refreshes.
		 */
		private final DataSetObserver observer = new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		};
		int columns;

		HeaderGridAdapter(ListAdapter adapter) {
			this.adapter = adapter;
			adapter.registerDataSetObserver(observer);
		}

		void release() {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			// columns is cached here and used by the other methods, which rely on the grid calling
			// getCount first. For example, 2 headers, 3 columns and 10 items give 16 positions,
			// and item 0 is at position 6.
			columns = getColumnCount();
			return mHeaders.size() * columns + adapter.getCount();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			int headerCells = mHeaders.size() * columns;
			if (position < headerCells) {
				// Only the first cell of a header row can be clicked; filler cells never can.
				return position % columns == 0 && mHeaders.get(position / columns).isSelectable;
			}
			return adapter.isEnabled(position - headerCells);
		}

		@Override
		public Object getItem(int position) {
			int headerCells = mHeaders.size() * columns;
			if (position < headerCells) {
				return position % columns == 0 ? mHeaders.get(position / columns).data : null;
			}
			return adapter.getItem(position - headerCells);
		}

		@Override
		public long getItemId(int position) {
			int headerCells = mHeaders.size() * columns;
			if (position < headerCells) {
				// Header cells have no id of the caller's adapter.
				return -1;
			}
			return adapter.getItemId(position - headerCells);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			if (position < mHeaders.size() * columns) {
				// The grid doesn't recycle this type, so header views and fillers never reach the
				// caller's adapter as convertView. That is also why getViewTypeCount needs no
				// extra type.
				return AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
			}
			return adapter.getItemViewType(position - mHeaders.size() * columns);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int headerCells = mHeaders.size() * columns;
			if (position < headerCells) {
				View header = mHeaders.get(position / columns).container;
				if (position % columns == 0) {
					// The same container is returned each time, so the header keeps its state.
					return header;
				}
				return new RowFiller(parent.getContext(), header);
			}
			return adapter.getView(position - headerCells, convertView, parent);
		}
	}
}
