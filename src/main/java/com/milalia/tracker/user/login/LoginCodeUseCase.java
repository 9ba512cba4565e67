package com.milalia.tracker.user.login;

import com.milalia.tracker.data.Account;
import com.milalia.tracker.respository.UserRepository;
import com.welrevo.mvpbase.domain.UseCase;

import io.reactivex.Flowable;

/**
 * Signs in with a phone and the SMS code sent to it.
 */
public class LoginCodeUseCase extends UseCase<Account, LoginCodeRequestValue> {

    private UserRepository userRepository;

    public LoginCodeUseCase(UserRepository userRepository) {
        this.userRepository = userRepository;
    }

    /**
     * The request is the same as for a reset or a binding; only the repository call tells them
     * apart.
     */
    @Override
    protected Flowable<Account> buildUseCaseObservable(LoginCodeRequestValue value) {
        return userRepository.loginByCode(value.getPhone(), value.getCode(), value.getZone());
    }
}
