/*
 * Drives the login screen by handing each view request (password login, code login, code request,
 * Mi authorization, phone binding, password reset) to its own use case. Each request goes through
 * the EasyPresenter builder with a request value, a loading-text resource and a success callback
 * that calls back into LoginContract.View. The six use cases come in through the constructor and
 * are the presenter's only state. The view attaches and detaches through the Mosby base class, and
 * detaching calls unSubscribe on every use case. Zone comes first in these methods but is passed
 * last to the request values.
 */
package com.milalia.tracker.user.login;

import android.app.Activity;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.milalia.tracker.R;
import com.milalia.tracker.util.EasyPresenter;
import com.sum.xlog.core.XLog;

public class LoginPresenter extends MvpBasePresenter<LoginContract.View>
        implements LoginContract.Presenter {

    /**
     * One use case per flow; none may be null, because detachView calls unSubscribe on each of
     * them without a check.
     */
    private LoginUseCase loginUseCase;
    private CodeUseCase codeUseCase;
    private LoginCodeUseCase loginCodeUseCase;
    private MiLoginUseCase miLoginUseCase;
    private BindPhoneUseCase bindPhoneUseCase;
    private ForgetPasswordUseCase forgetPasswordUseCase;

    public LoginPresenter(LoginUseCase loginUseCase, CodeUseCase codeUseCase, LoginCodeUseCase loginCodeUseCase,
                   MiLoginUseCase miLoginUseCase, BindPhoneUseCase bindPhoneUseCase,
                   ForgetPasswordUseCase forgetPasswordUseCase) {
        this.loginUseCase = loginUseCase;
        this.codeUseCase = codeUseCase;
        this.loginCodeUseCase = loginCodeUseCase;
        this.miLoginUseCase = miLoginUseCase;
        this.bindPhoneUseCase = bindPhoneUseCase;
        this.forgetPasswordUseCase = forgetPasswordUseCase;
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Every use case is unsubscribed here, including ones that never ran, so a new use case
        // field also needs its unSubscribe call added below.
        super.detachView(retainInstance);
        loginUseCase.unSubscribe();
        codeUseCase.unSubscribe();
        loginCodeUseCase.unSubscribe();
        miLoginUseCase.unSubscribe();
        bindPhoneUseCase.unSubscribe();
        forgetPasswordUseCase.unSubscribe();
    }


    @Override
    public void login(String zone, String phone, String password) {
        XLog.d("=== 通过手机号+密码登录 手机号码%s===", phone);
        // On success the Account emitted by the repository's loginByPassword flow is passed to the
        // view's loginComplete.
        EasyPresenter.with(this, loginUseCase)
                .requestValues(new LoginRequestValue(phone, password, zone))
                .loadStringRes(R.string.loading_login)
                .action(account -> getView().loginComplete(account))
                .run();
    }

    @Override
    public void loginByCode(String zone, String phone, String code) {
        XLog.d("=== 通过手机号+验证码登录 手机号码%s===", phone);
        EasyPresenter.with(this, loginCodeUseCase)
                .requestValues(new LoginCodeRequestValue(phone, code, zone))
                .loadStringRes(R.string.loading_login)
                .action(account -> getView().loginComplete(account))
                .run();
    }

    @Override
    public void getCode(String zone, String phone) {
        XLog.d("=== 获取验证码 手机号码%s===", phone);
        // The success value is ignored; success only starts the view's countdown.
        EasyPresenter.with(this, codeUseCase)
                .requestValues(new CodeRequestValue(phone, zone))
                .loadStringRes(R.string.loading_code)
                .action(object -> getView().startCountDown())
                .run();
    }

    @Override
    public void loginByMi(Activity activity) {
        XLog.d("=== 通过小米授权登录===");
        EasyPresenter.with(this, miLoginUseCase)
                .requestValues(new MiLoginRequestValue(activity))
                .loadStringRes(R.string.authing)
                .action(account -> {
                    //小米授权登录过的，不需要填写密码
                    account.setHasPassword(true);
                    getView().loginComplete(account);
                })
                .run();
    }

    @Override
    public void bindPhone(String zone, String phone, String code) {
        XLog.d("=== 绑定手机号 ===");
        // Reuses the code-login request value because binding needs the same zone, phone and code;
        // the result is dropped and the view is only told the binding finished.
        EasyPresenter.with(this, bindPhoneUseCase)
                .requestValues(new LoginCodeRequestValue(phone, code, zone))
                .loadStringRes(R.string.bind_phone_ing)
                .action(object -> getView().bindComplete())
                .run();
    }

    @Override
    public void forgetPassword(String zone, String phone, String code) {
        XLog.d("=== 忘记密码 ===");
        // A password reset also ends in loginComplete, so the view handles the Account emitted by
        // the reset use case the same way as a login result.
        EasyPresenter.with(this, forgetPasswordUseCase)
                .requestValues(new LoginCodeRequestValue(phone, code, zone))
                .loadStringRes(R.string.post_ing)
                .action(account -> getView().loginComplete(account))
                .run();
    }
}
