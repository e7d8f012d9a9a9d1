/*
 * Single hook for the exit notification, with no arguments.
 */
package com.dranolix.gamesdk.callback;

public interface OUniExitCallBack {
    void onExit();
}
