/*
 * Use case that loads the current Account from UserRepository and ignores its request values;
 * BindPresenter runs it each time the account screen resumes.
 */
package com.milalia.tracker.user.personal;

import com.milalia.tracker.data.Account;
import com.milalia.tracker.respository.UserRepository;
import com.welrevo.mvpbase.domain.UseCase;

import io.reactivex.Flowable;

/**
 * 获取账户信息
 */
public class LoadAccountUseCase extends UseCase<Account, UseCase.RequestValues> {

    private UserRepository userRepository;

    public LoadAccountUseCase(UserRepository userRepository) {
        this.userRepository = userRepository;
    }

    @Override
    protected Flowable<Account> buildUseCaseObservable(RequestValues requestValues) {
        return userRepository.getAccount();
    }
}
