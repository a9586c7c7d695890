package com.chunkytofustudios.native_geofence.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/** Receives the geofencing events. Running the app's callback is the Flutter engine's part. */
public final class ZaltaVioBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("ZaltaVioBroadcastReceiver", "Geofence event for callback handle "
                + intent.getLongExtra("com.chunkytofustudios.native_geofence.callback_handle", 0));
    }
}
