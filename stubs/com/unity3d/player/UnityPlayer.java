/*
 * Stand-in for the Unity engine's player. UnitySendMessage is how the Android side talks to the
 * game's scripts; here each message is printed on stdout, one line each.
 */
package com.unity3d.player;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + " " + method + " " + message);
    }
}
