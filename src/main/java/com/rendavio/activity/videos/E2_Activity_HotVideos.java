/*
 * Sets up a screen with a header title, a back action and a multi-column list. onCreate sets the
 * layout before initView, because initView looks up the list view in that layout and builds its
 * adapter over the list field.
 */
package com.rendavio.activity.videos;

import android.os.Bundle;

import com.rendavio.R;
import com.rendavio.adapter.E1_Adapter_Videos;
import com.rendavio.base.BaseActivity;
import com.rendavio.bean.list.E1_List_Videos;
import com.huewu.pla.lib.MultiColumnListView;

import java.util.ArrayList;

public class E2_Activity_HotVideos extends BaseActivity {

    private MultiColumnListView listView;
    private E1_Adapter_Videos adapter_videos;
    ArrayList<E1_List_Videos> list;

    protected void onCreate(Bundle paramBundle) {
	super.onCreate(paramBundle);
	setContentView(R.layout.e2_activity_hotvideos);
	initView();
    }

    private void initView() {
	setHeaderTitle("热门酷拍");
	registerOnBack();
	listView = (MultiColumnListView) findViewById(R.id.list);
	adapter_videos = new E1_Adapter_Videos(this, list);
	listView.setAdapter(adapter_videos);
    }
}
