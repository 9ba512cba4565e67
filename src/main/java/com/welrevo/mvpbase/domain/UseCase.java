package com.welrevo.mvpbase.domain;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscription;

/**
 * One piece of business logic: builds its Flowable from the request values, runs it on
 * JobSchedule's scheduler and delivers the results on the main thread.
 *
 * @param <T> result type
 * @param <Q> request values
 */
public abstract class UseCase<T, Q extends UseCase.RequestValues> {

    /**
     * Every task is posted to the main looper, so results reach the UI thread in the order they
     * were emitted.
     */
    private static final Scheduler MAIN_THREAD =
            Schedulers.from(command -> new Handler(Looper.getMainLooper()).post(command));

    private DefaultFlowableSubscriber<T> subscriber;

    protected abstract Flowable<T> buildUseCaseObservable(Q requestValues);

    /**
     * The Flowable is built when it is subscribed, so an exception thrown while building reaches
     * the subscriber's onError.
     */
    public void execute(DefaultFlowableSubscriber<T> subscriber, final Q requestValues) {
        // Only the last subscriber is kept, so unSubscribe cancels just the latest run.
        this.subscriber = subscriber;
        Flowable.defer(() -> buildUseCaseObservable(requestValues))
                .subscribeOn(JobSchedule.getInstance().getScheduler())
                .observeOn(MAIN_THREAD)
                .subscribe(subscriber);
    }

    /**
     * Cancels the last run, whose subscriber then receives nothing more.
     */
    public void unSubscribe() {
        if (subscriber != null) {
            subscriber.cancel();
            subscriber = null;
        }
    }

    /**
     * A request's input, checked before the request runs.
     */
    public interface RequestValues {

        /**
         * The message of the failed check.
         */
        int getErrorStringRes();

        boolean checkInput();
    }

    /**
     * Subscriber that requests every item and can be cancelled by its use case.
     */
    public static abstract class DefaultFlowableSubscriber<T> implements FlowableSubscriber<T> {

        private Subscription subscription;

        @Override
        public void onSubscribe(Subscription s) {
            subscription = s;
            // Asks for every item at once, so the source is never held back and all items are
            // delivered as they come.
            s.request(Long.MAX_VALUE);
        }

        void cancel() {
            // Before onSubscribe no subscription is held, so cancelling then does nothing.
            if (subscription != null) {
                subscription.cancel();
            }
        }
    }
}
