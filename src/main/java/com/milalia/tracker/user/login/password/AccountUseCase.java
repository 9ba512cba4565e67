package com.milalia.tracker.user.login.password;

import com.google.gson.JsonObject;
import com.milalia.tracker.respository.UserRepository;
import com.welrevo.mvpbase.domain.UseCase;

import io.reactivex.Flowable;

/**
 * 设置密码
 */
public class AccountUseCase extends UseCase<JsonObject, AccountRequestValue> {

    private UserRepository userRepository;

    public AccountUseCase(UserRepository userRepository) {
        this.userRepository = userRepository;
    }

    @Override
    protected Flowable<JsonObject> buildUseCaseObservable(AccountRequestValue requestValues) {
        return userRepository.setPassword(requestValues.getPassword());
    }
}
