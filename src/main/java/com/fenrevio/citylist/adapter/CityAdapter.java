package com.fenrevio.citylist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.fenrevio.citylist.widget.ContactItemInterface;
import com.rendavio.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Rows of the city list in pinyin order (the given list is sorted in place, so the screen's
 * positions index it). Outside search mode a row starting a new index letter
 * (first letter of its pinyin) shows that letter above the name, and the letters serve as the
 * list's fast-scroll sections.
 */
public class CityAdapter extends ArrayAdapter<ContactItemInterface> implements SectionIndexer {
	private int resource;
	private boolean inSearchMode = false;
	private String[] sections;
	private int[] sectionPositions;

	public CityAdapter(Context context, int resource, List<ContactItemInterface> items) {
		super(context, resource, items);
		this.resource = resource;
		// Sorting in place keeps the caller's list in the same order as the rows, and groups equal
		// index letters into contiguous runs that the section scan below depends on. Every entry's
		// getItemForIndex() must be non-null, since compareTo is called on it.
		Collections.sort(items, new Comparator<ContactItemInterface>() {
			@Override
			public int compare(ContactItemInterface a, ContactItemInterface b) {
				return a.getItemForIndex().compareTo(b.getItemForIndex());
			}
		});
		// One section per run of equal index letters, with the position of the run's first row.
		// E.g. sorted pinyin "ANQING", "BAODING", "BEIJING" give sections ["A", "B"] and positions
		// [0, 1].
		List<String> letters = new ArrayList<String>();
		List<Integer> positions = new ArrayList<Integer>();
		for (int i = 0; i < items.size(); i++) {
			String letter = getIndexLetter(items.get(i));
			// Comparing with the last letter only is enough because the sort has made each
			// letter's rows contiguous.
			if (letters.isEmpty() || !letters.get(letters.size() - 1).equals(letter)) {
				letters.add(letter);
				positions.add(i);
			}
		}
		sections = letters.toArray(new String[letters.size()]);
		sectionPositions = new int[positions.size()];
		for (int i = 0; i < sectionPositions.length; i++) {
			sectionPositions[i] = positions.get(i);
		}
	}

	public void setInSearchMode(boolean inSearchMode) {
		this.inSearchMode = inSearchMode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		ContactItemInterface item = getItem(position);
		TextView sectionView = (TextView) view.findViewById(R.id.city_item_section);
		TextView nameView = (TextView) view.findViewById(R.id.city_item_name);
		String letter = getIndexLetter(item);
		// Same rule as the constructor: a row starts a section when its letter differs from the
		// row above. Position 0 always does.
		boolean startsSection = position == 0 || !getIndexLetter(getItem(position - 1)).equals(letter);
		// In search mode every header is hidden, even on a row that starts a letter.
		if (!inSearchMode && startsSection) {
			sectionView.setText(letter);
			sectionView.setVisibility(View.VISIBLE);
		} else {
			sectionView.setVisibility(View.GONE);
		}
		nameView.setText(item.getDisplayInfo());
		return view;
	}

	@Override
	public Object[] getSections() {
		return sections;
	}

	@Override
	public int getPositionForSection(int section) {
		// With an empty list there are no sections, so every section maps to row 0.
		if (sectionPositions.length == 0) {
			return 0;
		}
		// Out-of-range section indexes are clamped to the first or last section.
		return sectionPositions[Math.max(0, Math.min(section, sectionPositions.length - 1))];
	}

	@Override
	public int getSectionForPosition(int position) {
		int section = 0;
		// Positions are ascending, so the last section starting at or before the row wins. E.g.
		// positions [0, 1] and row 5 give section 1.
		for (int i = 0; i < sectionPositions.length; i++) {
			if (sectionPositions[i] <= position) {
				section = i;
			}
		}
		return section;
	}

	/**
	 * The upper-case first letter of the entry's pinyin, or "#" when it does not start with a
	 * letter.
	 */
	private static String getIndexLetter(ContactItemInterface item) {
		String text = item.getItemForIndex();
		// A null or empty pinyin, or one starting with a digit or symbol, goes under "#".
		if (text != null && text.length() > 0 && Character.isLetter(text.charAt(0))) {
			return text.substring(0, 1).toUpperCase();
		}
		return "#";
	}
}
