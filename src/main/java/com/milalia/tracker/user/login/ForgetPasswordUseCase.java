package com.milalia.tracker.user.login;

import com.milalia.tracker.data.Account;
import com.milalia.tracker.respository.UserRepository;
import com.welrevo.mvpbase.domain.UseCase;

import io.reactivex.Flowable;

/**
 * Signs in with the SMS code of the account's phone, clearing the forgotten password.
 */
public class ForgetPasswordUseCase extends UseCase<Account, LoginCodeRequestValue> {

    private UserRepository userRepository;

    public ForgetPasswordUseCase(UserRepository userRepository) {
        this.userRepository = userRepository;
    }

    /**
     * This emits an Account like the login use cases, so the form ends through loginComplete,
     * which asks for a new password when the account has none.
     */
    @Override
    protected Flowable<Account> buildUseCaseObservable(LoginCodeRequestValue value) {
        return userRepository.forgetPassword(value.getPhone(), value.getCode(), value.getZone());
    }
}
