/*
 * A screen for writing a post with text and optional pictures, sent to the category in
 * OkitApplication.cid. Picked pictures live in the static Bimp lists shared with TestPicActivity,
 * which appends paths to Bimp.drr. When this screen comes back, onRestart decodes the new paths
 * into Bimp.bmp, and the grid shows those bitmaps followed by an add cell. Sending first saves
 * each bitmap as a JPEG file, then posts the text and files as one request. A status of 1 opens
 * SuccessActivity. The lists are cleared on create and on destroy, so picks never carry over to
 * another post.
 */
package com.rendavio.activity.hudong;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.fragment.AbAlertDialogFragment;
import com.ab.util.AbDialogUtil;
import com.rendavio.R;
import com.rendavio.activity.SuccessActivity;
import com.rendavio.activity.hudong.img.Bimp;
import com.rendavio.activity.hudong.img.FileUtils;
import com.rendavio.activity.hudong.img.TestPicActivity;
import com.rendavio.base.BaseActivity;
import com.rendavio.base.OkitApplication;
import com.rendavio.util.JumperUtils;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发帖：文字加图片，发到当前分类 OkitApplication.cid
 */
public class E2_Activity_Fatie extends BaseActivity {
	private EditText edt_content;// 内容
	private TextView tv_num;
	private TextView tv_address;
	private GridView fatie_gv;
	private PicAdapter adapter;
	/**
	 * checkFormat refreshes this from the edit box, and fatie sends it only after that refresh.
	 */
	private String content = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e2_activity_fatie_pics);
		// The Bimp lists are static, so they are emptied here to start this post with no pictures.
		clearPics();
		initView();
	}

	/**
	 * 从选图页回来时，把新选的图片压缩后显示
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		// Bimp.max counts the paths already decoded, and each path past it is decoded in order,
		// which keeps drr and bmp index-aligned. Example: max 2 with 4 paths decodes drr[2] and
		// drr[3], ending with max 4.
		while (Bimp.max < Bimp.drr.size()) {
			try {
				Bimp.bmp.add(Bimp.revitionImageSize(Bimp.drr.get(Bimp.max)));
				Bimp.max++;
			} catch (IOException e) {
				e.printStackTrace();
				// Removing the failed path instead of advancing max makes the loop try the same
				// index again with the next path, so drr and bmp stay aligned.
				Bimp.drr.remove(Bimp.max);
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		clearPics();
		super.onDestroy();
	}

	private void clearPics() {
		Bimp.drr.clear();
		Bimp.bmp.clear();
		Bimp.max = 0;
	}

	private void initView() {
		this.setHeaderTitle("发帖");
		this.registerOnBack(true);
		this.setHeaderRightBtn("发送", 0, new OnClickListener() {
			@Override
			public void onClick(View v) {
				fatie();
			}
		});
		tv_num = (TextView) findViewById(R.id.tv_num);
		edt_content = (EditText) findViewById(R.id.edt_content);
		edt_content.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				// The counter shows 500 minus the current length; for example, 12 characters show
				// "488字".
				tv_num.setText(500 - s.length() + "字");
			}
		});
		tv_address = (TextView) findViewById(R.id.tv_address);
		// This is the same address value that fatie sends as the address parameter.
		tv_address.setText(OkitApplication.address);

		fatie_gv = (GridView) findViewById(R.id.fatie_gv);
		adapter = new PicAdapter();
		fatie_gv.setAdapter(adapter);
		fatie_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// The cell at bmp.size() is the add cell, which getCount only provides below
				// MAX_PICS. Any lower position is a picture.
				if (position == Bimp.bmp.size()) {
					// 添加图片
					startActivity(new Intent(E2_Activity_Fatie.this, TestPicActivity.class));
				} else {
					AbDialogUtil.showAlertDialog(E2_Activity_Fatie.this, "提示", "删除这张图片？",
							new AbAlertDialogFragment.AbDialogOnClickListener() {
								@Override
								public void onPositiveClick() {
									// The same index is removed from both lists and max is
									// decremented, so all three stay consistent and onRestart does
									// not decode anything again.
									Bimp.drr.remove(position);
									Bimp.bmp.remove(position);
									Bimp.max--;
									adapter.notifyDataSetChanged();
								}

								@Override
								public void onNegativeClick() {
								}
							});
				}
			}
		});
	}

	/**
	 * 发送前检查用户是否填写内容或选择图片
	 */
	private boolean checkFormat() {
		content = edt_content.getText().toString();
		// The post is refused only when the text is empty and no picture is picked;
		// whitespace-only text passes.
		if (content.equalsIgnoreCase("") && Bimp.drr.size() < 1) {
			ToastUtils.makeTextLong(this.getApplicationContext(), "说点什么吧~");
			return false;
		}
		return true;
	}

	private void fatie() {
		if (!checkFormat()) {
			return;
		}
		RequestParams params = new RequestParams();
		params.put("cid", OkitApplication.cid);
		params.put("address", OkitApplication.address);
		params.put("city_id", OkitApplication.city_id);
		try {
			// UTF-8 is always supported, so the catch is not expected to run. If it did, the
			// request would go without a content parameter.
			params.put("content", URLEncoder.encode(content, "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		params.put("securityKey", OkitApplication.securityKey);
		// 上传压缩后的图片，依次为 img0、img1……
		String time = "" + System.currentTimeMillis();
		try {
			for (int i = 0; i < Bimp.bmp.size(); i++) {
				String name = "fatie_" + time + "_" + i;
				FileUtils.saveBitmap(Bimp.bmp.get(i), name);
				// This path must match what saveBitmap writes: SDPATH, which ends in "/", plus the
				// name plus ".JPEG".
				params.put("img" + i, new File(FileUtils.SDPATH + name + ".JPEG"));
			}
		} catch (IOException e) {
			e.printStackTrace();
			ToastUtils.makeTextLong(this.getApplicationContext(), "图片保存失败");
			return;
		}

		KuwoRestClient.post(UrlUtils.FaTie(), params, this, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				showProgressDialog();
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, String result) {
				super.onSuccess(statusCode, result);
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(result);
					ToastUtils.makeTextLong(E2_Activity_Fatie.this.getApplicationContext(),
							jsonObject.getString("message"));
					// The server message is shown for any status, but only status 1 counts as
					// success.
					if (jsonObject.getInt("status") == 1) {
						// 让帖子列表回来时刷新
						SuccessActivity.isNeedRef = true;
						JumperUtils.JumpTo(E2_Activity_Fatie.this, SuccessActivity.class);
						E2_Activity_Fatie.this.onFinished();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String result) {
				super.onFailure(error, result);
				dismissProgressDialog();
				// On failure the screen stays open with its text and pictures, so the user can
				// send again.
				ToastUtils.makeTextLong(E2_Activity_Fatie.this.getApplicationContext(), "发送失败");
			}
		});
	}

	/**
	 * 已选图片，最后一格为添加按钮（满 TestPicActivity.MAX_PICS 张时不显示）
	 */
	private class PicAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The add cell is counted only while fewer than MAX_PICS pictures are picked. For
			// example, 3 pictures give 4 cells, and 9 pictures give 9 cells.
			if (Bimp.bmp.size() < TestPicActivity.MAX_PICS) {
				return Bimp.bmp.size() + 1;
			}
			return Bimp.bmp.size();
		}

		@Override
		public Object getItem(int position) {
			// The add cell has no item, so it returns null.
			return position < Bimp.bmp.size() ? Bimp.bmp.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.testpic_item_cell, parent, false);
			}
			ImageView iv = (ImageView) convertView.findViewById(R.id.testpic_item_iv);
			TextView name = (TextView) convertView.findViewById(R.id.testpic_item_name);
			if (position < Bimp.bmp.size()) {
				Bitmap bm = Bimp.bmp.get(position);
				iv.setImageBitmap(bm);
				name.setVisibility(View.GONE);
			} else {
				// convertView may be a recycled picture cell, so its bitmap is cleared before
				// showing the add label.
				iv.setImageBitmap(null);
				name.setVisibility(View.VISIBLE);
				name.setText("+ 添加图片");
			}
			return convertView;
		}
	}
}
