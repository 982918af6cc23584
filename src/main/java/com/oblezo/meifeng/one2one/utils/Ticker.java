/*
 * Builds one-second RxJava timers whose values are delivered on the Android main thread. ticks
 * counts up without end, and countdown counts down to zero and then completes.
 */
package com.oblezo.meifeng.one2one.utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class Ticker {
    public static Observable<Integer> ticks() {
        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long aLong) throws Exception {
                        // The first value, 0, arrives immediately, followed by 1, 2 and so on, one
                        // each second.
                        return aLong.intValue();
                    }
                });
    }

    public static Observable<Integer> countdown(int duration) {
        // A negative duration is clamped to 0, so the stream emits a single 0 and completes.
        if(duration < 0) duration = 0;
        final int finalDuration = duration;

        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long aLong) throws Exception {
                        return finalDuration - aLong.intValue();
                    }
                })
                .take(finalDuration+1);
    }
}
