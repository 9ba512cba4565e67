/*
 * Screen where the user types a new password and then either submits it or skips the step. Taps on
 * both buttons reach onClick. The set button passes the typed text to a SetPasswordPresenter built
 * from the use case that Injection supplies. Skipping and the presenter's success callback both
 * end at onComplete, which closes the activity.
 */
package com.milalia.tracker.user.login.password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.milalia.tracker.Injection;
import com.milalia.tracker.R;
import com.welrevo.mvpbase.presentation.BaseActivity;
import com.welrevo.mvpbase.presentation.lce.ToolbarManager;

public class SetPasswordActivity extends BaseActivity<SetPasswordContract.View, SetPasswordContract.Presenter>
        implements SetPasswordContract.View {

    @BindView(R.id.edit_password)
    EditText editPassword;

    /**
     * Builds an explicit intent with no extras, so the screen needs no input from its caller.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, SetPasswordActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        initToolbar();
        // Binding must follow setContentView because the bound views have to be in the inflated
        // layout already; editPassword stays null until this line runs.
        ButterKnife.bind(this);
    }

    private void initToolbar() {
        ToolbarManager.with(this)
                .title(getString(R.string.title_set_password))
                .setNavigationIcon(R.mipmap.back, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    @Override
    public Context getActivityContext() {
        return this;
    }

    @Override
    public SetPasswordContract.Presenter createPresenter() {
        return new SetPasswordPresenter(Injection.provideSetPasswordUseCase());
    }

    @OnClick({R.id.setting, R.id.skip})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting:
                // The field text is read at tap time and passed on as is, with no trimming or
                // check at this point.
                getPresenter().setPassword(getPassword());
                break;
            case R.id.skip:
                onComplete();
                break;
        }
    }

    public String getPassword() {
        return editPassword.getText().toString();
    }

    @Override
    public void onComplete() {
        // The guard stops a second finish when the screen is already closing, for example when
        // skip is tapped while a set request completes.
        if (!isFinishing()) {
            finish();
        }
    }

}
