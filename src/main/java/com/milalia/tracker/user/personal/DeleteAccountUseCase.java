/*
 * Use case that deletes the current account; it takes no request input and returns the JsonObject
 * Flowable from UserRepository.deleteAccount unchanged.
 */
package com.milalia.tracker.user.personal;

import com.google.gson.JsonObject;
import com.milalia.tracker.respository.UserRepository;
import com.welrevo.mvpbase.domain.UseCase;

import io.reactivex.Flowable;

/**
 * 删除账户
 */
public class DeleteAccountUseCase extends UseCase<JsonObject, UseCase.RequestValues> {

    private UserRepository userRepository;

    public DeleteAccountUseCase(UserRepository userRepository) {
        this.userRepository = userRepository;
    }

    @Override
    protected Flowable<JsonObject> buildUseCaseObservable(RequestValues requestValues) {
        // The requestValues argument is never read, which is why BindPresenter can pass null.
        return userRepository.deleteAccount();
    }
}
