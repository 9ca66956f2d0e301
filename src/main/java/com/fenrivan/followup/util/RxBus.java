package com.fenrivan.followup.util;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 事件总线: one stream for the whole app; a subscriber takes the events of one type.
 */
public class RxBus {
    private static final RxBus DEFAULT = new RxBus();
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getDefault() {
        return DEFAULT;
    }

    /**
     * 发送事件
     */
    public void post(Object event) {
        bus.onNext(event);
    }

    /**
     * 订阅某一类型的事件
     */
    public <T> Observable<T> toObservable(Class<T> eventType) {
        return bus.ofType(eventType);
    }
}
