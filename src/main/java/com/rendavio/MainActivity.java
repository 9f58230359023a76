/*
 * Hosts the app's tabbed home screen: a header bar, a bottom RadioGroup and one fragment container
 * whose content is replaced on each tab change. onCreate starts a background update service,
 * configures and starts the shared location client, enables push, shows the first-run help overlay
 * and commits MainFragment as the first tab. The checked-change listener rewires the shared header
 * controls for each tab and swaps the fragment. onActivityResult reloads a fragment after other
 * screens return, and a static flag plus a delayed message implement double-press Back to exit.
 */
package com.rendavio;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.rendavio.activity.hudong.E0_Fragment_Hudong;
import com.rendavio.activity.hudong.E2_Activity_Fatie;
import com.rendavio.activity.hudong.E2_Activity_Fatie_video;
import com.rendavio.activity.main.A07_SearchActivity;
import com.rendavio.activity.myhome.PushGuanggaoAct;
import com.rendavio.base.BaseActivity;
import com.rendavio.base.BaseFragment;
import com.rendavio.base.OkitApplication;
import com.rendavio.fragment.MainFragment;
import com.rendavio.fragment.MyHomeFragment;
import com.rendavio.fragment.QiangShopFragment;
import com.rendavio.openim.sample.LoginSampleHelper;
import com.rendavio.openim.ui.IM_CommonListAct_Txl;
import com.rendavio.update.UpdateService;
import com.rendavio.util.JumperUtils;
import com.rendavio.util.PubSharedPreferences;
import com.rendavio.util.ToastUtils;
import com.itlanbao.app.libs.MyRelativeLayout;
import com.fenrevio.citylist.CityListActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.readystatesoftware.viewbadger.BadgeView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;

