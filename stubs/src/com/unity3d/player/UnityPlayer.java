/*
 * Stand-in for the Unity engine's UnityPlayer (the engine is not served and not rebuilt): it
 * holds the current activity and prints, and records, each message sent to the game.
 */
package com.unity3d.player;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {
    public static Activity currentActivity;

    /** Each message as "object.method(message)", in the order sent. */
    public static final List<String> sent = new CopyOnWriteArrayList<>();

    /**
     * Unlike Unity's, no GameObject receives this message; it is only recorded and printed.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + "(" + message + ")";
        sent.add(line);
        System.out.println("[unity] " + line);
    }
}
