/*
 * Wraps CountDownTimer so a caller passes tick and finish handling as a TimeOutCallback in the
 * constructor instead of subclassing; counting begins only when start() is called.
 */
package com.privitor.sign.custom;

import android.os.CountDownTimer;

/**
 * A countdown that hands its ticks and its end to a callback.
 */
public class TimeCount extends CountDownTimer {

    public interface TimeOutCallback {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    private final TimeOutCallback mCallback;

    public TimeCount(long millisInFuture, long countDownInterval, TimeOutCallback callback) {
        super(millisInFuture, countDownInterval);
        mCallback = callback;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // A null callback is allowed; ticks and the finish are then dropped.
        if (mCallback != null) mCallback.onTick(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        if (mCallback != null) mCallback.onFinish();
    }
}
