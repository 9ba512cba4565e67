package com.milalia.tracker.user;

import com.google.gson.JsonObject;
import com.milalia.tracker.respository.UserRepository;
import com.welrevo.mvpbase.domain.UseCase;

import io.reactivex.Flowable;

/**
 * Fetches the account's profile with its Xiaomi account, to refresh the cached one; runs without
 * request values.
 */
public class CheckMiAccountUseCase extends UseCase<JsonObject, UseCase.RequestValues> {

    private UserRepository userRepository;

    public CheckMiAccountUseCase(UserRepository userRepository) {
        this.userRepository = userRepository;
    }

    /**
     * The request values are never read; the profile JSON is passed on just as the server sent it.
     */
    @Override
    protected Flowable<JsonObject> buildUseCaseObservable(RequestValues requestValues) {
        return userRepository.checkMiAccount();
    }
}
