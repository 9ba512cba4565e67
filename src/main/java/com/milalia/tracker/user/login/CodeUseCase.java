/*
 * Requests an SMS code for a phone: the phone and zone of a CodeRequestValue go to
 * UserRepository.getCode, and the JsonObject reply is the stream this use case emits.
 */
package com.milalia.tracker.user.login;

import com.google.gson.JsonObject;
import com.milalia.tracker.respository.UserRepository;
import com.welrevo.mvpbase.domain.UseCase;

import io.reactivex.Flowable;

/**
 * Has the server send an SMS code to the phone.
 */
public class CodeUseCase extends UseCase<JsonObject, CodeRequestValue> {

    private UserRepository userRepository;

    public CodeUseCase(UserRepository userRepository) {
        this.userRepository = userRepository;
    }

    @Override
    protected Flowable<JsonObject> buildUseCaseObservable(CodeRequestValue value) {
        return userRepository.getCode(value.getPhone(), value.getZone());
    }
}
