// Stand-in for the RxLife library (com.rxjava.rxlife.ObservableLife, rxlife-rxjava3): holds only the members the app calls.
package com.rxjava.rxlife;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.exceptions.OnErrorNotImplementedException;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/**
 * An Observable bound to a LifecycleOwner. subscribe delivers onNext/onError on the main thread
 * and disposes the upstream when the owner reaches ON_DESTROY. Without an onError consumer an
 * error goes to RxJavaPlugins.onError as OnErrorNotImplementedException, as in RxJava.
 */
public class ObservableLife<T> {
    private final Observable<T> upstream;
    private final LifecycleOwner owner;

    ObservableLife(Observable<T> upstream, LifecycleOwner owner) {
        this.upstream = upstream;
        this.owner = owner;
    }

    public Disposable subscribe(Consumer<? super T> onNext) {
        return subscribe(onNext, null);
    }

    public Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        LifeObserver<T> observer = new LifeObserver<>(owner, onNext, onError);
        // This stub always delivers results on the main thread. In RxLife that is what toMain
        // does; to leaves callbacks on whatever thread the upstream emits on.
        upstream.observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        return observer;
    }

    private static final class LifeObserver<T> implements Observer<T>, Disposable, LifecycleEventObserver {
        private final LifecycleOwner owner;
        private final Consumer<? super T> onNext;
        private final Consumer<? super Throwable> onError;
        private volatile Disposable upstream;
        private volatile boolean disposed;
        private volatile boolean done;

        LifeObserver(LifecycleOwner owner, Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
            this.owner = owner;
            this.onNext = onNext;
            this.onError = onError;
        }

        @Override
        public void onSubscribe(@NonNull Disposable d) {
            upstream = d;
            if (disposed) {
                d.dispose();
                return;
            }
            onMain(() -> {
                if (disposed || done) return;
                if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                    dispose();
                } else {
                    owner.getLifecycle().addObserver(this);
                }
            });
        }

        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                dispose();
            }
        }

        @Override
        public void onNext(@NonNull T t) {
            if (disposed || done) return;
            try {
                onNext.accept(t);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                Disposable d = upstream;
                if (d != null) d.dispose();
                onError(e);
            }
        }

        @Override
        public void onError(@NonNull Throwable e) {
            if (disposed || done) return;
            done = true;
            removeObserver();
            if (onError == null) {
                RxJavaPlugins.onError(new OnErrorNotImplementedException(e));
                return;
            }
            try {
                onError.accept(e);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                RxJavaPlugins.onError(new CompositeException(e, ex));
            }
        }

        @Override
        public void onComplete() {
            if (disposed || done) return;
            done = true;
            removeObserver();
        }

        @Override
        public void dispose() {
            if (disposed) return;
            disposed = true;
            Disposable d = upstream;
            if (d != null) d.dispose();
            removeObserver();
        }

        @Override
        public boolean isDisposed() {
            return disposed || done;
        }

        private void removeObserver() {
            onMain(() -> owner.getLifecycle().removeObserver(this));
        }

        private static void onMain(Runnable action) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                action.run();
            } else {
                new Handler(Looper.getMainLooper()).post(action);
            }
        }
    }
}
