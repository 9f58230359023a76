/*
 * Login screen shown under the personal center. It checks the two text fields, posts the username
 * and password, and on a status 1 reply stores the returned user data in PubSharedPreferences and
 * then replaces itself with a new MyHomeFragment. Two stores can prefill the fields: the
 * IS_MEMORY, PHONE_NUM and PASSWORD entries of PubSharedPreferences, and the ISCHECK, USER_NAME
 * and PASSWORD entries of the local "reme" preferences. The "reme" store is applied second, so its
 * values win when both are set. The checkbox saves its flag the moment it changes, but the
 * credentials are written only after a successful login while it is checked.
 */
package com.rendavio.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.rendavio.R;
import com.rendavio.activity.myhome.FindPasswordAct;
import com.rendavio.activity.myhome.RegisterAct;
import com.rendavio.base.BaseFragment;
import com.rendavio.bean.User;
import com.rendavio.bean.UserBean;
import com.rendavio.bean.UserInfo;
import com.rendavio.parser.LoginParser;
import com.rendavio.util.JumperUtils;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.PubSharedPreferences;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;

/**
 * 个人中心底下的登录/注册
 */
public class LoginFragment extends BaseFragment {

    private View view;

    private EditText loginNameET, passwordET;
    private TextView forgetPassword;
    private Button LoginBtn, register_btn;

    /**
     * Filled by Check from the text fields. doLogin sends these values, so Check must run before
     * it.
     */
    private String LoginName, password;
    private CheckBox rememberPassword;
    private BaseFragment mCurrFragment = null;

    private LoginParser LoginParser;
    private SharedPreferences sp;
    private MyHomeFragment myHomeFragment = new MyHomeFragment();

