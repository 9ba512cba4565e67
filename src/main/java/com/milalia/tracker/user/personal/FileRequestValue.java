/*
 * Request value for file-based use cases such as AvatarUseCase, carrying a file path and accepting
 * any input.
 */
package com.milalia.tracker.user.personal;

import com.welrevo.mvpbase.domain.UseCase;

public class FileRequestValue implements UseCase.RequestValues {

    private int errorMessageRes;

    private String path;

    public FileRequestValue(String path) {
        this.path = path;
    }

    @Override
    public int getErrorStringRes() {
        return errorMessageRes;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean checkInput() {
        // Accepts every path, including null or empty, so errorMessageRes keeps its default of 0.
        return true;
    }
}
