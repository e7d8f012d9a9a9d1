/*
 * Minimal base class that keeps the Context given at construction for its subclasses.
 */
package com.dranolix.gamesdk.task;

import android.content.Context;

public class SimpleRequestTask {
    protected Context mContext;

    public SimpleRequestTask(Context context) {
        mContext = context;
    }
}
