/*
 * Runs a money transfer to one recipient. initView reads the recipient from the "bean" extra,
 * shows the avatar and name, and wires the OK button to initDialog. The confirmation dialog shows
 * the amount, the recipient and a stored "price" value. The text the dialog returns through onOK
 * becomes paypw in postData, which posts uid, amount, paypw and securityKey to the transfer URL.
 * On status 1 the response's "money" field goes as money_num to ZhuanzhangStatusAct and this
 * screen closes; otherwise the server message is shown in a toast.
 */
package com.rendavio.activity.myhome.zhuanzhang;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.torbero.dialog.CustomDialog;
import com.rendavio.R;
import com.rendavio.base.BaseActivity;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.BaseBean;
import com.rendavio.openim.bean.IM_CommonListBean;
import com.rendavio.util.CustomTextWatcher;
import com.rendavio.util.JumperUtils;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.PubSharedPreferences;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhuanzhangAct extends BaseActivity {

    private TextView username;
    private EditText money_et;
    private Button ok_btn;
    private CustomDialog customDialog;
    /**
     * Built fresh in each initDialog call; its onOK is the only path from the dialog's typed text
     * into postData.
     */
    private CustomDialog.InputDialogListener inputDialogListener; // 输入框监听
    /**
     * Recipient taken from the "bean" extra; when it is null, initView leaves the avatar and name
     * unfilled.
     */
    private IM_CommonListBean Bean;
    private ImageView icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhuanzhang_layout);
        initView();
    }

    private void initView() {
        registerOnBack();
        setHeaderTitle("转账");
        // The extra must hold a serialized IM_CommonListBean, or this cast throws
        // ClassCastException.
        Bean = (IM_CommonListBean) getIntent().getSerializableExtra("bean");
        icon = (ImageView) findViewById(R.id.icon);
        username = (TextView) findViewById(R.id.username);
        money_et = (EditText) findViewById(R.id.money_et);
        money_et.addTextChangedListener(new CustomTextWatcher(money_et));
        ok_btn = (Button) findViewById(R.id.ok_btn);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a new CustomDialog and replaces the customDialog field.
                initDialog();
            }
        });
        if (Bean!=null){
            ImageLoader.getInstance().displayImage(Bean.getUser_logo(), icon, OkitApplication.options_head);
            username.setText(Bean.getUsername());
        }
    }


    private void postData(String paypw) {
        RequestParams params = new RequestParams();
        // The amount is read from money_et again here, at send time, just as initDialog read it
        // for display.
        params.put("uid", Bean.getUid());
        params.put("money", money_et.getText().toString());
        params.put("paypw", paypw);
        params.put("securityKey", OkitApplication.securityKey);
        // The activity is passed as the request's context, and the handler below runs when the
        // answer arrives.
        KuwoRestClient.post(UrlUtils.setTransfer(), params, this, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog is dismissed in onSuccess and in onFailure.
                showProgressDialog();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                dismissProgressDialog();
                BaseBean bean;
                try {
                    // BaseBean is used only for status and message; the amount is read separately
                    // from the raw text below.
                    bean = JSON.parseObject(content, BaseBean.class);
                } catch (com.alibaba.fastjson.JSONException e) {
                    // An answer that is not JSON is left as a failed request.
                    e.printStackTrace();
                    return;
                }
                // Status 1 is the only value treated as success; any other status shows the
                // server's message.
                if (bean.getStatus() == 1) {
                    String money;
                    try {
                        // Reads the top-level "money" string. If that key is absent, the
                        // JSONException is caught and the screen stays open with nothing shown.
                        money = new JSONObject(content).getString("money");
                        Bundle bundle = new Bundle();
                        bundle.putString("money_num", money);
                        JumperUtils.JumpTo(ZhuanzhangAct.this, ZhuanzhangStatusAct.class, bundle);
                        // Closing this screen means Back from the status screen does not return to
                        // the filled-in form.
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    ToastUtils.makeTextLong(ZhuanzhangAct.this, bean.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Only the progress dialog is hidden, so a failed request gives the user no
                // message.
                dismissProgressDialog();
            }
        });
    }

    private void initDialog() {
        customDialog = new CustomDialog(ZhuanzhangAct.this, R.style.mystyle, R.layout.customdialog_new);
        View customView = customDialog.getCustomView();
        TextView money_tv = (TextView) customView.findViewById(R.id.money_tv);
        // Shows the typed amount with a "¥ " prefix, for example "¥ 50" for input 50.
        money_tv.setText("¥ " + money_et.getText().toString());
        TextView username_tv = (TextView) customView.findViewById(R.id.username_tv);
        username_tv.setText("向 " + Bean.getUsername() + " 转账");
        // Reads the user preference "price" and shows it unchanged in sheng_money_tv.
        String price = PubSharedPreferences.getUserValue(this, "price", "String");
        TextView sheng_money_tv = (TextView) customView.findViewById(R.id.sheng_money_tv);
        sheng_money_tv.setText(price);
        inputDialogListener = new CustomDialog.InputDialogListener() {
            @Override
            public void onOK(String text) {
                // 这里获得Dialog中的文本框的输入文本值
                postData(text);
            }
        };
        customDialog.setListener(inputDialogListener);
        customDialog.show();
    }
}
