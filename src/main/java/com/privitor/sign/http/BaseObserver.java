package com.privitor.sign.http;

import android.util.Log;

import com.privitor.sign.app.MyApplication;
import com.privitor.sign.bean.EventBusMessage;
import com.privitor.sign.bean.base.BaseModel;
import com.privitor.sign.config.MessageId;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

/**
 * Observer for the BaseModel answers: a successful model goes to success(), a failed model to
 * onError() and from there, as any error, to onFailed(). The server answers CODE_LOGIN_EXPIRED
 * for a missing, wrong or expired token: then message 5 is posted, the login is cleared and onFailed() gets the server's message.
 */
public abstract class BaseObserver<T extends BaseModel> implements Observer<T> {

    public static final int CODE_LOGIN_EXPIRED = 401;

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        if (t.isSuccess()) {
            success(t);
            return;
        }
        if (t.getCode() == CODE_LOGIN_EXPIRED) {
            EventBus.getDefault().post(new EventBusMessage(MessageId.LOGIN_AGAIN, t.getMsg()));
            MyApplication.getContext().setUserLogout(null, false);
        }
        // Through onError: LoginActivity, AddressEditActivity and DialogManager handle refusals there.
        onError(new Throwable(t.getMsg()));
    }

    @Override
    public void onError(Throwable e) {
        onFailed(e);
    }

    @Override
    public void onComplete() {
    }

    public abstract void success(T t);

    public void onFailed(Throwable e) {
        Log.w("BaseObserver", "request failed: " + e.getMessage());
    }
}
