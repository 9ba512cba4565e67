/*
 * Use case that logs the user out through UserRepository; it needs no request values and passes
 * the repository's JsonObject Flowable through.
 */
package com.milalia.tracker.user.personal;

import com.google.gson.JsonObject;
import com.milalia.tracker.respository.UserRepository;
import com.welrevo.mvpbase.domain.UseCase;

import io.reactivex.Flowable;

/**
 * 注销
 */
public class LogoutUseCase extends UseCase<JsonObject, UseCase.RequestValues> {

    private UserRepository userRepository;

    public LogoutUseCase(UserRepository userRepository) {
        this.userRepository = userRepository;
    }

    @Override
    protected Flowable<JsonObject> buildUseCaseObservable(RequestValues requestValues) {
        // BindPresenter sets no request values for this use case, and this method never reads
        // them.
        return userRepository.logout();
    }
}