    /**
     * Parts of the last login response, kept in fields and read in order: User, then its UserBean,
     * then that bean's UserInfo.
     */
    private User user;
    private UserBean userBean;
    private UserInfo userInfo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.d02_login_activity, null);
        initView();
        return view;
    }

    private void initView() {
        setHeaderTitle("",R.drawable.main_title);
        // The private "reme" preferences hold the remember flag and the saved credentials.
        sp = getActivity().getSharedPreferences("reme", Context.MODE_PRIVATE);

        loginNameET = (EditText) view.findViewById(R.id.LoginName);
        passwordET = (EditText) view.findViewById(R.id.password);
        LoginBtn = (Button) view.findViewById(R.id.login_btn);
        LoginBtn.setOnClickListener(mOnclickListener);
        register_btn= (Button) view.findViewById(R.id.register_btn);
        register_btn.setOnClickListener(mOnclickListener);
        //如果用户且设置为记住密码时,则将用户名和密码显示在相关的文本输入框中
        if (PubSharedPreferences.getUserValue(getActivity(), "IS_MEMORY", "String").equalsIgnoreCase("true")) {
            loginNameET.setText(PubSharedPreferences.getUserValue(getActivity(), "PHONE_NUM", "String"));
            passwordET.setText(PubSharedPreferences.getUserValue(getActivity(), "PASSWORD", "String"));
        }

        rememberPassword = (CheckBox) view.findViewById(R.id.rememberPassword);
        forgetPassword = (TextView) view.findViewById(R.id.forgetPassword);
        forgetPassword.setOnClickListener(mOnclickListener);

        //实现记住密码功能,复选框选中

        if (sp.getBoolean("ISCHECK", false)) {
            rememberPassword.setChecked(true);

            loginNameET.setText(sp.getString("USER_NAME", ""));
            passwordET.setText(sp.getString("PASSWORD", ""));

        }
        //监听复选框改变事件
        rememberPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (rememberPassword.isChecked()) {

                    // Commits the flag synchronously on every change, before any login is
                    // attempted.
                    sp.edit().putBoolean("ISCHECK", true).commit(); //在复选框变化时往配置文件中保存的值
                } else {

                    sp.edit().putBoolean("ISCHECK", false).commit();
                }
            }
        });
    }

    // 对登录事件进行检验

    View.OnClickListener mOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The three buttons share this listener and are told apart by view id. Clicks from any
            // other id do nothing.
            switch (v.getId()) {
                case R.id.login_btn:
                    initData();
                    break;
                case R.id.register_btn:
                    //注册按钮点击事件
                    JumperUtils.JumpTo(getActivity(), RegisterAct.class);
                    break;
                case R.id.forgetPassword:
                    JumperUtils.JumpTo(getActivity(), FindPasswordAct.class);
                    break;

            }
        }
    };

    private void initData() {

        // The request is sent only when both fields contain text.
        if (Check()) {
            doLogin();
        }
    }

    private void doLogin() {

        RequestParams rqParams = new RequestParams();
        rqParams.put("username", LoginName);
        rqParams.put("password", password);

        KuwoRestClient.post(UrlUtils.doLogin(), rqParams, getActivity(), new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);

                // A null or empty body is ignored with no message to the user.
                if (content != null && !content.equalsIgnoreCase("")) {

                    LoginParser = new LoginParser();

                    try {

                        user = LoginParser.parseJSON(content);

                        if (user != null) {

                            int status = user.getStatus();

                            // Only status 1 and status 0 are handled. Any other status leaves the
                            // screen unchanged with no feedback.
                            if (status == 1) {//登录成功

                                // Credentials go into "reme" only after the server accepts them,
                                // so a failed login never overwrites the saved pair.
                                if (rememberPassword.isChecked()) { //如果选中，密码和帐号写入配置文件
                                    SharedPreferences.Editor editor = sp.edit();
                                    editor.putString("USER_NAME", LoginName);
                                    editor.putString("PASSWORD", password);
                                    editor.commit();
                                }
                                userBean = user.getList();
                                userInfo = userBean.getUserinfo();
                                //得到关键数据
                                PubSharedPreferences.setUserValue(getActivity(), "securityKey", userBean.getSecurityKey(), "String");
                                PubSharedPreferences.setUserValue(getActivity(), "uid", userInfo.getUid(), "String");
                                PubSharedPreferences.setUserValue(getActivity(), "username", userInfo.getUsername(), "String");
                                PubSharedPreferences.setUserValue(getActivity(), "avatar", userInfo.getAvatar(), "String");
                                PubSharedPreferences.setUserValue(getActivity(), "JIFEN", userInfo.getCredit7(), "String");
                                PubSharedPreferences.setUserValue(getActivity(), "mobile", userInfo.getMobile(), "String");
                                PubSharedPreferences.setUserValue(getActivity(), "sex", userInfo.getGender(), "String");
                                PubSharedPreferences.setUserValue(getActivity(), "realname", userInfo.getRealname(), "String");
                                PubSharedPreferences.setUserValue(getActivity(), "location_text", userInfo.getLocation_text(), "String");

                                PubSharedPreferences.setUserValue(getActivity(), "shop_id", userBean.getShop_id(), "String");
                                // Switches to a fresh MyHomeFragment, tagged with this class's
                                // name, only after all user values have been stored.
                                replaceFragment(new MyHomeFragment(), getClass().getName().toString(), false);

                            } else if (status == 0) {
                                ToastUtils.makeTextLong(getActivity(), user.getMessage());
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Throwable error, String content) {
                // A network failure only calls the superclass handler. No message is shown and the
                // fields keep their contents.
                super.onFailure(error, content);
            }
        });
    }

    /**
     * Returns true only when both fields are non-empty, and whitespace counts as text. The
     * username is checked first, so with both fields blank only the username toast appears and the
     * password is never checked.
     */
    private boolean Check() {
        boolean flag = false;

        LoginName = this.loginNameET.getText().toString();
        password = this.passwordET.getText().toString();

        if (LoginName != null && LoginName.length() > 0) {
            if (password != null && password.length() > 0) {
                flag = true;
            } else {
                ToastUtils.makeTextLong(getActivity(), "\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a!");
            }

        } else {

            ToastUtils.makeTextLong(getActivity(), "\u7528\u6237\u540d\u4e0d\u80fd\u4e3a\u7a7a!");
        }

        return flag;
    }
}
