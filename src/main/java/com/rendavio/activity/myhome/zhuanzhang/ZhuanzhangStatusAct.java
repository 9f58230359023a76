/*
 * Shows the outcome of a transfer. It reads the "money_num" extra that ZhuanzhangAct sends and
 * displays it after "¥ ". If the extra is missing, string concatenation turns the text into "¥
 * null".
 */
package com.rendavio.activity.myhome.zhuanzhang;

import android.os.Bundle;
import android.widget.TextView;

import com.rendavio.R;
import com.rendavio.base.BaseActivity;

public class ZhuanzhangStatusAct extends BaseActivity{
    private TextView money_num;
    private String money;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhuanzhangstatus_layout);
        initView();
    }

    private void initView() {
        registerOnBack();
        setHeaderTitle("交易详情");
        money_num = (TextView) findViewById(R.id.money_num);
        money = getIntent().getStringExtra("money_num");
        money_num.setText("¥ "+money);

    }
}
