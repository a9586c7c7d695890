/*
 * Runs the success steps in a fixed order: the geofence is saved first, then a notification is
 * posted if one was asked for, and only then does the app's listener get Unit. The listener may be
 * null.
 */
package u0;

import android.content.Context;

import geofence.generated.GeofenceWire;
import storage.GeofenceStorage;
import zaltavio.api.ZaltaVioApiImpl;
import zaltavio.api.e_2;

/** The success listener of addGeofence: stores the geofence, notifies, then answers the app. */
public final class a_2 implements J1.q_2 {

    private final boolean showNotification;
    private final ZaltaVioApiImpl api;
    private final GeofenceWire geofence;
    private final J1.q_2 listener;

    public a_2(boolean showNotification, ZaltaVioApiImpl api, GeofenceWire geofence, J1.q_2 listener) {
        this.showNotification = showNotification;
        this.api = api;
        this.geofence = geofence;
        this.listener = listener;
    }

    @Override
    public Object invoke(Object result) {
        // The host's value field holds the Context that both storage and the notifier need.
        Context context = (Context) api.value;
        GeofenceStorage.save(context, geofence);
        if (showNotification) {
            // A separate host instance is set up only to post the notification, in the same way as
            // the test helper notifier().
            ZaltaVioApiImpl notifier = new ZaltaVioApiImpl();
            notifier.value = context;
            notifier.lock = new o.l_2(context);
            o.e_2 request = new o.e_2();
            // The notification text is the geofence id; the test reads "home" back from
            // notification 75415.
            request.e = geofence.id;
            request.g = new e_2(0, "ic_launcher", "mipmap");
            // true posts the notification; the tests show that false only configures it.
            notifier.showNotification(request, true);
        }
        if (listener != null) {
            listener.invoke(kotlin.Unit.INSTANCE);
        }
        return kotlin.Unit.INSTANCE;
    }
}
