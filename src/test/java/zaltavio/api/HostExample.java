/*
 * Scripts a session under Robolectric and prints what happens instead of asserting it. Two
 * geofences are added, one of them with a notification; then the stored list and the notification
 * text are printed. A geofence with radius 0 is tried and its refusal printed. Finally a new host
 * instance registers the stored geofences again, and the requests and callback handles held by the
 * location client are printed.
 */
package zaltavio.api;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import geofence.codec.WireMessageCodec;
import geofence.generated.AndroidGeofenceSettingsWire;
import geofence.generated.GeofenceEvent;
import geofence.generated.GeofenceWire;
import geofence.generated.IosGeofenceSettingsWire;
import geofence.generated.LocationWire;
import geofence.generated.ZaltaVioApi;

/** Does the Flutter engine's part: sends the app's calls over the codec to the plug-in and prints the results. */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    private final WireMessageCodec codec = new WireMessageCodec(1);

    /**
     * Encoding and then decoding with the same table-1 codec stands for one trip over the channel.
     */
    private Object overChannel(Object message) {
        return codec.decodeMessage(codec.encodeMessage(message));
    }

    private static GeofenceWire geofence(String id, double radius, List<GeofenceEvent> triggers, long callbackHandle) {
        // Every geofence shares one point, an initial ENTER trigger, a one-hour expiry, 30 s of
        // loitering and 0 ms responsiveness; only the id, radius, triggers and handle vary.
        return new GeofenceWire(id, new LocationWire(52.37, 4.89), radius, triggers, new IosGeofenceSettingsWire(false),
                new AndroidGeofenceSettingsWire(List.of(GeofenceEvent.ENTER), 3_600_000L, 30_000, 0L), callbackHandle);
    }

    private void send(ZaltaVioApi api, GeofenceWire geofence, boolean showNotification) {
        // The arguments travel as one list and are unpacked by position, 0 for the geofence and 1
        // for the flag.
        List<?> args = (List<?>) overChannel(List.of(geofence, showNotification));
        // The listener prints whatever it gets, either Unit or the exception.
        api.addGeofence((GeofenceWire) args.get(0), (Boolean) args.get(1),
                outcome -> { System.out.println("addGeofence(" + geofence.id + ") -> " + outcome); return null; });
    }

    @Test
    public void run() {
        Application context = RuntimeEnvironment.getApplication();
        // Without fine location, W0.b_2 throws SecurityException and nothing is stored.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ZaltaVioApi api = new ZaltaVioApiImpl(context);

        send(api, geofence("home", 100, List.of(GeofenceEvent.ENTER, GeofenceEvent.EXIT), 1001L), true);
        send(api, geofence("office", 250, List.of(GeofenceEvent.DWELL), 1002L), false);
        // The success listeners are posted to the main Looper, so storage and the notification
        // exist only after it is drained.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("getGeofences() -> " + overChannel(api.getGeofences()));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only "home" asked for a notification, so this prints its text, the id "home".
        Notification notification = shadowOf(manager).getNotification(75415);
        System.out.println("notification text: " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));

        try {
            // Radius 0 is refused by a throw from addGeofence itself, not by a call to the
            // listener.
            send(api, geofence("nowhere", 0, List.of(GeofenceEvent.ENTER), 1003L), false);
        } catch (IllegalArgumentException error) {
            System.out.println("addGeofence(nowhere) threw: " + error.getMessage());
        }

        // A new instance knows only what storage kept, as after a restart.
        ZaltaVioApiImpl restarted = new ZaltaVioApiImpl(context);
        restarted.recreateGeofences();
        W0.b_2 locationService = (W0.b_2) restarted.lock;
        // W0.b_2 adds each request and its PendingIntent together, so index i of both lists
        // belongs to the same registration.
        for (int i = 0; i < locationService.requests.size(); i++) {
            W0.n_2 geofence = locationService.requests.get(i).geofences.get(0);
            // Each registration's PendingIntent carries its own callback handle, so the stored
            // handles 1001 and 1002 come back here.
            long handle = shadowOf(locationService.pendingIntents.get(i)).getSavedIntent()
                    .getLongExtra("com.chunkytofustudios.native_geofence.callback_handle", 0);
            System.out.println("location service holds " + geofence.requestId + ": transitions "
                    + geofence.transitionTypes + ", radius " + geofence.radius + ", callback handle " + handle);
        }
    }
}
