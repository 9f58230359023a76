package com.fenrevio.citylist;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.rendavio.R;
import com.rendavio.base.BaseActivity;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.City;
import com.rendavio.bean.CityBean;
import com.rendavio.parser.CityParser;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.PubSharedPreferences;
import com.rendavio.util.UrlUtils;
import com.fenrevio.citylist.adapter.CityAdapter;
import com.fenrevio.citylist.model.CityItem;
import com.fenrevio.citylist.widget.ContactItemInterface;
import com.fenrevio.citylist.widget.ContactListViewImpl;
import com.fenrevio.citylist.widget.pinyin.PinYin;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Same city picker as CityListActivity, but a pick returns the name and area id in the "city" and
 * "cityid" extras with result code RESULT_OK; choosing a city writes nothing to
 * shared preferences.
 */
public class PushCityListActivity extends BaseActivity implements
		TextWatcher {
	private static final String TAG = "MainActivity2";

	private Context context_ = this;

	private CityParser cityParser;
	private LocationClient mLocationClient;
	private TextView location_name;
	private View headView;// 头布局

	private ContactListViewImpl listview;
	private EditText searchBox;
	private String searchString;
	private Object searchLock = new Object();
	boolean inSearchMode = false;
	List<ContactItemInterface> contactList;
	List<ContactItemInterface> filterList;

	private SearchListTask curSearchTask = null;
	private ArrayList<CityBean> cityBeans = new ArrayList<CityBean>();

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.citylist);

		initLocation();
		headView = mInflater.inflate(R.layout.citylist_header, null);
		location_name = (TextView) headView.findViewById(R.id.location_name);
		((OkitApplication) (PushCityListActivity.this.getApplication())).mLocationResult = location_name;
		location_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// cityBeans is empty until the download succeeds, so a tap before that matches
				// nothing. Names compare case-insensitively.
				for (int i = 0; i < cityBeans.size(); i++) {
					CityBean bean = cityBeans.get(i);
					if (bean.getName().equalsIgnoreCase(
							location_name.getText().toString())) {
						Intent intent = new Intent();
						intent.putExtra("city", bean.getName());
						intent.putExtra("cityid", bean.getAreaid());

						setResult(RESULT_OK, intent);
						finish();
					}
				}
				// If nothing matched and no CITY_ID is stored, a default id is still written; this
				// is the only preference this class sets.
				String cityidString = PubSharedPreferences.getUserValue(
						getApplicationContext(), "CITY_ID", "String");
				if (cityidString == null || cityidString.equalsIgnoreCase("")) {
					PubSharedPreferences.setUserValue(getApplicationContext(),
							"CITY_ID", "4", "String");
				}
			}
		});
		ImageView iv = (ImageView) this.findViewById(R.id.back_iv);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		filterList = new ArrayList<ContactItemInterface>();
		// The request only starts here; its callback fills listview after onCreate has assigned it
		// below.
		getCityData();
		listview = (ContactListViewImpl) this.findViewById(R.id.listview);
		// The header takes position 0, so data rows start at position 1.
		listview.addHeaderView(headView);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View v, int position,
					long id) {
				List<ContactItemInterface> searchList = (inSearchMode == true ? filterList
						: contactList);
				// Position 0 is the header. A header tap without a match leaves the activity open
				// and writes no default.
				if (position == 0) {
					for (int i = 0; i < cityBeans.size(); i++) {
						CityBean bean = cityBeans.get(i);
						if (bean.getName().equalsIgnoreCase(
								location_name.getText().toString())) {
							Intent intent = new Intent();
							intent.putExtra("city", bean.getName());
							intent.putExtra("cityid", bean.getAreaid());
							setResult(RESULT_OK, intent);
							finish();
						}
					}
				} else {
					// Row position minus one indexes the list behind the adapter, so position 3
					// maps to searchList.get(2).
					Intent intent = new Intent();
					intent.putExtra("city",
							searchList.get(position - 1).getDisplayInfo());
					intent.putExtra("cityid",
							searchList.get(position - 1).getCityIdInfo());

					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});

		searchBox = (EditText) this.findViewById(R.id.input_search_query);

		searchBox.addTextChangedListener(this);

	}

	private void getCityData() {
		KuwoRestClient.get(UrlUtils.getShi(), PushCityListActivity.this,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();

					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);

						// Replaces cityBeans and rebuilds the full list from the response. On a
						// JSONException the previous data and adapter stay in place.
						cityParser = new CityParser();
						City city;
						try {
							city = cityParser.parseJSON(content);
							cityBeans = city.getList();

							contactList = getSampleContactList(cityBeans);
							final CityAdapter adapter = new CityAdapter(
									PushCityListActivity.this,
									R.layout.city_item, contactList);
							listview.setFastScrollEnabled(true);
							listview.setAdapter(adapter);

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}
				});
	}

	@Override
	protected void onStop() {
		// 多注册的监听也一定要注销掉
		mLocationClient.stop();
		super.onStop();
	}

	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String tempcoor = "gcj02";// gcj02 bd09ll

	/**
	 * Configures the shared location client: high accuracy, gcj02 coordinates, a request every
	 * 1000 ms, with address lookup.
	 */
	private void InitLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);// 设置定位模式
		option.setCoorType(tempcoor);// 定位结果的坐标类型
		int span = 1000;
		option.setScanSpan(span);// 设置发起定位请求的间隔时间为1000ms
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
	}

	/**
	 * 初始化定位相关
	 */
	private void initLocation() {
		// The client belongs to the application object, so the options set here apply to every
		// user of that instance.
		mLocationClient = ((OkitApplication) this.getApplication()).mLocationClient;
		InitLocation();

		mLocationClient.start();

	}

	/**
	 * Initialize the sample data
	 */
	public static List<ContactItemInterface> getSampleContactList(
			ArrayList<CityBean> lists) {
		// Builds one CityItem per bean, in input order, from the name, its pinyin and the area id.
		// An empty input gives an empty list.
		List<ContactItemInterface> list = new ArrayList<ContactItemInterface>();
		for (int i = 0; i < lists.size(); i++) {
			list.add(new CityItem(lists.get(i).getName(), PinYin.getPinYin(lists
					.get(i).getName()), lists.get(i).getAreaid()));
		}
		return list;
	}

	/**
	 * 'afterTextChanged' callback of the TextWatcher interface
	 */
	public void afterTextChanged(Editable s) {
		// The keyword is trimmed and uppercased, so "  lin " becomes "LIN"; both matchers in
		// SearchListTask compare against this form.
		searchString = searchBox.getText().toString().trim().toUpperCase();

		// Perform search in a background task.
		// Cancel current search task first
		if (curSearchTask != null
				&& curSearchTask.getStatus() != AsyncTask.Status.FINISHED) {
			// An unfinished earlier search is cancelled; a cancelled AsyncTask skips
			// onPostExecute, so only the newest keyword updates the list.
			try {
				curSearchTask.cancel(true);
			} catch (Exception e) {
				Log.i(TAG, "Fail to cancel running search task");
			}
		}

		// Start a new search task
		curSearchTask = new SearchListTask();
		curSearchTask.execute(searchString);
	}

	/**
	 * 'beforeTextChanged' callback of the TextWatcher interface
	 */
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * 'onTextChanged' callback of the TextWatcher interface
	 */
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/*
	 * Nested Class for using ASyncTask to perform search in a background thread
	 */
	private class SearchListTask extends AsyncTask<String, Void, List<ContactItemInterface>> {
		@Override
		protected List<ContactItemInterface> doInBackground(String... params) {
			// Matches go to a new list: the one behind the shown adapter is only replaced on the UI
			// thread, in onPostExecute.
			List<ContactItemInterface> found = new ArrayList<ContactItemInterface>();
			// An empty keyword turns search mode off, leaving filterList empty and the full list
			// shown.
			String keyword = params[0];
			// Search is performed only when the length of search string is
			// greater than zero
			// Otherwise the listview will be set according to the contactList
			// Before the city list has downloaded there is no list to search, and nothing changes.
			if (contactList == null) {
				return null;
			}

			// Filter the main data list based on search key word
			if (keyword.length() > 0) {

				// The full name is uppercased to match the keyword; the nick name is compared as
				// stored, so a pinyin match needs it to contain the uppercase keyword.
				for (ContactItemInterface item : contactList) {
					CityItem contact = (CityItem) item;

					// Search in both full name and nick name
					boolean nameMatchFound = (contact.getFullName()
							.toUpperCase().indexOf(keyword) > -1);

					boolean nickMatchFound = (contact.getNickName().indexOf(
							keyword) > -1);

					if (nameMatchFound || nickMatchFound)
						found.add(item);
				}
			}
			return found;
		}

		// After result of search is ready, pass the result to the list view
		@Override
		protected void onPostExecute(List<ContactItemInterface> result) {
			// Runs on the UI thread. A fresh adapter is set each time, and the search flag goes to
			// both adapter and list view so they agree on the mode.
			if (result == null) {
				return;
			}
			synchronized (searchLock) {
				// searchString is the keyword of this task: a newer edit cancels it before it posts.
				filterList = result;
				inSearchMode = (searchString.length() > 0);
				if (inSearchMode == true) {
					final CityAdapter adapter = new CityAdapter(context_,
							R.layout.city_item, filterList);
					adapter.setInSearchMode(inSearchMode);
					listview.setInSearchMode(inSearchMode);
					listview.setAdapter(adapter);
				} else {
					final CityAdapter adapter = new CityAdapter(context_,
							R.layout.city_item, contactList);
					adapter.setInSearchMode(inSearchMode);
					listview.setInSearchMode(inSearchMode);
					listview.setAdapter(adapter);
				}
			}
		}
	}
}
