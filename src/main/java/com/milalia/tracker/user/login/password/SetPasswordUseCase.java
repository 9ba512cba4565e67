/*
 * Use case that hands the password from a SetPasswordRequestValue to UserRepository.setPassword
 * and returns the resulting JsonObject Flowable unchanged.
 */
package com.milalia.tracker.user.login.password;

import com.google.gson.JsonObject;
import com.milalia.tracker.respository.UserRepository;
import com.welrevo.mvpbase.domain.UseCase;

import io.reactivex.Flowable;

/**
 * 设置密码
 */
public class SetPasswordUseCase extends UseCase<JsonObject, SetPasswordRequestValue> {

    private UserRepository userRepository;

    public SetPasswordUseCase(UserRepository userRepository) {
        this.userRepository = userRepository;
    }

    @Override
    protected Flowable<JsonObject> buildUseCaseObservable(SetPasswordRequestValue requestValues) {
        // Only the password string is passed on; the error resource held by the request value
        // stays with the caller.
        return userRepository.setPassword(requestValues.getPassword());
    }
}
