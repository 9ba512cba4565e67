package com.huawei.hms.maps;

import java.util.concurrent.Future;

/**
 * Contains a {@link Future} and an associated task identifier.
 */
public class FutureHolder {

    private int taskId;
    private Future future;

    /**
     * Creates a new FutureHolder instance.
     *
     * @param taskId The task identifier.
     * @param future The future of the task.
     */
    public FutureHolder(int taskId, Future future) {
        this.taskId = taskId;
        this.future = future;
    }

    /**
     * Returns the task identifier.
     */
    public int getTaskId() {
        return taskId;
    }

    /**
     * Returns the {@link Future} of the task.
     */
    public Future getFuture() {
        return future;
    }

}
