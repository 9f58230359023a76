/*
 * A menu with three rows: real-name authentication, bank card binding and pay password. The first
 * two rows both branch on OkitApplication.card. When it is non-null and non-empty, they open the
 * authentication details or the bank card page. Otherwise both open D16_RealnameAuthAct with a
 * "title" extra that names the row clicked, so one screen serves both entry points. The pay
 * password row always opens D21_ManagePayPwdAct.
 */
package com.rendavio.activity.myhome;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.rendavio.R;
import com.rendavio.activity.myhome.bank.D16_AuthDeatilsAct;
import com.rendavio.activity.myhome.bank.D16_BankCardAct;
import com.rendavio.activity.myhome.bank.D16_RealnameAuthAct;
import com.rendavio.activity.myhome.pwd.D21_ManagePayPwdAct;
import com.rendavio.base.BaseActivity;
import com.rendavio.base.OkitApplication;
import com.rendavio.util.JumperUtils;

/**
 * 功能：银行卡
 */
public class BankActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout shimingrenzheng_rl, bindbankcard_rl, change_paypassword_rl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bankactivity_layout);
        initView();
    }


    /**
     * Shared by both branches and replaced with a new Bundle before each use.
     */
    private Bundle bundle = null;

    private void initView() {
        setHeaderTitle("银行卡");
        registerOnBack();
        shimingrenzheng_rl = (RelativeLayout) findViewById(R.id.shimingrenzheng_rl);
        shimingrenzheng_rl.setOnClickListener(this);
        bindbankcard_rl = (RelativeLayout) findViewById(R.id.bindbankcard_rl);
        bindbankcard_rl.setOnClickListener(this);
        change_paypassword_rl = (RelativeLayout) findViewById(R.id.change_paypassword_rl);
        change_paypassword_rl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shimingrenzheng_rl://实名认证
                // For example, card null or "" opens D16_RealnameAuthAct titled for
                // authentication, and any non-empty value opens the details page.
                if (OkitApplication.card != null && !OkitApplication.card.equalsIgnoreCase("")) {
                    //跳转为实名认证详情
                    JumperUtils.JumpTo(this, D16_AuthDeatilsAct.class);
                } else {
                    bundle = new Bundle();
                    bundle.putString("title", "实名认证");
                    JumperUtils.JumpTo(this, D16_RealnameAuthAct.class, bundle);
                }
                break;
            case R.id.bindbankcard_rl://绑定银行卡
                // Same check as the row above; without a card value the user is sent to
                // authentication first, with the binding title.
                if (OkitApplication.card != null && !OkitApplication.card.equalsIgnoreCase("")) {
                    //跳转到银行卡页面
                    JumperUtils.JumpTo(this, D16_BankCardAct.class);
                } else {
                    //跳转到实名认证页面
                    bundle = new Bundle();
                    bundle.putString("title", "绑定银行卡");
                    JumperUtils.JumpTo(this, D16_RealnameAuthAct.class, bundle);
                }
                break;
            case R.id.change_paypassword_rl://修改支付密码
                // This row does not check the card value.
                JumperUtils.JumpTo(this, D21_ManagePayPwdAct.class);
                break;
        }
    }
}
