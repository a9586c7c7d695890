// Stand-in for Google Play services' geofencing client: keeps the requests and PendingIntents it is given.
package W0;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Play services' geofencing client, which passes requests on to the location service, this
 * one keeps each accepted request and its PendingIntent in public lists, in call order.
 */
public final class b_2 extends H0.f_2 {

    public static final Object k = new Object();

    public final List<Y0.b_2> requests = new ArrayList<>();
    public final List<PendingIntent> pendingIntents = new ArrayList<>();
    private final Context context;

    /**
     * The activity, API, options and settings are ignored; only the context is kept, for the
     * permission check.
     */
    public b_2(Context context, Object activity, Object api, H0.b_2 options, H0.e_2 settings) {
        this.context = context;
    }

    /**
     * Records the request within the call and returns nothing, whereas the real addGeofences
     * returns a Task that completes later.
     */
    public void addGeofences(Y0.b_2 request, PendingIntent pendingIntent) {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("ACCESS_FINE_LOCATION is not granted");
        }
        requests.add(request);
        pendingIntents.add(pendingIntent);
    }
}
