package Z;

import android.util.Log;

import geofence.generated.GeofenceWire;
import zaltavio.api.ZaltaVioApiImpl;

/** The failure listener of addGeofence: logs the failure and hands the exception to the app. */
public final class l_2 implements J1.q_2 {

    private final GeofenceWire geofence;
    private final J1.q_2 listener;

    public l_2(GeofenceWire geofence, ZaltaVioApiImpl api, J1.q_2 listener, int kind) {
        this.geofence = geofence;
        this.listener = listener;
    }

    @Override
    public Object invoke(Object exception) {
        Log.e("ZaltaVioApiImpl", "Failure adding geofence " + geofence.id, (Throwable) exception);
        if (listener != null) {
            listener.invoke(exception);
        }
        return kotlin.Unit.INSTANCE;
    }
}
