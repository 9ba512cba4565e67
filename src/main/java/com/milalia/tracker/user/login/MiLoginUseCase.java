/*
 * Starts Mi authorization by passing the request's Activity to UserRepository.authLogin and
 * returns the Account stream it produces; nothing else from the request is used.
 */
package com.milalia.tracker.user.login;

import com.milalia.tracker.data.Account;
import com.milalia.tracker.respository.UserRepository;
import com.welrevo.mvpbase.domain.UseCase;

import io.reactivex.Flowable;

public class MiLoginUseCase extends UseCase<Account, MiLoginRequestValue>{

    private UserRepository mRepository;

    public MiLoginUseCase(UserRepository mRepository) {
        this.mRepository = mRepository;
    }

    @Override
    protected Flowable<Account> buildUseCaseObservable(MiLoginRequestValue value) {
        return mRepository.authLogin(value.getActivity());
    }
}
