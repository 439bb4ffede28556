/*
 * A singleton bus keyed by arbitrary tags. register creates a fresh PublishSubject under a tag,
 * post pushes a value into every subject under that tag, and unregister removes one subject. A
 * subject sees only posts made after it registers, since PublishSubject does not replay.
 */
package com.zalletro.xyl.valettoorder.utils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * 事件总线：按 tag 注册，post 时同步发给该 tag 的所有订阅
 */
public class RxBus {

    private static RxBus instance;

    // tag -> 该 tag 下注册的所有 Subject
    private final Map<Object, List<Subject>> subjectMapper = new ConcurrentHashMap<>();

    private RxBus() {
    }

    /**
     * Created lazily on first call; synchronized so only one instance is ever made.
     */
    public static synchronized RxBus get() {
        if (instance == null) {
            instance = new RxBus();
        }
        return instance;
    }

    /**
     * 注册事件，每次注册都得到一个新的 Subject
     */
    public <T> Observable<T> register(Object tag, Class<T> clazz) {
        List<Subject> subjectList = subjectMapper.get(tag);
        // A tag's list is created the first time that tag is registered.
        if (subjectList == null) {
            subjectList = new CopyOnWriteArrayList<>();
            subjectMapper.put(tag, subjectList);
        }
        PublishSubject<T> subject = PublishSubject.create();
        subjectList.add(subject);
        // The caller must keep this Observable to pass to unregister, because it is the subject
        // object itself that remove looks for.
        return subject;
    }

    /**
     * 取消注册
     */
    public void unregister(Object tag, Observable observable) {
        List<Subject> subjectList = subjectMapper.get(tag);
        if (subjectList != null) {
            subjectList.remove(observable);
            // The tag is dropped once its last subject is removed, so later posts to it do
            // nothing.
            if (subjectList.isEmpty()) {
                subjectMapper.remove(tag);
            }
        }
    }

    /**
     * 发送事件
     */
    @SuppressWarnings("unchecked")
    public void post(Object tag, Object content) {
        List<Subject> subjectList = subjectMapper.get(tag);
        if (subjectList != null) {
            // The CopyOnWriteArrayList iterates over a snapshot, so subscribers can unregister
            // during delivery without errors; a tag with no registrations is simply skipped.
            for (Subject subject : subjectList) {
                subject.onNext(content);
            }
        }
    }
}
