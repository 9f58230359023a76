/*
 * Shows the signed-in user's profile screen: stored values are read once from PubSharedPreferences
 * into fields and views, and each row either opens an editor activity, opens a dialog, or starts a
 * server request. Changing the avatar is a chain of activity results: the chooser launches the
 * album picker or the camera, both lead to CropImageActivity, and the crop result both uploads the
 * file through setAvatar and shows it locally. mCurrentPhotoFile is shared between doTakePhoto and
 * onActivityResult and kept across process death through the saved instance state. Gender changes
 * are posted by modifySex, and logging out goes through the IM kit's login service before the
 * stored key and uid are cleared.
 */
package com.rendavio.activity.myhome;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbDialogUtil;
import com.ab.util.AbFileUtil;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.fundamental.widget.WxAlertDialog;
import com.alibaba.mobileim.login.YWLoginState;
import com.rendavio.R;
import com.rendavio.activity.myhome.bank.D16_RealnameAuthAct;
import com.rendavio.base.BaseActivity;
import com.rendavio.base.OkitApplication;
import com.rendavio.openim.sample.LoginSampleHelper;
import com.rendavio.util.JumperUtils;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.PubSharedPreferences;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.rendavio.widget.CircleImageView;
import com.rendavio.widget.MyDialog;
import com.rendavio.widget.MyDialog.DialogItemClickListener;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonInfoAct extends BaseActivity implements OnClickListener {

	private RelativeLayout bindphone_rl, hudong_nickname_rl, quit_rl,
			change_loginpassword_rl, xingming_rl, xingbie_rl;
	private ImageView back_iv;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private CircleImageView personal_photo;
	private TextView person_info_phone, person_nickname, hudong_nickname_tv,
			person_sex, person_realname;
	/**
	 * Chooser layout, inflated once in initView and handed to AbDialogUtil.showFragment on every
	 * tap of the photo; each of its buttons closes the dialog with removeDialog before doing
	 * anything else.
	 */
	private View mAvatarView = null;
	private File PHOTO_DIR = null;
	/**
	 * Set by doTakePhoto just before the camera starts, and read back for CAMERA_WITH_DATA, so it
	 * has to outlive the whole camera round trip.
	 */
	private File mCurrentPhotoFile;
	private String mFileName;

	/**
	 * All five request codes share the switch in onActivityResult, so these three must stay
	 * distinct from each other and from the FLAG_ values 1 and 2.
	 */
	private static final int PHOTO_PICKED_WITH_DATA = 3021;

	private static final int CAMERA_CROP_DATA = 3022;

	private static final int CAMERA_WITH_DATA = 3023;

	/**
	 * Request codes for ModifyData; either result returns the edited text in the "editdata" extra.
	 */
	private static final int FLAG_CHANGE_REALNAME = 1;
	private static final int FLAG_CHANGE_NICKNAME = 2;

	private String securityKey = "";
	/**
	 * Path of the cropped image taken from the crop result; setAvatar reads it, so it must be
	 * assigned before setAvatar runs.
	 */
	private String pathString;
	private String avatar = "";
	private String nickname = "";
	private String hudong_nickname = "";
	private String mobile = "";
	private String sex = "";
	private String realname = "";
	private String location_text = "";
	/**
	 * Replaced with a new Bundle on each click that uses it, so no extras carry over from an
	 * earlier click.
	 */
	private Bundle bundle = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.d06_myinfo_layout);
		// The camera's file survives the process being killed while the camera is in front.
		if (savedInstanceState != null) {
			mCurrentPhotoFile = (File) savedInstanceState.getSerializable("mCurrentPhotoFile");
		}
		// Must run after setContentView, because initView looks up every view with findViewById.
		initView();
	};

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("mCurrentPhotoFile", mCurrentPhotoFile);
	}

	private void initView() {
		setHeaderTitle("个人信息");
		registerOnBack();
		imageLoader = ImageLoader.getInstance();
		// The default icon covers three cases: loading, an empty Uri (for example no stored
		// avatar), and a failed load. RGB_565 stores 2 bytes per pixel instead of 4.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.myhome_default_icon)
				.showImageForEmptyUri(R.drawable.myhome_default_icon)
				.showImageOnFail(R.drawable.myhome_default_icon)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// These values are read only once, here; later edits made on this screen update only the
		// TextViews, not these fields.
		avatar = PubSharedPreferences.getUserValue(this, "avatar", "String");
		nickname = PubSharedPreferences.getUserValue(this, "username", "String");

		hudong_nickname = PubSharedPreferences.getUserValue(this, "nickname",
				"String");
		mobile = PubSharedPreferences.getUserValue(this, "mobile", "String");
		sex = PubSharedPreferences.getUserValue(this, "sex", "String");
		realname = PubSharedPreferences.getUserValue(this, "realname", "String");
		location_text = PubSharedPreferences.getUserValue(this,
				"location_text", "String");
		securityKey = PubSharedPreferences.getUserValue(
				getApplicationContext(), "securityKey", "String");

		personal_photo = (CircleImageView) findViewById(R.id.personal_photo);
		personal_photo.setOnClickListener(this);
		imageLoader.displayImage(avatar, personal_photo, options);

		person_nickname = (TextView) findViewById(R.id.person_nickname);
		person_nickname.setText(nickname);

		hudong_nickname_tv = (TextView) findViewById(R.id.hudong_nickname_tv);
		hudong_nickname_tv.setText(hudong_nickname);
		person_info_phone = (TextView) findViewById(R.id.person_info_phone);
		person_info_phone.setText(mobile);

		back_iv = (ImageView) findViewById(R.id.back_iv);
		back_iv.setOnClickListener(this);
		bindphone_rl = (RelativeLayout) findViewById(R.id.bindphone_rl);
		bindphone_rl.setOnClickListener(this);
		hudong_nickname_rl = (RelativeLayout) findViewById(R.id.hudong_nickname_rl);
		hudong_nickname_rl.setOnClickListener(this);
		person_sex = (TextView) findViewById(R.id.person_sex);
		// Only "0" shows 男. Any other value, including null or empty, shows 女, which matches the
		// "0"/"1" values modifySex sends.
		if (sex != null && sex.equalsIgnoreCase("0")) {
			person_sex.setText("男");
		} else {
			person_sex.setText("女");
		}

		person_realname = (TextView) findViewById(R.id.person_realname);
		person_realname.setText(realname);

		quit_rl = (RelativeLayout) findViewById(R.id.quit_rl);
		quit_rl.setOnClickListener(this);
		change_loginpassword_rl = (RelativeLayout) findViewById(R.id.change_loginpassword_rl);
		change_loginpassword_rl.setOnClickListener(this);
		xingming_rl = (RelativeLayout) findViewById(R.id.xingming_rl);
		xingming_rl.setOnClickListener(this);
		xingbie_rl = (RelativeLayout) findViewById(R.id.xingbie_rl);
		xingbie_rl.setOnClickListener(this);

		mAvatarView = mInflater.inflate(R.layout.choose_avatar, null);
		String photo_dir = AbFileUtil.getImageDownFullDir();

		// When no image directory is reported, the user gets a toast and PHOTO_DIR stays null.
		if (AbStrUtil.isEmpty(photo_dir)) {
			AbToastUtil.showToast(this, "存储卡不存在");
		} else {
			PHOTO_DIR = new File(photo_dir);
		}

		Button albumButton = (Button) mAvatarView
				.findViewById(R.id.choose_album);
		Button camButton = (Button) mAvatarView.findViewById(R.id.choose_cam);
		Button cancelButton = (Button) mAvatarView
				.findViewById(R.id.choose_cancel);

		albumButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The chooser is dismissed before the picker starts, so it is not left on screen
				// when the user returns.
				AbDialogUtil.removeDialog(v.getContext());
				try {
					// The Uri in the picker's result is resolved to a file path by getPath in
					// onActivityResult.
					Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT,
							null);

					getAlbum.setType("image/*");

					startActivityForResult(getAlbum, PHOTO_PICKED_WITH_DATA);
				} catch (ActivityNotFoundException e) {
					AbToastUtil.showToast(PersonInfoAct.this, "没有找到照片");

				}

			}
		});

		camButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(v.getContext());
				doPickPhotoAction();

			}
		});

		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(v.getContext());

			}
		});

	}

	/**
	 * Sends a multipart POST with the image file under "img" plus securityKey. On success it
	 * toasts the server's "message", then reads the nested string data.userinfo.avatar from a
	 * response shaped like {"message":..,"data":{"userinfo":{"avatar":..}}} and stores it under
	 * "avatar". If any key is missing, the JSONException is printed after the toast and the stored
	 * avatar stays unchanged.
	 */
	private void setAvatar() {
		RequestParams params = new RequestParams();
		try {
			// If the file does not exist, the exception is only printed and the request still goes
			// out carrying just securityKey.
			params.put("img", new File(pathString));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		params.put("securityKey", securityKey);
		KuwoRestClient.post(UrlUtils.setAvatar(), params, this,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, String content) {

						super.onSuccess(statusCode, content);
						try {
							JSONObject json = new JSONObject(content);
							ToastUtils.makeTextLong(
									PersonInfoAct.this.getApplicationContext(),
									json.getString("message"));
							String dataString = json.getString("data");
							// getString on an object value returns its JSON text, so each level is
							// parsed again into a new JSONObject.
							JSONObject jsonObject_data = new JSONObject(
									dataString);
							String userinfoString = jsonObject_data
									.getString("userinfo");
							JSONObject jsonObject_userinfo = new JSONObject(
									userinfoString);
							String avatarString = jsonObject_userinfo
									.getString("avatar");
							PubSharedPreferences.setUserValue(PersonInfoAct.this,
									"avatar", avatarString, "String");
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

	private void doPickPhotoAction() {
		// The camera writes its output to external storage, so the camera is only started when
		// that storage is mounted.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			doTakePhoto();
		} else {
			AbToastUtil.showToast(this, "没有可用的存储卡");
		}
	}

	protected void doTakePhoto() {
		try {
			// A millisecond timestamp gives each capture a new file name, so an earlier photo is
			// not overwritten.
			mFileName = System.currentTimeMillis() + ".jpg";
			mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
			// With EXTRA_OUTPUT set, the camera writes the full image to this file and the result
			// intent need not carry any data, so CAMERA_WITH_DATA reads mCurrentPhotoFile instead
			// of the intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(mCurrentPhotoFile));
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (Exception e) {
			AbToastUtil.showToast(this, "未找到系统相机程序");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent mIntent) {
		// Cancelled or failed results are ignored for every request code.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {

			case FLAG_CHANGE_REALNAME:
				String editdataString = mIntent.getStringExtra("editdata");
				person_realname.setText(editdataString);
				break;
			case FLAG_CHANGE_NICKNAME:
				String editdataStrings = mIntent.getStringExtra("editdata");
				hudong_nickname_tv.setText(editdataStrings);
				break;
			// The album and camera paths both feed CropImageActivity with the "PATH" extra and
			// come back as CAMERA_CROP_DATA carrying the "PATHS" extra.
			case PHOTO_PICKED_WITH_DATA:
				Uri originalUri = mIntent.getData();
				String currentFilePath = getPath(originalUri);
				if (!AbStrUtil.isEmpty(currentFilePath)) {
					Intent intent = new Intent(PersonInfoAct.this,
							CropImageActivity.class);
					intent.putExtra("PATH", currentFilePath);
					startActivityForResult(intent, CAMERA_CROP_DATA);

				} else {
					AbToastUtil.showToast(this, "未在存储卡中找到这个文件");
				}
				break;
			case CAMERA_CROP_DATA:
				String path = mIntent.getStringExtra("PATHS");
				pathString = mIntent.getStringExtra("PATHS");
				// The upload starts before the local decode. The view shows the local cropped file
				// rather than the URL the server returns.
				setAvatar();
				Bitmap bitmap = getLoacalBitmap(path);
				personal_photo.setImageBitmap(bitmap);
				break;

			case CAMERA_WITH_DATA:
				// Relies on mCurrentPhotoFile having been set by doTakePhoto, or restored in
				// onCreate if the process was killed meanwhile.
				String currentFilePath2 = mCurrentPhotoFile.getPath();

				Intent intent2 = new Intent(PersonInfoAct.this,
						CropImageActivity.class);
				intent2.putExtra("PATH", currentFilePath2);
				startActivityForResult(intent2, CAMERA_CROP_DATA);
				break;
			}
		}
	}

	/**
	 * Decodes the whole file at full size. Returns null when the file is missing.
	 */
	public static Bitmap getLoacalBitmap(String url) {
		try {
			FileInputStream fis = new FileInputStream(url);
			return BitmapFactory.decodeStream(fis);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Resolves a content Uri to a file path through the MediaStore DATA column, reading only the
	 * first row. Returns null when the Uri has no authority, no DATA column or no row, and the
	 * caller then shows a "file not found" toast.
	 */
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		String path = null;
		// A Uri without an authority, such as a plain file Uri, skips the query, so null is
		// returned.
		if(!AbStrUtil.isEmpty(uri.getAuthority())){
			// managedQuery ties the cursor to this activity's lifecycle, so it is not closed here.
			Cursor cursor = managedQuery(uri, projection, null, null, null);
			int column_index = cursor
					.getColumnIndex(MediaStore.Images.Media.DATA);
			if (column_index >= 0 && cursor.moveToFirst()) {
				path = cursor.getString(column_index);
			}
		}		
		return path;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_iv:
			finish();
			break;
		case R.id.personal_photo:
			AbDialogUtil.showFragment(mAvatarView);

			break;
		case R.id.hudong_nickname_rl:
			bundle = new Bundle();
			String flags = "edit_nickname";
			// The array is laid out as [title, current value, flag], passed under "Data"; the flag
			// tells ModifyData which field it is editing. The realname row uses the same layout.
			String[] strs = new String[] { "更改昵称", hudong_nickname, flags };
			bundle.putStringArray("Data", strs);
			JumperUtils.JumpToForResult(this, ModifyData.class, bundle,
					FLAG_CHANGE_NICKNAME);
			break;
		case R.id.xingming_rl:
			bundle = new Bundle();
			String flag = "edit_realname";
			String[] str = new String[] { "更改姓名", realname, flag };
			bundle.putStringArray("Data", str);
			JumperUtils.JumpToForResult(this, ModifyData.class, bundle,
					FLAG_CHANGE_REALNAME);
			break;
		case R.id.xingbie_rl:
			// The label changes at once, before the server replies. 男 sends "0" and any other
			// choice sends "1".
			MyDialog.ShowDialog(this, "请选择性别", new String[] { "男", "女" },
					new DialogItemClickListener() {

						@Override
						public void confirm(String result) {
							if (result.equalsIgnoreCase("男")) {
								person_sex.setText("男");
								modifySex("0");
							} else {
								person_sex.setText("女");
								modifySex("1");
							}
						}
					});
			break;
		case R.id.bindphone_rl:
			// When OkitApplication.card is null or empty, the user is sent to real-name
			// authentication instead of the phone update screen.
			if (OkitApplication.card != null
					&& !OkitApplication.card.equalsIgnoreCase("")) {
				JumperUtils.JumpTo(this, D22_UpdatePhoneAct.class);
			} else {
				bundle = new Bundle();
				bundle.putString("title", "实名认证");
				JumperUtils.JumpTo(this, D16_RealnameAuthAct.class, bundle);
			}
			break;
		case R.id.change_loginpassword_rl:
			JumperUtils.JumpTo(this, D23_ChangePasswordAct.class);
			break;
		case R.id.quit_rl:
			showAlertDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Posts the new gender with securityKey. Only a parsable response stores it under "sex", so
	 * the next initView shows it; on failure the label already changed stays as is while the
	 * stored value stays old.
	 */
	private void modifySex(final String sex) {
		RequestParams params = new RequestParams();
		params.put("gender", sex);
		params.put("securityKey", securityKey);
		KuwoRestClient.post(UrlUtils.ModifyUserInfo(), params, this,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						try {
							JSONObject jsonObject = new JSONObject(content);
							ToastUtils.makeTextLong(
									PersonInfoAct.this.getApplicationContext(),
									jsonObject.getString("message"));
							PubSharedPreferences.setUserValue(
									PersonInfoAct.this.getApplicationContext(),
									"sex", sex, "String");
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

	private void showAlertDialog() {
		AlertDialog.Builder builder = new WxAlertDialog.Builder(this);
		// setCancelable(false) means only the two buttons can close the dialog.
		builder.setMessage(getResources().getString(R.string.quit_confirm))
				.setCancelable(false)
				.setPositiveButton(R.string.confirm,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								logout();
							}
						})
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});
		AlertDialog dialog = builder.create();
		if (!dialog.isShowing())
			dialog.show();

	}

	/**
	 * Logs out of the IM service first. Only on success does it clear securityKey and uid in
	 * preferences and in OkitApplication, set RESULT_OK for the caller, and finish. On error it
	 * only shows a toast and leaves local state untouched.
	 */
	public void logout() {
		IYWLoginService mLoginService = LoginSampleHelper.getInstance()
				.getIMKit().getLoginService();

		mLoginService.logout(new IWxCallback() {

			@Override
			public void onSuccess(Object... arg0) {
				Toast.makeText(OkitApplication.getContext(), "退出成功",
						Toast.LENGTH_SHORT).show();
				LoginSampleHelper.getInstance().setAutoLoginState(
						YWLoginState.idle);
				PubSharedPreferences.setUserValue(PersonInfoAct.this,
						"securityKey", "", "String");
				PubSharedPreferences.setUserValue(PersonInfoAct.this, "uid",
						"", "String");
				OkitApplication.uid = "";
				OkitApplication.securityKey = "";
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				PersonInfoAct.this.finish();

			}

			@Override
			public void onProgress(int arg0) {

			}

			@Override
			public void onError(int arg0, String arg1) {
				Toast.makeText(OkitApplication.getContext(), "退出失败,请重新登录",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

}
