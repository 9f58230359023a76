/*
 * Shows the app version and four rows, each of which opens WebActivity with a fixed page address
 * and title. initView sets the header, fills the version text and routes the row clicks to
 * onClick. No "type" extra is sent, so WebActivity shows these pages without a share button.
 */
package com.rendavio.activity.myhome;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendavio.R;
import com.rendavio.activity.main.WebActivity;
import com.rendavio.base.BaseActivity;
import com.rendavio.util.JumperUtils;

/**
 * 功能：关于酷得
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private TextView version_tv;
    private RelativeLayout guize_rela, gongneng_rela, wenti_rela, contactour_rela;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d13_about_layout);
        initView();
    }

    private void initView() {
        setHeaderTitle("关于酷得");
        registerOnBack();
        // Must run before the next lines because it fills the version field that the TextView
        // shows.
        getVersion();
        version_tv = (TextView) findViewById(R.id.version_tv);
        version_tv.setText(version);

        guize_rela = (RelativeLayout) findViewById(R.id.guize_rela);
        guize_rela.setOnClickListener(this);
        gongneng_rela = (RelativeLayout) findViewById(R.id.gongneng_rela);
        gongneng_rela.setOnClickListener(this);
        wenti_rela = (RelativeLayout) findViewById(R.id.wenti_rela);
        wenti_rela.setOnClickListener(this);
        contactour_rela = (RelativeLayout) findViewById(R.id.contactour_rela);
        contactour_rela.setOnClickListener(this);
    }

    /**
     * Starts as "" and keeps that value if the package lookup fails.
     */
    String version = "";

    /**
     * Prefixes the package's versionName with "v"; for example versionName "1.2.0" gives "v1.2.0".
     * On an exception the stack trace is printed and the previous value is returned.
     */
    public String getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            version = ("v" + info.versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    @Override
    public void onClick(View v) {
        // A fresh Bundle on each click carries the "url" and "name" keys that WebActivity reads. A
        // click on any other id does nothing.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.guize_rela://规则介绍
                // The two literals are joined into one address when the class is compiled.
                bundle.putString("url", "http://www.app-site" +
                        ".example/guize.html");
                bundle.putString("name", "规则介绍");
                JumperUtils.JumpTo(this, WebActivity.class, bundle);
                break;
            case R.id.gongneng_rela://功能介绍
                bundle.putString("url", "http://www.app-site" +
                        ".example/gongneng.html");
                bundle.putString("name", "功能介绍");
                JumperUtils.JumpTo(this, WebActivity.class, bundle);
                break;
            case R.id.contactour_rela://联系我们
                bundle.putString("url", "http://www.app-site" +
                        ".example/lxwm.html");
                bundle.putString("name", "联系我们");
                JumperUtils.JumpTo(this, WebActivity.class, bundle);
                break;
            case R.id.wenti_rela://常见问题
                bundle.putString("url", "http://www.app-site" +
                        ".example/phone/qt.html");
                bundle.putString("name", "常见问题");
                JumperUtils.JumpTo(this, WebActivity.class, bundle);
                break;
        }
    }
}
