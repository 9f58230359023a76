/*
 * Builds a screen for writing a post that carries a recorded video and an optional red-packet
 * reward, then uploads it. Tapping record_iv opens the Qupai recorder. onActivityResult shows the
 * thumbnail, moves the video and thumbnail to the fixed paths in Constant, and sets recorded.
 * btn_set opens a popup where setJifen checks the amount and count against the stored points and
 * keeps them in numString and total. The header's send button runs fatie. fatie calls checkFormat
 * first and then posts the text, location, reward values and both files as one multipart request.
 */
package com.rendavio.activity.hudong;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.fragment.AbAlertDialogFragment;
import com.ab.util.AbDialogUtil;
import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.callback.FailureCallback;
import com.rendavio.R;
import com.rendavio.activity.hudong.img.Bimp;
import com.rendavio.base.BaseActivity;
import com.rendavio.base.OkitApplication;
import com.rendavio.openim.common.Constant;
import com.rendavio.qupai.RecordResult;
import com.rendavio.qupai.RequestCode;
import com.rendavio.util.CustomTextWatcher;
import com.rendavio.util.PubSharedPreferences;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.duanqu.qupai.sdk.android.QupaiService;
import com.google.common.io.Files;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class E2_Activity_Fatie_video extends BaseActivity implements OnClickListener {
    private EditText edt_content;// 内容
    private TextView tv_num;
    private ImageView iv_del;// 设置删除
    private TextView tv_hudong_total;// 设置显示总额
    private TextView tv_hudong_time;// 设置显示包数
    private View fl_setting;
    /**
     * Starts as "0" and is only replaced by setJifen or cleared by the delete and cancel paths.
     * fatie treats an empty value as "no reward".
     */
    private String total = "0";
    private String content = "";
    private TextView btn_set;
    private EditText et_time;
    private EditText tv_total;
    private TextView tv_address;
    private ImageView record_iv;
    private Button btn_ok;
    private Button btn_cancel;
    private View pop_window;
    private TextView jifen_tv;
    private String numString = "";
    /** Whether a recording of this screen was moved to the upload paths. */
    private boolean recorded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e2_activity_fatie_video);
        initView();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // 标题栏右侧设置
        this.setHeaderTitle("发帖");
        this.registerOnBack(true);
        // The header's send button is the only path into fatie.
        this.setHeaderRightBtn("发送", 0, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 发送
                fatie();
            }
        });
        iv_del = (ImageView) findViewById(R.id.iv_del);
        iv_del.setOnClickListener(this);
        tv_hudong_total = (TextView) findViewById(R.id.tv_hudong_total);
        tv_hudong_time = (TextView) findViewById(R.id.tv_hudong_time);
        fl_setting = findViewById(R.id.fl_setting);

        record_iv = (ImageView) findViewById(R.id.record_iv);
        record_iv.setOnClickListener(this);

        tv_num = (TextView) findViewById(R.id.tv_num);
        edt_content = (EditText) findViewById(R.id.edt_content);
        edt_content.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {
                // The counter only displays 500 minus the current length, so 120 characters show
                // "380字". It does not stop typing past 500.
                tv_num.setText(500 - s.length() + "字");
            }
        });
        // 积分设置弹窗
        pop_window = mInflater.inflate(R.layout.e2_pop_setcoins, null);
        tv_total = (EditText) pop_window.findViewById(R.id.tv_total);
        tv_total.addTextChangedListener(new CustomTextWatcher(tv_total));
        btn_ok = (Button) pop_window.findViewById(R.id.btn_ok);
        btn_cancel = (Button) pop_window.findViewById(R.id.btn_cancel);
        btn_ok.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        jifen_tv = (TextView) pop_window.findViewById(R.id.jifen_tv);
        // The balance is read from preferences only when the screen is created, so it does not
        // change while the screen stays open.
        jifen_tv.setText("当前剩余金额 ¥ " + PubSharedPreferences.getUserValue(this, "price", "String"));
        btn_set = (TextView) findViewById(R.id.btn_set);
        btn_set.setOnClickListener(this);
        et_time = (EditText) pop_window.findViewById(R.id.et_time);

        // The empty listener makes the popup root clickable, so taps on its blank area land there
        // and do nothing.
        pop_window.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        tv_address = (TextView) findViewById(R.id.tv_address);
        // The address is taken from the application's static field when the screen is built. fatie
        // reads the same field again when sending.
        tv_address.setText(OkitApplication.address);

    }

    /**
     * 录制的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK and RESULT_CANCELED are handled. The request code is not checked, so any
        // OK result is treated as a recording.
        if (resultCode == RESULT_OK) {

            RecordResult result = new RecordResult(data);

            String videoPath = result.getPath();

            // Only the first thumbnail entry is used, both for the preview and for the upload.
            String[] thum = result.getThumbnail();

            // getLoacalBitmap returns null when the file cannot be opened, which leaves the
            // preview empty.
            record_iv.setImageBitmap(getLoacalBitmap(thum[0]));

            try {

                // Both moves must succeed before recorded is set. If the video moves but the
                // thumbnail fails, recorded stays false and checkFormat blocks sending.
                Files.move(new File(videoPath), new File(Constant.VIDEOPATH));

                Files.move(new File(thum[0]), new File(Constant.THUMBPATH));

                recorded = true;

            } catch (IOException e) {

                recorded = false;

                Toast.makeText(this, "存储失败", Toast.LENGTH_LONG).show();

                e.printStackTrace();

            }

            // The recorder draft is deleted whether or not the files were moved.
            QupaiService qupaiService = AlibabaSDK.getService(QupaiService.class);

            qupaiService.deleteDraft(getApplicationContext(),

                    data);

        } else if (resultCode == RESULT_CANCELED) {

            Toast.makeText(this, "RESULT_CANCELED", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Opens the file as a stream and decodes it. The result is null when the file is missing or
     * cannot be decoded as an image.
     */
    public static Bitmap getLoacalBitmap(String url) {
        Bitmap bitmap = null;
        try {
            FileInputStream fis = new FileInputStream(url);
            bitmap = BitmapFactory.decodeStream(fis); // 把流转化为Bitmap图片

        } catch (FileNotFoundException e) {
            e.printStackTrace();

        }
        return bitmap;
    }

    @Override
    public void onClick(View v) {
        // One handler serves the activity's views and the popup's buttons, because both register
        // this activity as their listener.
        switch (v.getId()) {
            case R.id.btn_ok:
                // 拿到用户的积分总额跟自己计算后的总积分 判断
                setJifen();
                break;
            case R.id.btn_cancel:
                AbDialogUtil.removeDialog(v.getContext());
                break;
            case R.id.record_iv:
                QupaiService qupaiService = AlibabaSDK.getService(QupaiService.class);
                // The recorder result comes back through onActivityResult. The failure callback
                // only shows the SDK's message and code.
                qupaiService.showRecordPage(E2_Activity_Fatie_video.this, RequestCode.RECORDE_SHOW, true, new FailureCallback() {

                    @Override
                    public void onFailure(int code, String msg) {

                        Toast.makeText(E2_Activity_Fatie_video.this, "onFailure:" + msg + "CODE" + code, Toast.LENGTH_LONG).show();

                    }

                });
                break;
            case R.id.btn_set:
                AbDialogUtil.showFragment(pop_window);
                break;
            case R.id.iv_del:
                // Hides the reward summary and clears both the popup fields and the stored values,
                // so the next send carries empty "num" and "money".
                fl_setting.setVisibility(View.GONE);
                et_time.setText("");
                tv_total.setText("");
                numString = "";
                total = "";
                break;
            default:
                break;
        }

    }

    /**
     * 拿到用户的积分总额跟自己计算后的总积分 判断
     */
    private void setJifen() {
        // numString and total stay as fields after this method, and fatie() sends them. The
        // "iv_del" branch clears them together with the text fields.
        numString = et_time.getText().toString();
        total = tv_total.getText().toString();
        String jifenString = PubSharedPreferences.getUserValue(E2_Activity_Fatie_video.this,
                "JIFEN", "String");
        // The stored points are parsed before the empty-field check, so this value must already
        // hold an integer string.
        int count_jifen = Integer.parseInt(jifenString);
        // The fields were assigned above, so any rejection below still leaves the entered text in
        // numString and total for fatie to send.
        if (numString.equalsIgnoreCase("") || total.equalsIgnoreCase("")) {
            ToastUtils.makeTextLong(this.getApplicationContext(), "请检查您的内容是否输入完整！");
        } else {
            // The total cost is amount times count. For example, 0.5 per packet times 10 packets
            // gives 5.0, which must not exceed the stored points value (kept in tenths).
            Float releseCount = Float.parseFloat(total)
                    * Integer.parseInt(numString);
            // The amount must lie in the range 0 (exclusive) to 100, and the count in 1 to 100.
            // For example, amount "0" or count "101" is rejected with the matching toast.
            if (0.0f < Float.parseFloat(total) && Float.parseFloat(total) <= 100) {
                if (0 < Integer.parseInt(numString) && Integer.parseInt(numString) <= 100) {
                    // As a boundary case, an amount of 2 with a count of 3 gives 6.0, so at least
                    // 60 points are needed.
                    if (releseCount * 10 <= count_jifen) {
                        if (total == "0") {
                            fl_setting.setVisibility(View.GONE);
                        } else {
                            // The summary shows the parsed numbers, so an amount entered as "0.50"
                            // is shown as 0.5.
                            tv_hudong_total.setText("单个红包金额：" + Float.parseFloat(total));
                            tv_hudong_time.setText("红包个数：" + Integer.parseInt(numString));
                        }
                        // The summary becomes visible only when the user confirms. Cancelling
                        // takes the path that clears the values.
                        AbDialogUtil.showAlertDialog(this, "提示", "您将要扣除" + releseCount + "元",
                                new AbAlertDialogFragment.AbDialogOnClickListener() {
                                    @Override
                                    public void onPositiveClick() {
                                        AbDialogUtil.removeDialog(pop_window);
                                        // Hides the keyboard left open from typing in the popup
                                        // before the summary is shown.
                                        closeKey();
                                        fl_setting.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onNegativeClick() {
                                        // Cancelling reopens the popup and clears the saved
                                        // values, so fatie() sends empty "num" and "money"; the
                                        // summary is hidden with them.
                                        AbDialogUtil.showFragment(pop_window);
                                        numString = "";
                                        total = "";
                                        fl_setting.setVisibility(View.GONE);
                                    }
                                });
                    } else {
                        ToastUtils.makeTextLong(
                                this.getApplicationContext(),
                                "您的余额不足，请充值或赚取后再次尝试！");
                    }
                } else {
                    ToastUtils.makeTextLong(this.getApplicationContext(),
                            "红包个数必须在1-100之间！");
                }
            } else {
                ToastUtils.makeTextLong(this.getApplicationContext(),
                        "单次赠送金额必须在0.1-10元之间！");
            }
        }
    }

    /**
     * 关闭键盘
     */
    private void closeKey() {
        // 关闭键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token of edt_content is used because the keyboard is hidden for the whole
        // window, not for one field.
        imm.hideSoftInputFromWindow(this.edt_content.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 发送前检查用户是否填写内容或选择图片
     */
    private boolean checkFormat() {
        boolean valid = true;
        // content is stored in the field here, and fatie later encodes and sends this same value.
        content = edt_content.getText().toString();
        // Bimp.drr is a shared list outside this class. Posting is allowed when the text is
        // non-empty or that list has at least one entry, and a video was recorded on this screen.
        if (content.equalsIgnoreCase("") && Bimp.drr.size() < 1) {
            ToastUtils.makeTextLong(this.getApplicationContext(), "说点什么吧~");
            valid = false;
        } else if (!recorded) {
            ToastUtils.makeTextLong(this.getApplicationContext(), "请先录制视频~");
            valid = false;
        }
        return valid;
    }

    private void fatie() {
        if (checkFormat()) {
            RequestParams params = new RequestParams();

            // The category id is fixed for every post sent from this screen.
            params.addBodyParameter("cid", "1000");
            if (null != numString && !numString.equalsIgnoreCase("")) {
                // The count is parsed and turned back into text, so "05" is sent as "5".
                params.addBodyParameter("num", "" + Integer.parseInt(numString));
            } else {
                params.addBodyParameter("num", "");
            }
            if (null != total && !total.equalsIgnoreCase("")) {
                // The amount is sent in tenths and rounded down. For example, 0.55 becomes 5.5 and
                // is sent as 5.
                params.addBodyParameter("money", "" + (int) Math.floor(Float.parseFloat(total) * 10));
            } else {
                params.addBodyParameter("money", "");
            }
            params.addBodyParameter("address", OkitApplication.address);
            params.addBodyParameter("city_id", OkitApplication.city_id);
            try {
                // The text is URL-encoded as UTF-8 before being added. If the encoding throws, no
                // "content" parameter is sent.
                params.addBodyParameter("content", URLEncoder.encode(content, "UTF-8"));
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }

            params.addBodyParameter("securityKey", OkitApplication.securityKey);

            // The upload uses the files that this screen's recording moved to the fixed paths.
            params.addBodyParameter("pic", new File(Constant.THUMBPATH));
            params.addBodyParameter("video", new File(Constant.VIDEOPATH));
            HttpUtils sHttpUtils = new HttpUtils();
            // Sets the read timeout to 90000 ms, or 90 seconds, on this client only.
            sHttpUtils.configSoTimeout(90000);
            sHttpUtils.send(HttpRequest.HttpMethod.POST, UrlUtils.FaTie_video(), params, new RequestCallBack<String>() {
                @Override
                public void onStart() {
                    // The progress dialog opened here is closed in both onFailure and onSuccess.
                    showProgressDialog();
                    super.onStart();
                }

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    dismissProgressDialog();
                    ToastUtils.makeTextLong(
                            E2_Activity_Fatie_video.this.getApplicationContext(), arg1);
                }

                @Override
                public void onSuccess(ResponseInfo<String> arg0) {
                    dismissProgressDialog();
                    try {
                        // The server's message is shown whatever the status. Only status 1 closes
                        // the screen, and a reply that is not JSON is only logged.
                        JSONObject jsonObject = new JSONObject(arg0.result);
                        ToastUtils.makeTextLong(
                                E2_Activity_Fatie_video.this.getApplicationContext(),
                                jsonObject.getString("message"));
                        if (jsonObject.getInt("status") == 1) {
                            E2_Activity_Fatie_video.this.finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }
}
