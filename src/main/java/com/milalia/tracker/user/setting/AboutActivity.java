/*
 * Shows the about screen: a toolbar whose back icon finishes the activity, a version line, and two
 * rows that open the privacy and agreement pages through Navigator. No presenter work is needed,
 * so the shared blank presenter is returned.
 */
package com.milalia.tracker.user.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.milalia.tracker.Navigator;
import com.milalia.tracker.R;
import com.welrevo.mvpbase.presentation.BaseActivity;
import com.welrevo.mvpbase.presentation.BlankPresenter;
import com.welrevo.mvpbase.presentation.lce.ToolbarManager;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Plain explicit intent with no extras; the screen reads nothing from its intent.
     */
    public static Intent getAboutIntent(Context context) {
        return new Intent(context, AboutActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initToolbar and initView, since both look up views in it.
        setContentView(R.layout.activity_about);
        initToolbar();
        initView();
    }

    public void initView() {
        TextView textView = findViewById(R.id.version);
        // The version text is put into the format_version string resource rather than shown on its
        // own.
        textView.setText(getString(R.string.format_version, "1.4.11"));
        findViewById(R.id.agreement_layout).setOnClickListener(this);
        findViewById(R.id.provision_layout).setOnClickListener(this);
    }

    private void initToolbar() {
        ToolbarManager.with(this)
                .title(getString(R.string.title_about))
                .setNavigationIcon(R.mipmap.back, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
    }

    @Override
    public MvpPresenter createPresenter() {
        return BlankPresenter.INSTANCE;
    }

    /**
     * A click on any other view falls through the switch and does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 隐私政策
            case R.id.agreement_layout:
                Navigator.navigateToPrivacy(this);
                break;
            // 用户协议
            case R.id.provision_layout:
                Navigator.navigateToAgreement(this);
                break;
        }
    }
}
