/*
 * Process-wide event bus keyed by tag: each register call adds a fresh PublishSubject under its
 * tag, post pushes a value to every subject under that tag, and unregister drops one subject, then
 * the tag once none remain. Class overloads use the class name as tag, so post(content) reaches
 * only registrations for the exact runtime class of content.
 */
package com.fenrivan.followup.util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

public class RxBusNew {
    private ConcurrentHashMap<Object, List<Subject>> subjectMapper = new ConcurrentHashMap<>();

    private RxBusNew() {
    }

    public static RxBusNew getInstance() {
        return Holder.instance;
    }

    public <T> Observable<T> register(Class<T> classType) {
        return register(classType.getName());
    }

    public <T> Observable<T> register(Object objTag) {
        List<Subject> subjectList = subjectMapper.get(objTag);
        if (null == subjectList) {
            subjectList = new ArrayList<>();
            subjectMapper.put(objTag, subjectList);
        }

        Subject<T, T> subject;
        // Each call gets its own subject, so the returned Observable is the handle to pass back to
        // unregister.
        subjectList.add((subject = PublishSubject.create()));

        return subject;
    }

    public <T> void unregister(Class<T> classType, Observable observable) {
        unregister(classType.getName(), observable);
    }

    public void unregister(Object objTag, Observable observable) {
        List<Subject> subjects = subjectMapper.get(objTag);
        if (null != subjects) {
            subjects.remove(observable);
            if (subjects.isEmpty())
                subjectMapper.remove(objTag);
        }
    }

    public void post(Object content) {
        post(content.getClass().getName(), content);
    }

    public void post(Object objTag, Object content) {
        List<Subject> subjectList = subjectMapper.get(objTag);
        if (null != subjectList && !subjectList.isEmpty()) {
            for (Subject subject : subjectList) {
                // A PublishSubject hands onNext only to subscribers already attached; posting to a
                // tag with no subjects does nothing.
                subject.onNext(content);
            }
        }
    }

    private static class Holder {
        private static RxBusNew instance = new RxBusNew();
    }
}
