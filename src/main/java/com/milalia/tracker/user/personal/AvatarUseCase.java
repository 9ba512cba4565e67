/*
 * Use case that passes the file path from a FileRequestValue to UserRepository.setAvatar and
 * returns the resulting JsonObject Flowable unchanged.
 */
package com.milalia.tracker.user.personal;

import com.google.gson.JsonObject;
import com.milalia.tracker.respository.UserRepository;
import com.welrevo.mvpbase.domain.UseCase;

import io.reactivex.Flowable;

/**
 * 修改头像
 */
public class AvatarUseCase extends UseCase<JsonObject, FileRequestValue> {

    private UserRepository userRepository;

    public AvatarUseCase(UserRepository userRepository) {
        this.userRepository = userRepository;
    }

    @Override
    protected Flowable<JsonObject> buildUseCaseObservable(FileRequestValue requestValues) {
        // No path check happens here; the request value's checkInput accepts any path.
        return userRepository.setAvatar(requestValues.getPath());
    }
}
