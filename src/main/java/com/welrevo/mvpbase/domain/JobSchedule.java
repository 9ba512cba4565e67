package com.welrevo.mvpbase.domain;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * The scheduler that background jobs (use cases, repositories) run on.
 */
public class JobSchedule {

    private static final JobSchedule INSTANCE = new JobSchedule();

    private JobSchedule() {
    }

    public static JobSchedule getInstance() {
        return INSTANCE;
    }

    public Scheduler getScheduler() {
        // Schedulers.io grows its thread pool as needed, so blocking database and network work can
        // run here.
        return Schedulers.io();
    }
}
