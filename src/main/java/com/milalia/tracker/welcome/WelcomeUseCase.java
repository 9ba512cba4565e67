/*
 * Emits a countdown once per second, starting at once: with countDownTime 2, ticks 0, 1 and 2 map
 * to 2, 1 and 0, and take(3) then completes the stream.
 */
package com.milalia.tracker.welcome;

import com.welrevo.mvpbase.domain.UseCase;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class WelcomeUseCase extends UseCase<Integer, CountDownRequestValue>{

    private int countDownTime = 2;

    @Override
    protected Flowable<Integer> buildUseCaseObservable(CountDownRequestValue requestValue) {
        return Flowable.interval(0, 1, TimeUnit.SECONDS)
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long aLong) throws Exception {
                        return countDownTime - aLong.intValue();
                    }
                }).take(countDownTime + 1);
    }
}
