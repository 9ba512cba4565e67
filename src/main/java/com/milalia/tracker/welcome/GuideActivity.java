/*
 * Shows the onboarding pager, and when the start view on the last page is tapped, it records that
 * the guide was seen, opens the main screen and closes itself. onCreate must bind views before
 * initViewPager, because the adapter is set on the bound ViewPager. BlankPresenter is used because
 * the screen has no presentation logic.
 */
package com.milalia.tracker.welcome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.milalia.tracker.Navigator;
import com.milalia.tracker.R;
import com.milalia.tracker.util.SpUtils;
import com.welrevo.mvpbase.presentation.BaseActivity;
import com.welrevo.mvpbase.presentation.BlankPresenter;

/**
 * 引导页界面
 */
public class GuideActivity extends BaseActivity {
    private static final String TAG = "GuideActivity";
    @BindView(R.id.view_page)
    ViewPager viewPager;
    GuideAdapter guideAdapter;
    public static Intent getGuideIntent(Context context) {
        return new Intent(context, GuideActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
        // Must follow ButterKnife.bind; before it, viewPager is still null.
        initViewPager();
    }


    private void initViewPager() {
        guideAdapter = new GuideAdapter();
        // The listener field is set by its initializer before onCreate runs, so the adapter
        // receives a non-null listener here.
        guideAdapter.setOnEndClickListener(onEndClickListener);
        viewPager.setAdapter(guideAdapter);
    }

    View.OnClickListener onEndClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Writes false to the same "isShowGuide" key that WelcomeActivity reads with a default
            // of true, so the guide is shown only until it is finished once.
            SpUtils.getInstance().saveBooleanToSp("isShowGuide", false);
            Navigator.navigateToMain(v.getContext());
            finish();
        }
    };

    @Override
    public MvpPresenter createPresenter() {
        return BlankPresenter.INSTANCE;
    }
}
