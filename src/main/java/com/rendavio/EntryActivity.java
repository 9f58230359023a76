/*
 * Shows a full-screen splash image, then after a fixed delay opens either the main screen or the
 * guide screen depending on a stored first-run flag, and finishes itself. An inner AsyncTask can
 * download a bitmap over HTTP. A non-null result replaces the splash image and schedules the
 * screen change after 1500 ms. A null result schedules the same change after 500 ms, through the
 * splashhandler runnable.
 */
package com.rendavio;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.rendavio.activity.GuideActivity;
import com.rendavio.base.BaseActivity;
import com.rendavio.util.JumperUtils;
import com.rendavio.util.PubSharedPreferences;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class EntryActivity extends BaseActivity {

    private ImageView welcomeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        welcomeView = new ImageView(this);
// 设置ImageView的ScaleType为FIT_XY

        welcomeView.setScaleType(ImageView.ScaleType.FIT_XY);
        Bitmap bm = ImageLoader.getInstance().loadImageSync("drawable://"+R.drawable.splash);
        welcomeView.setImageBitmap(bm);
// 设置内容视图
        setContentView(welcomeView);
        // This Handler is created on the main thread, so switchScene runs there 3000 ms after the
        // content view is set.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                switchScene();
            }
        }, 3000);

    }

    private void switchScene() {

        // A stored value of "1", in any letter case, leads to MainActivity; any other value leads
        // to GuideActivity.
        if (PubSharedPreferences.getValue(this, "isFirstRun", "String").equalsIgnoreCase("1")) {
            JumperUtils.JumpTo(this, MainActivity.class);
        } else {
            JumperUtils.JumpTo(this, GuideActivity.class);
        }
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }


    public class MyTask extends AsyncTask<String, Integer, Bitmap> {


        @Override
        protected void onPostExecute(Bitmap result) {
            Log.d("", "onPostExecute");
            if (result != null) {
                updateImageView(result);
            } else {
                Handler handler = new Handler();
                handler.postDelayed(new splashhandler(), 500);
            }
        }

        @Override
        protected void onPreExecute() {
            Log.d("", "onPreExecute");
        }

        @Override
        protected Bitmap doInBackground(String... args) {
            //读取图片
            String website = args[0];
            InputStream ins = null;
            Bitmap bitmap;
            try {
                URL url = new URL(website);
                // Only a 200 response is decoded. Other status codes, a malformed URL or an I/O
                // error fall through to return null. The finally block closes the stream whenever
                // it was opened.
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(5000);
                conn.setDoInput(true);
                if (conn.getResponseCode() == 200) {
                    Log.d("", "get image is ok");
                    ins = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(ins);

                    return bitmap;

                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (ins != null) {
                    try {
                        ins.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
            return null;
        }
    }


    class splashhandler implements Runnable {

        public void run() {
            switchScene();
        }
    }

    public void updateImageView(Bitmap result) {
        if (result != null) {
            ImageView welcomeView = (ImageView) findViewById(R.id.welcomeView);
            welcomeView.setImageBitmap(result);
            Handler handler = new Handler();
            handler.postDelayed(new splashhandler(), 1500);
        }
    }
}
