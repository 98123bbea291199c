/*
 * A single PublishSubject, wrapped in SerializedSubject so that send may be called from any
 * thread, carries every event. A subscriber receives only events sent after it subscribes. ofType
 * delivers instances of the class, subclasses included.
 */
package com.syvero.toon.common.base;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * App-wide event bus: every object sent reaches the subscribers of its type.
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public void send(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return bus.ofType(eventType);
    }
}
