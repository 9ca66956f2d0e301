/*
 * Fans each incoming SDK message out to a shared list of registered listeners. One lazily created
 * instance holds the list. addObserver and deleteObserver change it, and onNewMessage passes the
 * message to every listener in registration order.
 */
package com.fenrivan.followup.view.ilive;

import com.tencent.ilivesdk.data.ILiveMessage;
import com.tencent.ilivesdk.listener.ILiveMessageListener;

import java.util.LinkedList;

/**
 * 实现ILiveMessageListener的消息观察者
 */
public class MessageObservable implements ILiveMessageListener {

    private static MessageObservable instance;

    private LinkedList<ILiveMessageListener> listObservers = new LinkedList<>();

    public static MessageObservable getInstance() {
        if( instance == null ) {
            synchronized ( MessageObservable.class ) {
                if( instance == null )
                    instance = new MessageObservable();
            }
        }

        return instance;
    }

    /**
     * The contains check, which uses equals, makes adding an already registered listener a no-op.
     */
    public void addObserver(ILiveMessageListener listener) {
        if( !listObservers.contains(listener) )
            listObservers.add(listener);
    }

    public void deleteObserver(ILiveMessageListener listener) {
        listObservers.remove(listener);
    }

    @Override
    public void onNewMessage(final ILiveMessage message) {
        // 遍历消息监听者，并执行其各自的响应方法
        LinkedList<ILiveMessageListener> copyListeners = new LinkedList<>(listObservers);
        // Dispatching over a copy lets a listener add or remove observers during the loop without
        // a ConcurrentModificationException.
        for (ILiveMessageListener listener : copyListeners) {
            listener.onNewMessage(message);
        }
    }
}
