/*
 * Singleton Observable for the customer-center load result. notifyResult marks the change first,
 * because Observable drops unmarked notifications, then hands the message to each observer on the
 * calling thread.
 */
package com.norlatro.layout.util.observer;

import java.util.Observable;

/**
 * 客服中心数据的加载结果: "success" 或失败原因
 */
public class ServiceDataNotifier extends Observable {
    private static final ServiceDataNotifier instance = new ServiceDataNotifier();

    public static ServiceDataNotifier getInstance() {
        return instance;
    }

    public void notifyResult(String message) {
        setChanged();
        notifyObservers(message);
    }
}
