/*
 * A form that adds or edits a product. It is in edit mode when the intent carries PRODUCT_PID,
 * which prefills the fields and shows the current logo from its URL. Tapping the picture lets the
 * user pick an image, kept in logoUri. save checks the name and price, then posts everything as
 * one request to the add or update URL chosen by pid. A state of "success" finishes with
 * RESULT_OK.
 */
package com.rendavio.activity.myhome;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendavio.R;
import com.rendavio.base.BaseActivity;
import com.rendavio.base.OkitApplication;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加/编辑产品。编辑时 D11_ProductManageAct 传入 PRODUCT_PID 等产品信息。
 */
public class AddMyShop extends BaseActivity implements View.OnClickListener {

	/**
	 * The request code that onActivityResult matches to recognise the picked image.
	 */
	private static final int PHOTO_PICKED_WITH_DATA = 3021;

	private EditText product_name_et;
	private EditText product_price_et;
	private EditText product_pay_et;
	private EditText product_content_et;
	private ImageView product_logo_iv;
	private TextView product_save_tv;

	/**
	 * Empty means add mode. It is set only from the PRODUCT_PID extra and decides both the pid
	 * parameter and the URL.
	 */
	private String pid = "";
	/**
	 * Stays null unless an image pick returns, in which case no product_logo part is sent.
	 */
	private Uri logoUri = null;// 新选的产品图片

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addmyshop_product_layout);
		initView();
	}

	private void initView() {
		registerOnBack();

		product_name_et = (EditText) findViewById(R.id.product_name_et);
		product_price_et = (EditText) findViewById(R.id.product_price_et);
		product_pay_et = (EditText) findViewById(R.id.product_pay_et);
		product_content_et = (EditText) findViewById(R.id.product_content_et);
		product_logo_iv = (ImageView) findViewById(R.id.product_logo_iv);
		product_logo_iv.setOnClickListener(this);
		product_save_tv = (TextView) findViewById(R.id.product_save_tv);
		product_save_tv.setOnClickListener(this);

		Intent intent = getIntent();
		// The mode depends only on PRODUCT_PID being present. Other extras may be null, and
		// setText(null) shows an empty field.
		if (intent.getStringExtra("PRODUCT_PID") != null) {
			pid = intent.getStringExtra("PRODUCT_PID");
			product_name_et.setText(intent.getStringExtra("PRODUCT_NAME"));
			product_price_et.setText(intent.getStringExtra("PRODUCT_PRICE"));
			product_pay_et.setText(intent.getStringExtra("PRODUCT_PAY"));
			product_content_et.setText(intent.getStringExtra("PRODUCT_CONTENT"));
			ImageLoader.getInstance().displayImage(intent.getStringExtra("PRODUCT_LOGO"),
					product_logo_iv, OkitApplication.options_def);
			setHeaderTitle("编辑产品");
		} else {
			setHeaderTitle("添加产品");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.product_logo_iv:
			try {
				Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT, null);
				getAlbum.setType("image/*");
				startActivityForResult(getAlbum, PHOTO_PICKED_WITH_DATA);
			} catch (ActivityNotFoundException e) {
				ToastUtils.makeTextLong(this, "没有找到照片");
			}
			break;
		case R.id.product_save_tv:
			save();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelling, or a result without data, keeps the previous logoUri and preview.
		if (requestCode == PHOTO_PICKED_WITH_DATA && resultCode == RESULT_OK && data != null
				&& data.getData() != null) {
			logoUri = data.getData();
			product_logo_iv.setImageURI(logoUri);
		}
	}

	private void save() {
		// Name and price are trimmed, so whitespace-only input counts as empty.
		String subject = product_name_et.getText().toString().trim();
		String price = product_price_et.getText().toString().trim();
		if (subject.equalsIgnoreCase("")) {
			ToastUtils.makeTextLong(getApplicationContext(), "请输入产品名称");
			return;
		}
		if (price.equalsIgnoreCase("")) {
			ToastUtils.makeTextLong(getApplicationContext(), "请输入产品价格");
			return;
		}

		RequestParams params = new RequestParams();
		params.put("subject", subject);
		params.put("price", price);
		params.put("pay", product_pay_et.getText().toString().trim());
		// The description is sent untrimmed, unlike the other fields.
		params.put("content", product_content_et.getText().toString());
		params.put("securityKey", OkitApplication.securityKey);
		if (!pid.equalsIgnoreCase("")) {
			params.put("pid", pid);
		}
		if (logoUri != null) {
			// 图片以 multipart 文件上传
			try {
				// The opened stream is added as a file part named product_logo.jpg. If the URI
				// cannot be opened, nothing is sent.
				params.put("product_logo", getContentResolver().openInputStream(logoUri), "product_logo.jpg");
			} catch (FileNotFoundException e) {
				ToastUtils.makeTextLong(getApplicationContext(), "未找到这张图片");
				return;
			}
		}

		// pid picks the endpoint: empty goes to addProduct, otherwise to updateProduct.
		String url = pid.equalsIgnoreCase("") ? UrlUtils.addProduct() : UrlUtils.updateProduct();
		KuwoRestClient.post(url, params, this, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(content);
					ToastUtils.makeTextLong(getApplicationContext(), jsonObject.getString("message"));
					// 与删除产品相同，state 为 success 表示成功
					if (jsonObject.getString("state").equalsIgnoreCase("success")) {
						// Lets a caller that started this screen for a result see that the save
						// succeeded.
						setResult(RESULT_OK);
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// On failure only the dialog closes; no toast appears and the form stays as
				// filled.
				dismissProgressDialog();
			}
		});
	}
}
