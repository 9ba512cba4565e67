/*
 * Hosts one form that is reused for four jobs: login, password reset, phone binding and Xiaomi
 * binding, chosen by the "type" extra that the static intent builders set. onCreate reads the
 * type, and initView shows or hides parts of the form for it, with setCodeLogin switching between
 * the password field and the code field. onClick routes the submit button to submit, where the
 * type and isCodeLogin pick a presenter call that gets the zone text, the trimmed phone, and
 * either the code or the password. The presenter answers through loginComplete, startCountDown and
 * bindComplete; onDestroy cancels the timer that startCountDown starts.
 */
package com.milalia.tracker.user.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.milalia.tracker.Injection;
import com.milalia.tracker.Navigator;
import com.milalia.tracker.R;
import com.milalia.tracker.data.Account;
import com.milalia.tracker.databinding.ActivityLoginBinding;
import com.milalia.tracker.util.LoginBroadcastHelper;
import com.milalia.tracker.welcome.InitIntentService;
import com.welrevo.mvpbase.presentation.BaseActivity;

/**
 * Logs in by phone and password, by phone and SMS code or by the Xiaomi account; the same form
 * also resets a forgotten password and binds a phone number or a Xiaomi account.
 */
public class LoginActivity extends BaseActivity<LoginContract.View, LoginContract.Presenter>
        implements LoginContract.View, View.OnClickListener {

    private static final String EXTRA_TYPE = "type";
    private static final int TYPE_LOGIN = 0;
    private static final int TYPE_FORGET_PASSWORD = 1;
    private static final int TYPE_BIND_PHONE = 2;
    private static final int TYPE_BIND_XIAOMI = 3;
    /**
     * Request code for PhoneAreaActivity; onActivityResult reads the chosen area only under this
     * code.
     */
    private static final int REQUEST_AREA = 1001;
    /**
     * How long the code button waits before it can ask for another code.
     */
    private static final long COUNT_DOWN_MILLIS = 60_000;

    ActivityLoginBinding binding;
    /**
     * One of the TYPE_ constants; when the extra is missing it is TYPE_LOGIN.
     */
    int type;
    /**
     * True while the form takes an SMS code instead of a password.
     */
    boolean isCodeLogin;
    CountDownTimer countDownTimer;

    public static Intent getLoginIntent(Context context) {
        return getLoginIntent(context, TYPE_LOGIN);
    }

    public static Intent getForgetPasswordIntent(Context context) {
        return getLoginIntent(context, TYPE_FORGET_PASSWORD);
    }

    public static Intent getBindPhoneIntent(Context context) {
        return getLoginIntent(context, TYPE_BIND_PHONE);
    }

    public static Intent getBindXiaomiIntent(Context context) {
        return getLoginIntent(context, TYPE_BIND_XIAOMI);
    }

    /**
     * All four public builders go through here, so an intent from any of them carries a type;
     * submit's default branch treats a value other than reset or phone binding like a login.
     */
    private static Intent getLoginIntent(Context context, int type) {
        return new Intent(context, LoginActivity.class).putExtra(EXTRA_TYPE, type);
    }

    @Override
    public LoginContract.Presenter createPresenter() {
        return new LoginPresenter(Injection.provideLoginUseCase(), Injection.provideCodeUseCase(),
                Injection.provideLoginCodeUseCase(), Injection.provideMiLoginUseCase(),
                Injection.provideBindPhoneUseCase(), Injection.provideForgetPasswordUseCase());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The type must be set before initView, which reads it to lay out the form.
        type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_LOGIN);
        initView();
    }

    private void initView() {
        // Only the login form offers both ways and the terms; a reset and a phone binding go by
        // SMS code, and binding the Xiaomi account needs only its button.
        boolean isLogin = type == TYPE_LOGIN;
        binding.navBar.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        binding.terms.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        binding.miLoginLayout.setVisibility(isLogin || type == TYPE_BIND_XIAOMI ? View.VISIBLE : View.GONE);
        if (type == TYPE_BIND_XIAOMI) {
            binding.userNameLayout.setVisibility(View.GONE);
            binding.passwordFrame.setVisibility(View.GONE);
            binding.login.setVisibility(View.GONE);
        }
        // Every form other than login starts in code mode; submit reads isCodeLogin only in its
        // default branch, after the reset and phone-binding types have already been handled.
        setCodeLogin(!isLogin);

        for (View view : new View[]{binding.passwordLogin, binding.smsLogin, binding.phoneArea,
                binding.clearUserName, binding.clearPassword, binding.countDown, binding.forget,
                binding.login, binding.miLogin, binding.agreement, binding.privacy}) {
            view.setOnClickListener(this);
        }
        showClearWhenFilled(binding.editUserName, binding.clearUserName);
        showClearWhenFilled(binding.editPassword, binding.clearPassword);
    }

    /**
     * Keeps isCodeLogin and the visible fields in step; the dimmed tab (alpha 0.6) marks the mode
     * that is not chosen.
     */
    private void setCodeLogin(boolean codeLogin) {
        isCodeLogin = codeLogin;
        binding.passwordLayout.setVisibility(codeLogin ? View.GONE : View.VISIBLE);
        binding.codeLayout.setVisibility(codeLogin ? View.VISIBLE : View.GONE);
        // The forgot-password link shows only together with the password field.
        binding.forget.setVisibility(codeLogin ? View.GONE : View.VISIBLE);
        binding.passwordLogin.setAlpha(codeLogin ? 0.6f : 1f);
        binding.smsLogin.setAlpha(codeLogin ? 1f : 0.6f);
    }

    /**
     * Shows the clear button only while the field has text; the watcher first runs on the first
     * edit, so until then the button has whatever visibility the layout gives it.
     */
    private void showClearWhenFilled(EditText editText, final View clear) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.password_login:
                setCodeLogin(false);
                break;
            case R.id.sms_login:
                setCodeLogin(true);
                break;
            case R.id.phone_area:
                // The chosen region comes back in onActivityResult under REQUEST_AREA.
                startActivityForResult(PhoneAreaActivity.getPhoneAreaIntent(this), REQUEST_AREA);
                break;
            case R.id.clear_user_name:
                binding.editUserName.setText(null);
                break;
            case R.id.clear_password:
                binding.editPassword.setText(null);
                break;
            case R.id.count_down:
                // Sends the zone text and the trimmed phone as they are; the presenter's answer,
                // startCountDown, disables this button.
                getPresenter().getCode(getZone(), getPhone());
                break;
            case R.id.forget:
                Navigator.navigateToForgetPassword(this);
                break;
            case R.id.login:
                submit();
                break;
            case R.id.mi_login:
                // Xiaomi sign-in also needs the terms; for TYPE_BIND_XIAOMI isAgreed passes,
                // because it checks only TYPE_LOGIN.
                if (isAgreed()) {
                    getPresenter().loginByMi(this);
                }
                break;
            case R.id.agreement:
                Navigator.navigateToAgreement(this);
                break;
            case R.id.privacy:
                Navigator.navigateToPrivacy(this);
                break;
        }
    }

    private void submit() {
        // The code field is read first, even when the password branch ends up not using it.
        String code = binding.editCode.getText().toString();
        switch (type) {
            case TYPE_FORGET_PASSWORD:
                getPresenter().forgetPassword(getZone(), getPhone(), code);
                break;
            case TYPE_BIND_PHONE:
                getPresenter().bindPhone(getZone(), getPhone(), code);
                break;
            default:
                // Only TYPE_LOGIN can fail isAgreed; any other type that reaches this branch
                // passes it.
                if (!isAgreed()) {
                    return;
                }
                if (isCodeLogin) {
                    getPresenter().loginByCode(getZone(), getPhone(), code);
                } else {
                    // The password is sent untrimmed, unlike the phone.
                    getPresenter().login(getZone(), getPhone(), binding.editPassword.getText().toString());
                }
        }
    }

    /**
     * The login form goes on only once the terms are agreed to; the other forms don't show them.
     */
    private boolean isAgreed() {
        if (type == TYPE_LOGIN && !binding.agreementCheckBox.isChecked()) {
            showToast(R.string.screens_agree_first);
            return false;
        }
        return true;
    }

    private String getZone() {
        // The zone is the button's text, such as "+86" as set from AreaEntity.getZone; until an
        // area is picked, whatever text the layout starts with is used.
        return binding.phoneArea.getText().toString();
    }

    private String getPhone() {
        // The phone is trimmed before it reaches the presenter.
        return binding.editUserName.getText().toString().trim();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing intent leaves the zone unchanged.
        if (requestCode == REQUEST_AREA && resultCode == RESULT_OK && data != null) {
            // The extra is cast back from Serializable, which AreaEntity implements.
            AreaAdapter.AreaEntity area = (AreaAdapter.AreaEntity) data.getSerializableExtra(PhoneAreaActivity.EXTRA_AREA);
            binding.phoneArea.setText(area.getZone());
        } else if (requestCode == LoginBroadcastHelper.REQUEST_CODE_LOGIN && resultCode == RESULT_OK) {
            // the reset it opened signed in: the form ends as after its own sign-in
            finish();
        }
    }

    @Override
    public void loginComplete(Account account) {
        // The home list and the My tab reload on this broadcast.
        LoginBroadcastHelper.sendLoginBroadCast(this, account.getTk());
        // the signed-in account's location history (InitIntentService's sign-in start)
        startService(InitIntentService.getReloginIntent(this, account.getId()));
        // An account without a password is sent on to set one; this activity still finishes right
        // after.
        if (!account.isHasPassword()) {
            Navigator.navigateToInitPassword(this);
        }
        // RESULT_OK lets a caller that started this form for a result, such as another
        // LoginActivity, close as well.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void startCountDown() {
        // The button stays disabled until onFinish; each tick shows millisUntilFinished in whole
        // seconds, rounded down.
        binding.countDown.setEnabled(false);
        // The field keeps the timer so that onDestroy can cancel it; the disabled button stops a
        // second start while it runs.
        countDownTimer = new CountDownTimer(COUNT_DOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                binding.countDown.setText(getString(R.string.screens_format_seconds, (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                binding.countDown.setEnabled(true);
                binding.countDown.setText(R.string.get_code);
            }
        }.start();
    }

    @Override
    public void bindComplete() {
        // A binding returns no account, so no login broadcast and no result are sent.
        finish();
    }

    @Override
    public Context getActivityContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick from touching the binding after the activity is gone; the field
        // is null if no code was ever sent.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
