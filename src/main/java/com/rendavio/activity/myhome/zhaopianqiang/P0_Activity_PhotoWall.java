/*
 * Shows a grid of a user's photos fetched from the server for the uid passed in the intent, with
 * type (default 1) choosing between an editable mode and a view-only mode. In editable mode,
 * tapping a cell opens an add-photo popup or a view/delete dialog; in view-only mode, tapping
 * opens the photo browser at the tapped index. Camera shots are queued as paths in the shared
 * Bimp.drr list. On restart, a queued list is compressed on a worker thread into files, and a
 * message to the UI-thread handler triggers a multipart upload. A successful upload reloads the
 * grid and clears the shared queue.
 */
package com.rendavio.activity.myhome.zhaopianqiang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rendavio.R;
import com.rendavio.activity.hudong.img.Bimp;
import com.rendavio.activity.hudong.img.FileUtils;
import com.rendavio.activity.hudong.img.TestPicActivity;
import com.rendavio.activity.main.MyPhotoBroserActivity;
import com.rendavio.adapter.P0_Adapter_PhotoWall;
import com.rendavio.base.BaseActivity;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.BaseBean;
import com.rendavio.bean.P0_Bean_PhotoWall;
import com.rendavio.bean.list.P0_List_PhotoWall;
import com.rendavio.util.JumperUtils;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.rendavio.widget.MyDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 照片墙
 * 
 */
