/*
 * Handles the alarm set by MainActivity.startAlert by opening the incoming-call screen.
 */
package com.galtavia.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galtavia.IncomingCallActivity;

public class MyBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent callIntent = new Intent(context.getApplicationContext(), IncomingCallActivity.class);
        // NEW_TASK is needed to start an activity from a receiver's context, and together with
        // CLEAR_TASK it clears that task so the call screen opens on its own.
        callIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(callIntent);
    }
}
