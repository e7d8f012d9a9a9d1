/*
 * Launch activity that fades in a chain of splash images, found by resource name at run time. It
 * then opens either the privacy agreement screen or the game activity, chosen from the stored
 * agreement flag and the privacyInfo SDK param.
 */
package com.fast.mixsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.fast.mixsdk.utils.SharedPrefUtils;

/**
 * 启动页
 */
public class SplashPage extends Activity {
    private static final String SPLASH_LAYOUT = "fast_splash";
    private static final String SPLASH_IMAGE = "fast_splash_img";
    ImageView mImage = null;
    /**
     * Counts the images already shown; the next drawable name is defaultName followed by this
     * number.
     */
    private int index = 0;
    private String defaultName = "fast_splash";
    private String imageName = "fast_splash";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getIdentifier returns 0 for a missing name, so the app must ship a fast_splash layout
        // containing a fast_splash_img view.
        setContentView(getResources().getIdentifier(SPLASH_LAYOUT, "layout", getPackageName()));
        mImage = (ImageView) findViewById(getResources().getIdentifier(SPLASH_IMAGE, "id", getPackageName()));
        appendAnimation();
    }

    private void appendAnimation() {
        AlphaAnimation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
        alphaAnim.setRepeatMode(Animation.REVERSE);
        // A repeat count of 0 plays the 2000 ms fade from transparent to opaque once.
        alphaAnim.setRepeatCount(0);
        alphaAnim.setDuration(2000);
        mImage.setBackgroundResource(getResources().getIdentifier(imageName, "drawable", getPackageName()));
        mImage.setAnimation(alphaAnim);
        alphaAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                index++;
                // For example, with drawables fast_splash, fast_splash1 and fast_splash2, three
                // fades play. The lookup for fast_splash3 then returns 0, and the next screen
                // opens after about 6 seconds.
                imageName = defaultName + index;
                int nextImageId = getResources().getIdentifier(imageName, "drawable", getPackageName());
                if (nextImageId != 0) {//存在下一张启动图则继续播放,若没有，则直接进入游戏页面
                    appendAnimation();
                } else {
                    startGameActivity();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void startGameActivity() {
        try {
            //判断是否已同意隐私协议以及是否配置了隐私协议内容
            boolean isPrivacyAgreed = SharedPrefUtils.getInstance().getBoolean("IS_AGREE_PRIVACY_AGR");
            String  privacyInfo       = FastMixSDK.getInstance().getSDKParams().getString("privacyInfo");
            Intent  intent;
            // The agreement screen is shown only while the flag is unset and privacyInfo is
            // non-empty; with no privacyInfo, the game opens even without agreement.
            if (!isPrivacyAgreed && (privacyInfo!=null && !privacyInfo.isEmpty())) {
                Log.i("EvvoNor","privacy agreement is existence and not Agreed");
                intent = new Intent(SplashPage.this, PrivacyAgrActivity.class);
            } else {
                Log.i("EvvoNor","privacy agreement is not existence or Agreed");
                String game = getResources().getString(getResources().getIdentifier("Fast_Game_Activity", "string", this.getPackageName()));
                Class gameClass = Class.forName(game);
                intent = new Intent(SplashPage.this, gameClass);
            }
            startActivity(intent);
            // finish removes the splash from the back stack. If any step above throws, the
            // exception is printed and the splash stays open.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
