/*
 * Splash screen. On first launch it shows the privacy dialog: declining closes the app, and
 * agreeing saves consent and runs the app's full initialization. Both first and later launches
 * then show the cached ad, set up location, start the presenter and start InitIntentService. The
 * presenter then drives setAdImage, setCountDown and skip. skip navigates only once, to the guide
 * or to the home screen.
 */
package com.milalia.tracker.welcome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.milalia.tracker.Injection;
import com.milalia.tracker.MyApp;
import com.milalia.tracker.Navigator;
import com.milalia.tracker.R;
import com.milalia.tracker.data.SplashAd;
import com.milalia.tracker.respository.LocationUtils;
import com.milalia.tracker.util.SpUtils;
import com.milalia.tracker.util.StringUtil;
import com.welrevo.mvpbase.presentation.BaseActivity;
import com.welrevo.mvpbase.util.TextUtils;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends BaseActivity<WelcomeContract.View,WelcomeContract.Presenter> implements WelcomeContract.View{
  @BindView(R.id.skip_tv)
    TextView skip;
    @BindView(R.id.ad_img)
    ImageView adImg;

    /**
     * Cleared by the first skip, so the countdown ending and a click cannot both navigate.
     */
    private boolean canSkip = true;
    /**
     * When non-empty, gotoHomePage starts the intents parsed from this string instead of the main
     * screen.
     */
    private String command;
    /**
     * URL of the ad image shown from cache, compared with the server's ad to avoid reloading the
     * same image.
     */
    private String lastAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       // 允许在屏幕点亮时锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);
        // The consent flag defaults to true, so the dialog appears until the agree button saves
        // false.
        if(isShowPrivacyDialog()){
            // On decline the activity just finishes, so fullInit and the startup steps never run.
            new PrivacyPolicyDialog().showDialog(this, (v)->finish(), (v)->{
                // Consent is saved before initialization, so later launches go straight to the
                // else branch.
                SpUtils.getInstance().saveBooleanToSp("isShowPrivacyDialog", false);
                ((MyApp)getApplication()).fullInit();
                initAd();
                initLocation();
                //发起获取欢迎页数据
                getPresenter().init();
                startService(new Intent(this, InitIntentService.class));
            });
        }else {
            //显示上次保存的广告图
            initAd();
            initLocation();
            //发起获取欢迎页数据
            getPresenter().init();
            startService(new Intent(this, InitIntentService.class));
        }
    }
    /**
     * 初始化定位
     */
    private void initLocation() {
        LocationUtils.init(this);
    }

    private void initAd() {
        // An empty default means no ad has been saved yet, and nothing is loaded.
        lastAd = SpUtils.getInstance().getStringValue("ad", "");
        if (!TextUtils.isEmpty(lastAd)){
            Glide.with(this).load(lastAd).into(adImg);
        }
    }

    @Override
    public WelcomeContract.Presenter createPresenter() {
        return new WelcomePresenter(Injection.provideGetSplashAdUseCase(),Injection.provideWelcomeUseCase());
    }

    @Override
    public void setAdImage(SplashAd splashAd) {
        // Example: cached "a.png" with a server URL of "a.png" changes nothing; a server URL of
        // "b.png" is saved for the next launch and shown now.
        if (splashAd != null && !TextUtils.isEmpty(splashAd.getUrl()) && !splashAd.getUrl().equals(lastAd)) {
            SpUtils.getInstance().saveStringToSp("ad", splashAd.getUrl());
            Glide.with(this).load(splashAd.getUrl()).into(adImg);
        }
    }

    @Override
    public void skip(boolean skipOverwrite) {
        // Every call after the first returns here, whatever skipOverwrite is.
        if (!canSkip) return;
        canSkip = false;
        if (isShowGuidePage()) {
            gotoGuidePage(skipOverwrite);
        } else {
            gotoHomePage(skipOverwrite);
        }
    }
    private boolean isShowGuidePage(){
        // Defaults to true until GuideActivity saves false after the guide is completed.
        return SpUtils.getInstance().getBooleanValue("isShowGuide", true);
    }
    private boolean isShowPrivacyDialog(){
        return SpUtils.getInstance().getBooleanValue("isShowPrivacyDialog", true);
    }
    @Override
    public void gotoHomePage(boolean skipOverwrite) {
        if (TextUtils.isEmpty(command)) {
            Navigator.navigateToMain(this);
        } else {
            try {
                // A parse or start failure is only printed, so nothing opens; the finish below
                // still runs when skipOverwrite is true.
                startActivities(StringUtil.parseIntents(command));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With false, navigation happens but this screen stays in the back stack.
        if (skipOverwrite){
            finish();
        }
    }

    @Override
    public void gotoGuidePage(boolean skipOverwrite) {
        Navigator.navigateToGuide(this);
        if (skipOverwrite){
            finish();
        }
    }

    @Override
    public void setCountDown(String count) {
        skip.setText(count);
    }

    @OnClick(R.id.skip_tv)
    public void skip(View view) {
        // A tap on the skip button always finishes this screen after navigating.
        skip(true);
    }

    @Override
    public Context getActivityContext() {
        return this;
    }
}
