/*
 * Uploads the file at the request's path through the user repository and passes on its JSON reply.
 * UseCase.execute runs this on the io scheduler and delivers the result on the main thread.
 */
package com.milalia.tracker.user.personal;

import com.google.gson.JsonObject;
import com.milalia.tracker.respository.UserRepository;
import com.welrevo.mvpbase.domain.UseCase;

import io.reactivex.Flowable;

/**
 * 上传文件: the reply holds the file's "url".
 */
public class UploadFileUseCase extends UseCase<JsonObject, FileRequestValue> {

    private UserRepository userRepository;

    public UploadFileUseCase(UserRepository userRepository) {
        this.userRepository = userRepository;
    }

    @Override
    protected Flowable<JsonObject> buildUseCaseObservable(FileRequestValue requestValues) {
        // This is built only when execute subscribes, so an exception thrown here reaches the
        // subscriber's onError.
        return userRepository.uploadFile(requestValues.getPath());
    }
}
