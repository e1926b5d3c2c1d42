/*
 * Shows a centered toast from any thread. showMessage starts a short-lived thread that posts a
 * task to the main looper, and that task, holding toastLock, reuses one static Toast while the
 * context stays the same. cancelCurrentToast clears the shared toast, so the next message builds a
 * new one.
 */
package com.bririrex.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

public class SGToast {
    /**
     * Bound to the main looper, because the Toast must be created and shown on that thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Toast toast = null;
    /**
     * Compared by reference with each caller's context to decide whether the cached toast can be
     * reused.
     */
    private static Context toastContext = null;
    private static Object toastLock = new Object();

    public static void cancelCurrentToast() {
        if (toast != null) {
            toast.cancel();
            // Setting this to null makes the next show call makeText again.
            toast = null;
        }
    }

    public static void showMessage(Context context, String str) {
        if (context != null) {
            // Only this overload skips a null context; showMessageLong passes it on unchanged.
            showMessage(context, str, Toast.LENGTH_SHORT);
        }
    }

    public static void showMessageLong(Context context, String str) {
        showMessage(context, str, Toast.LENGTH_LONG);
    }

    public static void showMessage(final Context context, final String message, final int duration) {
        new Thread(new Runnable() {

            // Reuses the current toast when the context is unchanged, then shows it centered.
            final class ShowToastTask implements Runnable {
                public final void run() {
                    synchronized (SGToast.toastLock) {
                        // A new toast is made when the context differs or after a cancel;
                        // otherwise the existing one gets the new text and duration, so a quick
                        // second message replaces the first instead of queuing.
                        if (SGToast.toastContext != context || SGToast.toast == null) {
                            SGToast.toastContext = context;
                            SGToast.toast = Toast.makeText(SGToast.toastContext, message, duration);
                        }
                        SGToast.toast.setText(message);
                        SGToast.toast.setGravity(Gravity.CENTER, 0, 0);
                        SGToast.toast.setDuration(duration);
                        SGToast.toast.show();
                    }
                }
            }

            public void run() {
                mainHandler.post(new ShowToastTask());
            }
        }).start();
    }
}