public class P0_Activity_PhotoWall extends BaseActivity {
	private GridView gv_img;
	private P0_Adapter_PhotoWall adapter;
	private Intent mIntent;
	/**
	 * Read from the intent with a default of 1; only 1 enables the add and delete handling in the
	 * click listener.
	 */
	private int type = 1;
	private TextView tv_num;
	private String uid = "";
	/**
	 * Kept parallel to list, with the same index for the same photo: initeDate refills both
	 * together and delPic removes from both at one index, so the browser's page number matches.
	 */
	private ArrayList<String> smallImageUrl = new ArrayList<String>();
	private static final int TAKE_PICTURE = 0x000000;
	/**
	 * Set in OpenCamera to the file the camera is asked to write, and read in onActivityResult to
	 * queue it.
	 */
	private String path = "";
	private ArrayList<String> picList = null;
	private ArrayList<P0_List_PhotoWall> list = new ArrayList<P0_List_PhotoWall>();
	private P0_Bean_PhotoWall bean;
	/**
	 * Local paths of compressed copies waiting for upload, filled on a worker thread and cleared
	 * after a successful upload and before each compression.
	 */
	private ArrayList<String> myPic = new ArrayList<String>();
	/**
	 * Created during activity construction on the main thread, so upLoadpic runs there when the
	 * worker thread in loading posts what = 1.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				upLoadpic();
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.p0_activity_photowall);
		mIntent = getIntent();
		type = mIntent.getIntExtra("type", 1);
		uid = mIntent.getStringExtra("uid");
		initView();
		initeDate();
	}

	private void initeDate() {
		// Always requests page 1 of the list for uid.
		KuwoRestClient.get(UrlUtils.getPiclist(uid, 1, OkitApplication.securityKey), this,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						showProgressDialog();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						dismissProgressDialog();
						try {
							JSONObject json = new JSONObject(content);
							// Only status 1 replaces the contents; list and smallImageUrl are
							// cleared and refilled in the same pass so their indices stay aligned.
							if (json.getInt("status") == 1) {
								bean = JSON.parseObject(content, P0_Bean_PhotoWall.class);
								list.clear();
								smallImageUrl.clear();
								list.addAll(bean.getList());
								for (int i = 0; i < list.size(); i++) {
									smallImageUrl.add(list.get(i).getPic());
								}
								tv_num.setText("照片(" + list.size() + ")");
								adapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						dismissProgressDialog();
					}
				});
	}

	private void initView() {
		registerOnBack();
		setHeaderTitle("照片");
		gv_img = (GridView) findViewById(R.id.gv_img);
		adapter = new P0_Adapter_PhotoWall(P0_Activity_PhotoWall.this, list, type);
		gv_img.setAdapter(adapter);
		gv_img.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (type == 1) {
					// While the adapter holds fewer than 21 cells, cell 0 opens the add popup and
					// other cells shift down by one, so tapping cell 3 acts on photo index 2. At
					// 21 or more, cells map directly to photo indices.
					if (adapter.getCount() < 21) {
						if (position == 0) {
							new PopupWindows(P0_Activity_PhotoWall.this, gv_img);
						} else {
							showMyDialog(position - 1);
						}
					} else {
						showMyDialog(position);
					}
				} else {
					// 查看大图
					Bundle bundle = new Bundle();
					bundle.putInt("page", position);
					bundle.putStringArrayList("picList", smallImageUrl);
					JumperUtils.JumpTo(P0_Activity_PhotoWall.this, MyPhotoBroserActivity.class, bundle);
				}
			}
		});
		tv_num = (TextView) findViewById(R.id.tv_num);
	}

	protected void showMyDialog(final int position) {
		MyDialog.ShowDialog(P0_Activity_PhotoWall.this, "", new String[] { "查看原图", "删除" },
				R.color.dialog_text_color, new MyDialog.DialogItemClickListener() {

					@Override
					public void confirm(String result) {
						// Only the first label is matched; any other choice from the dialog
						// deletes.
						if (result.equalsIgnoreCase("查看原图")) {
							Bundle bundle = new Bundle();
							bundle.putInt("page", position);
							bundle.putStringArrayList("picList", smallImageUrl);
							JumperUtils.JumpTo(P0_Activity_PhotoWall.this, MyPhotoBroserActivity.class, bundle);
						} else {
							delPic(position);
						}
					}
				});
	}

	protected void delPic(final int pos) {
		// pos indexes list for the photo id; on status 1 the same index is removed from both lists
		// and the count label is refreshed.
		KuwoRestClient.get(UrlUtils.delPic(list.get(pos).getId(), OkitApplication.securityKey), this,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						showProgressDialog();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						dismissProgressDialog();
						BaseBean bean = JSON.parseObject(content, BaseBean.class);
						// The server message is toasted whatever the status, so a refused delete
						// still tells the user why.
						ToastUtils.makeTextLong(getApplicationContext(), bean.getMessage());
						if (bean.getStatus() == 1) {
							list.remove(pos);
							smallImageUrl.remove(pos);
							adapter.notifyDataSetChanged();
							tv_num.setText("照片(" + list.size() + ")");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						dismissProgressDialog();
					}
				});
	}

	/**
	 * Shows itself from its constructor, so creating an instance, as the click listener does, is
	 * enough to open it; each of the three buttons dismisses it after acting.
	 */
	public class PopupWindows extends PopupWindow {
		public PopupWindows(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.item_popupwindows, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));

			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.FILL_PARENT);
			// A background is set so that, with focus and outside touch enabled, touching outside
			// the window dismisses it.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
			bt1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					OpenCamera();
					dismiss();
				}
			});
			bt2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(P0_Activity_PhotoWall.this, TestPicActivity.class);
					startActivity(intent);
					dismiss();
				}
			});
			bt3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});
		}

		protected void OpenCamera() {
			Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The file is named by the current time in milliseconds under /myimage/ on external
			// storage, and its path is stored before the camera starts so the result can be
			// matched to it.
			File file = new File(Environment.getExternalStorageDirectory() + "/myimage/", String.valueOf(System
					.currentTimeMillis()) + ".jpg");
			path = file.getPath();
			Uri imageUri = Uri.fromFile(file);
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(openCameraIntent, TAKE_PICTURE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK queues the path; a cancelled capture adds nothing to Bimp.drr.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case TAKE_PICTURE:
				Bimp.drr.add(path);
				break;
			}
		}
	}

	private void loading() {
		// Cleared before the worker starts so each run uploads only the files it produces.
		myPic.clear();
		new Thread(new Runnable() {
			public void run() {
				for (int i = 0; i < Bimp.drr.size(); i++) {
					try {
						String path = Bimp.drr.get(i);
						System.out.println(path);
						Bitmap bm = Bimp.revitionImageSize(path);
						Bimp.bmp.add(bm);
						// Takes the text between the last "/" and the last ".", so
						// "/sdcard/myimage/123.jpg" gives "123" and the upload path
						// FileUtils.SDPATH + "123.JPEG".
						String newStr = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
						FileUtils.saveBitmap(bm, "" + newStr);
						myPic.add(FileUtils.SDPATH + newStr + ".JPEG");
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// Sent once after every queued path has been tried, even if some failed.
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		}).start();
	}

	private void upLoadpic() {
		RequestParams params = new RequestParams();
		// Parts are named img0, img1, and so on, in the order of myPic.
		for (int i = 0; i < myPic.size(); i++) {
			params.addBodyParameter("img" + i, new File(myPic.get(i)));
		}
		params.addBodyParameter("securityKey", OkitApplication.securityKey);
		HttpUtils sHttpUtils = new HttpUtils();
		sHttpUtils.send(HttpRequest.HttpMethod.POST, UrlUtils.AddPic(), params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				showProgressDialog();
				super.onStart();
			}

			@Override
			public void onFailure(HttpException error, String content) {
				// On failure the pending lists are left as they are, so the next onRestart
				// compresses and uploads the queue again.
				dismissProgressDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				dismissProgressDialog();
				JSONObject obj;
				try {
					// If the reply is not valid JSON, the exception skips the reload and the
					// clearing, so Bimp.drr keeps its paths for the next onRestart.
					obj = new JSONObject(response.result);
					ToastUtils.makeTextLong(getApplicationContext(), obj.getString("message"));
					initeDate();
					myPic.clear();
					Bimp.drr.clear();
					// The shared queue state is reset only after a parsed reply, together with
					// clearing Bimp.drr.
					Bimp.max = 0;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onRestart() {
		// Starts the compress-and-upload chain only when something is queued in Bimp.drr.
		if (Bimp.drr.size() > 0) {
			loading();
		}
		super.onRestart();
	}
}
