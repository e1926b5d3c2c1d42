/*
 * Receives broadcasts but ignores each one, because onReceive is empty and isConnected stays true.
 */
package com.bririrex.sdk.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    private boolean isConnected = true;

    public NetworkConnectChangedReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
