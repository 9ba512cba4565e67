/*
 * Builds the bind-phone request for the UseCase base: the phone, SMS code and zone of a
 * LoginCodeRequestValue go to UserRepository.bindPhone, and its JsonObject reply becomes the
 * result.
 */
package com.milalia.tracker.user.login;

import com.google.gson.JsonObject;
import com.milalia.tracker.respository.UserRepository;
import com.welrevo.mvpbase.domain.UseCase;

import io.reactivex.Flowable;

/**
 * Binds a phone, proved by its SMS code, to the signed-in account.
 */
public class BindPhoneUseCase extends UseCase<JsonObject, LoginCodeRequestValue> {

    private UserRepository userRepository;

    public BindPhoneUseCase(UserRepository userRepository) {
        this.userRepository = userRepository;
    }

    @Override
    protected Flowable<JsonObject> buildUseCaseObservable(LoginCodeRequestValue value) {
        return userRepository.bindPhone(value.getPhone(), value.getCode(), value.getZone());
    }
}
