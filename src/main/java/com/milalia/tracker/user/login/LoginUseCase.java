/*
 * Turns a password-login request value into the Account stream from
 * UserRepository.loginByPassword; the repository does the work and this class only unpacks the
 * phone, password and zone.
 */
package com.milalia.tracker.user.login;

import com.milalia.tracker.data.Account;
import com.milalia.tracker.respository.UserRepository;
import com.welrevo.mvpbase.domain.UseCase;

import io.reactivex.Flowable;

public class LoginUseCase extends UseCase<Account, LoginRequestValue> {

    private UserRepository userRepository;

    public LoginUseCase(UserRepository userRepository) {
        this.userRepository = userRepository;
    }


    @Override
    protected Flowable<Account> buildUseCaseObservable(LoginRequestValue value) {
        return userRepository.loginByPassword(value.getPhone(), value.getPassword(),
                value.getZone());
    }
}
