/*
 * Process-wide Observable singleton. post sets the changed flag first, because Observable ignores
 * notifyObservers otherwise, so each event reaches every observer.
 */
package com.norlatro.layout.util.event;

import java.util.Observable;

/**
 * 进程内事件: 资源包初始化结果 "success" / "fail".
 */
public class MessageBus extends Observable {
    private static final MessageBus instance = new MessageBus();

    public static MessageBus getInstance() {
        return instance;
    }

    public void post(Object event) {
        setChanged();
        notifyObservers(event);
    }
}