import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    private LocationClient mLocationClient;
    /**
     * Location options that InitLocation applies: high-accuracy mode and bd09ll coordinates for
     * the results.
     */
    private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
    private String tempcoor = "bd09ll";
    private RadioGroup menuGroup;
    private BaseFragment fg;
    /**
     * Index of the selected tab, set by the checked-change listener: 0 home, 1 interaction, 2
     * chat, 3 own profile.
     */
    private int current_select = 0;
    private View topView;
    PushAgent mPushAgent;
    private Button right_Btn;
    private TextView center_title;
    private ImageView help_iv;
    private String isHelp = "";
    private String qiangshopHelp = "";

    /**
     * Static, so it is shared with the static isExit flag. Any message it handles clears isExit,
     * which closes the window for a second Back press.
     */
    private static Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }

    };
    /**
     * Shared by every instance of the activity. exit() sets it and mHandler clears it.
     */
    private static boolean isExit = false;

    private String avatar = "",nickname = "",uid="";

    private TextView tv_autograph, tv_name, iv_sex, tv_msg, tv_fabu, tv_id, tv_huihua, tv_dongtai, tv_sixin, tv_hudong, tv_homepage, tv_game, tv_haoyouquan;

    BadgeView badge;

    BadgeView badgeMessage;
    TextView bt;
    private PopupWindow mPopupWindow;
    View popupWindow_view;
    private TextView msg_tv;

    private RadioButton btn_search;

    Drawable mDrawable;

    private TextView left_Btn;
    private RadioGroup leftGroup;
    private E0_Fragment_Hudong fragmen_huodong;
    private MyRelativeLayout myRelativeLayout;
    private YWIMKit mIMKit;
    private IYWConversationService mConversationService;
    private ImageView iv_head;
    /**
     * Help overlay pages shown in order. currentImg indexes into this array and starts at the
     * first page, which the layout is expected to show initially.
     */
    private int[] image = {R.drawable.help_main,R.drawable.help_hudong,R.drawable.help_myhome};
    private int currentImg = 0;
    Drawable right_Drawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        Intent intent = new Intent(MainActivity.this, UpdateService.class);    // 直接在MainActivity中启动自动更新，后台运行
        // All three flags are passed to UpdateService as true, along with the request to run in
        // the background.
        intent.putExtra("EXTRA_BACKGROUND", true);
        intent.putExtra("EXTRA_WIFI", true);
        intent.putExtra("EXTRA_DEL_OLD_APK", true);
        startService(intent);
        // Runs before any view setup, so the shared location client is configured and started as
        // early as possible.
        initLocation();

        mPushAgent = PushAgent.getInstance(this);
        // Enables Umeng push for this device as soon as the main screen is created.
        mPushAgent.enable();

        topView = findViewById(R.id.ll_title);
        help_iv = (ImageView)findViewById(R.id.help_iv);


        // Any non-empty stored ISHELP value means the help pages were already dismissed, so the
        // overlay is hidden. Otherwise each tap on the overlay advances a page.
        isHelp = PubSharedPreferences.getUserValue(getApplicationContext(), "ISHELP", "String");

        if (isHelp != null && !isHelp.equalsIgnoreCase("")) {
            help_iv.setVisibility(View.GONE);
        } else {
            help_iv.setOnClickListener(new View.OnClickListener() {



                @Override
                public void onClick(View v) {
                    // Tap trace: currentImg goes 0 → 1 and shows the second page, then 1 → 2 and
                    // shows the third. The next tap, with currentImg at 2, stores ISHELP=1 and
                    // hides the overlay, so three taps finish the guide.
                    if (currentImg >=2) {
                        PubSharedPreferences.setUserValue(OkitApplication.context, "ISHELP", "1", "String");
                        help_iv.setVisibility(View.GONE);
                    } else {
                        currentImg++;
                        Bitmap bm = ImageLoader.getInstance().loadImageSync("drawable://" + image[currentImg]);
                        help_iv.setImageBitmap(bm);
                    }
                }
            });
        }

        left_Btn = (TextView) topView.findViewById(R.id.left_btn);
        right_Btn = (Button) topView.findViewById(R.id.common_header_text_right);
        center_title = (TextView) topView.findViewById(R.id.common_header_text_title);
        ((OkitApplication) getApplication()).mLocationResult = left_Btn;
        left_Btn.setVisibility(View.VISIBLE);
        left_Btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Request code 1 is matched in onActivityResult, which reads the chosen city back
                // onto this button.
                JumperUtils.JumpToForResult(MainActivity.this, CityListActivity.class, 1);
            }
        });

        center_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                JumperUtils.JumpTo(MainActivity.this,A07_SearchActivity.class);
            }
        });

        right_Btn.setVisibility(View.GONE);

        // The home tab shows the search background in the title instead of text, and tapping the
        // title opens the search screen.
        setHeaderTitle("", R.drawable.a01_main_search_bg);

        // Umeng's update check runs in addition to the UpdateService started above.
        UmengUpdateAgent.update(this);
        FragmentManager manager = getSupportFragmentManager();

        FragmentTransaction transaction = manager.beginTransaction();
        // Uses add rather than replace because the container is empty at creation; every later tab
        // switch uses replace.
        transaction.add(R.id.fragment_contiainer, new MainFragment());
        transaction.commit();

        menuGroup = (RadioGroup) findViewById(R.id.radio_group_main);
        menuGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (id != R.id.rb_search) {
                    setLeftbtnGone();
                }
                // The header, left and right controls are shared by all tabs and keep whatever
                // state the previous tab left. Each branch therefore sets their visibility,
                // drawables and click listeners itself, and each new listener replaces the one the
                // previous tab installed.
                switch (id) {

                    //主菜单
                    case R.id.rb_home:
                        current_select = 0;
                        left_Btn.setVisibility(View.VISIBLE);
                        right_Btn.setVisibility(View.GONE);
                        topView.setVisibility(View.VISIBLE);
                        setHeaderTitle("", R.drawable.a01_main_search_bg);
                        center_title.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                JumperUtils.JumpTo(MainActivity.this,A07_SearchActivity.class);
                            }
                        });
                        // Clears any drawable that a previous tab put on the title.
                        center_title.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);

                        right_Btn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        transaction.replace(R.id.fragment_contiainer, new MainFragment()).setTransition(
                                FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                        break;
                    case R.id.rb_company: //互动 菜单
                        current_select = 1;
                        setHeaderTitle("互动", 0);
                        topView.setVisibility(View.VISIBLE);
                        right_Btn.setVisibility(View.VISIBLE);
                        left_Btn.setVisibility(View.GONE);
                        // This is the same view as right_Btn, looked up again from the header.
                        Button button2 = (Button) topView.findViewById(R.id.common_header_text_right);
                        button2.setVisibility(View.VISIBLE);
                        button2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                              // A cid of "1000" opens the video post screen; any other value opens
                              // the normal post screen.
                              if(OkitApplication.cid.equalsIgnoreCase("1000")){
                                  JumperUtils.JumpTo(MainActivity.this,
                                          E2_Activity_Fatie_video.class);
                                } else {
                                  JumperUtils.JumpTo(MainActivity.this,
                                          E2_Activity_Fatie.class);
                              }

                            }
                        });
                        mDrawable=getResources().getDrawable(R.drawable.icon_hudong_down);
                        right_Drawable=getResources().getDrawable(R.drawable.icon_fatie);
                        right_Btn.setCompoundDrawablesWithIntrinsicBounds(right_Drawable,null,null,null);
                         right_Btn.setBackground(null);

                        // The interaction fragment is created once and reused on later visits,
                        // while the other tabs build a new fragment on every switch.
                        if (fragmen_huodong == null) {
                            fragmen_huodong = new E0_Fragment_Hudong();
                        }
                        transaction.replace(R.id.fragment_contiainer, fragmen_huodong).setTransition(
                                FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                        break;
                    case R.id.rb_search: //消息    菜单
                        // An empty securityKey means no user is logged in, so the chat tab is
                        // refused and the profile tab is selected instead. check() fires this
                        // listener again with rb_own, and that branch sets up the same header
                        // state and profile fragment.
                        if (OkitApplication.securityKey.isEmpty()) {
                            ToastUtils.makeTextLong(MainActivity.this, "请先登录");
                            menuGroup.check(R.id.rb_own);
                            current_select = 3;
                            topView.setVisibility(View.GONE);
                            right_Btn.setVisibility(View.GONE);
                            left_Btn.setVisibility(View.GONE);
                            center_title.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {//不提供任何操作
                                }
                            });
                            transaction.replace(R.id.fragment_contiainer, new MyHomeFragment()).setTransition(
                                    FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                            center_title.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                        } else {
                            // When logged in, the right button opens the contact list. It carries
                            // title "通讯录" and type 5 in its bundle.
                            current_select = 2;
                            topView.setVisibility(View.VISIBLE);
                            right_Btn.setVisibility(View.VISIBLE);
                            left_Btn.setVisibility(View.GONE);
                            setHeaderTitle("聊天", 0);
                            right_Drawable=getResources().getDrawable(R.drawable.icon_hudong_friendlist);
                            right_Btn.setCompoundDrawablesWithIntrinsicBounds(right_Drawable,null,null,null);
                            right_Btn.setText("");
                            right_Btn.setBackground(null);
                            right_Btn.setVisibility(View.VISIBLE);
                            right_Btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("TITLE", "通讯录");
                                    bundle.putInt("TYPE", 5);
                                    JumperUtils.JumpTo(MainActivity.this, IM_CommonListAct_Txl.class, bundle);
                                }
                            });

                            // If the IM kit is null, no transaction is committed and the previous
                            // tab's fragment stays in the container.
                            mIMKit = LoginSampleHelper.getInstance().getIMKit();
                            if (mIMKit != null) {
                                transaction.replace(R.id.fragment_contiainer, mIMKit.getConversationFragment()).setTransition(
                                        FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                            }
                        }
                        break;
                    case R.id.rb_own: //我的信息      菜单
                        current_select = 3;
                        topView.setVisibility(View.GONE);
                        right_Btn.setVisibility(View.GONE);
                        left_Btn.setVisibility(View.GONE);
                        center_title.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {//不提供任何操作
                            }
                        });
                        transaction.replace(R.id.fragment_contiainer, new MyHomeFragment()).setTransition(
                                FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                        center_title.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                        break;
                    // This branch does not change current_select. It shows a separate one-time
                    // help overlay keyed by ISHELP_QIANGSHOP, which a single tap stores as 1 and
                    // hides.
                    case R.id.getplace_btn:         // 免费入驻
                        topView.setVisibility(View.VISIBLE);
                        right_Btn.setVisibility(View.GONE);
                        left_Btn.setVisibility(View.GONE);
                        setHeaderRightBtn("免费入驻", R.drawable.btn_right);
                        Button button = (Button) topView.findViewById(R.id.common_header_text_right);
                        button.setVisibility(View.VISIBLE);
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                JumperUtils.JumpTo(MainActivity.this,
                                        PushGuanggaoAct.class);
                            }
                        });
                        center_title.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {//不提供任何操作
                            }
                        });

                        qiangshopHelp = PubSharedPreferences.getUserValue(getApplicationContext(), "ISHELP_QIANGSHOP", "String");

                        if (qiangshopHelp != null && !qiangshopHelp.equalsIgnoreCase("")) {
                            help_iv.setVisibility(View.GONE);
                        } else {
                            help_iv.setVisibility(View.VISIBLE);
                            Bitmap bm = ImageLoader.getInstance().loadImageSync("drawable://"+R.drawable.help_qiangshop);
                            help_iv.setImageBitmap(bm);
                            help_iv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                     PubSharedPreferences.setUserValue(OkitApplication.context, "ISHELP_QIANGSHOP", "1", "String");
                                     help_iv.setVisibility(View.GONE);
                                }
                            });
                        }

                        // Clearing both drawables afterwards removes icons left by the interaction
                        // or chat tabs.
                        transaction.replace(R.id.fragment_contiainer, new QiangShopFragment()).setTransition(
                                FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                        center_title.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                        right_Btn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        break;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics needs onResume and onPause to be called in pairs to track session time.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 获取需要收集的设备信息：包括设备ID
     *
     * @param context
     * @return json格式的
     */
    public static String getDeviceInfo(Context context) {
        // Builds a JSON string with the MAC address and a device_id. The device_id is picked in
        // order: the telephony device ID, then the MAC address if that is empty, then ANDROID_ID
        // if both are empty. Any exception is printed and null is returned instead of JSON.
        try {
            org.json.JSONObject json = new org.json.JSONObject();
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            String device_id = tm.getDeviceId();

            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

            String mac = wifi.getConnectionInfo().getMacAddress();
            json.put("mac", mac);
            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }

            if (TextUtils.isEmpty(device_id)) {
                device_id = android.provider.Settings.Secure.getString(
                        context.getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
            }

            json.put("device_id", device_id);

            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onStop() {
        // Stops periodic location requests while the activity is not visible. The null check
        // covers a client that was never assigned.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        super.onStop();
    }

    // 不保存任何状态
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Configures the application's shared client and must run after mLocationClient is assigned
     * and before start(), so the options govern the requests. Results include an address.
     */
    private void InitLocation() {

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(tempMode);//设置定位模式
        option.setCoorType(tempcoor);//返回的定位结果是百度经纬度,默认值gcj02
        int span = 5000;
        option.setScanSpan(span);//设置发起定位请求的间隔时间为5000ms
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);

    }

    /**
     * Order matters: fetch the shared client from the application, apply the options, then start
     * it.
     */
    private void initLocation() {
        mLocationClient = ((OkitApplication) getApplication()).mLocationClient;
        InitLocation();
        mLocationClient.start();
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and routed to exit(); every other key gets the default handling.
        boolean flag = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;
    }

    /**
     * First Back press sets isExit, shows a toast and posts a message that clears the flag 2000 ms
     * later. Example: Back at 0 ms shows the toast, and Back at 1200 ms finds isExit true and
     * finishes. Back at 2500 ms would find it cleared and show the toast again.
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), "再按一次返回键退出酷得", Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {

            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        FragmentManager fragmentManager;
        FragmentTransaction transaction;
        // Request codes 100 and 101 rebuild the profile fragment. commitAllowingStateLoss avoids
        // the exception a plain commit can throw when this callback runs before the activity is
        // resumed.
        if (requestCode == 101 || requestCode == 100) {
            fragmentManager = getSupportFragmentManager();
            transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_contiainer, new MyHomeFragment()).commitAllowingStateLoss();
        }
        // Request 1 with result 1 comes back from the city list. The chosen city is shown on the
        // left header button, and the home fragment is rebuilt so it reloads.
        if (requestCode == 1 && resultCode == 1) {
            String city = data.getStringExtra("city");
            left_Btn.setText(city);
            Log.e("city", data.toString());
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_contiainer, new MainFragment()).commitAllowingStateLoss();
        }
    }

}
