/*
 * Checked exception that carries only a message; request callbacks throw it from doInBackground
 * when a call fails.
 */
package com.dranolix.gamesdk.api;

public class OUniException extends Exception {
    public OUniException(String message) {
        super(message);
    }
}
