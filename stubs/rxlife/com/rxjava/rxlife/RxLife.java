// Stand-in for the RxLife library (com.rxjava.rxlife.RxLife, rxlife-rxjava3): holds only the members the app calls.
package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.core.ObservableConverter;

/**
 * Ties a subscription to a lifecycle: {@code observable.to(RxLife.to(owner)).subscribe(...)}.
 * Results are delivered on the main thread, and the subscription is disposed when the owner
 * reaches ON_DESTROY (at once if it is already destroyed).
 */
public final class RxLife {
    private RxLife() {
    }

    public static <T> ObservableConverter<T, ObservableLife<T>> to(LifecycleOwner owner) {
        return upstream -> new ObservableLife<>(upstream, owner);
    }
}
