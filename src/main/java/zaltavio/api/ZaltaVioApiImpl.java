/*
 * Holds two untyped public fields, value and lock, whose meaning is fixed by the constructor or
 * setter used. Every method casts them to the layout it expects, so calling a method meant for
 * another layout fails with a ClassCastException. The geofence methods read a Context from value,
 * and addGeofence also uses the object built in the Context constructor as its client. addGeofence
 * turns a GeofenceWire into transition bitmasks, checks it, and submits it with success and
 * failure listeners; recreateGeofences replays every stored geofence through it. The key methods
 * expect setKeySize to fill value, and build to find lock non-null.
 */
package zaltavio.api;

import J0.v_2;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.chunkytofustudios.native_geofence.receivers.ZaltaVioBroadcastReceiver;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.ArrayList;
import java.util.List;

import geofence.generated.AndroidGeofenceSettingsWire;
import geofence.generated.AndroidGeofenceWire;
import geofence.generated.GeofenceEvent;
import geofence.generated.GeofenceWire;
import geofence.generated.LocationWire;
import geofence.generated.ZaltaVioApi;
import o.I_2;
import storage.GeofenceStorage;

public final class ZaltaVioApiImpl implements ZaltaVioApi {

    // What these two hold depends on the constructor and the methods in use.
    public Object value;
    /**
     * Serves both as data and, in the F.r_2 layout, as the monitor for the synchronized methods.
     */
    public Object lock;

    /**
     * Targets ZaltaVioBroadcastReceiver and adds the callback-handle extra only when a handle is
     * given; a null handle uses request code 0.
     */
    public static PendingIntent createGeofencePendingIntent(Context context, Long callbackHandle) {

        Intent intent = new Intent(context, ZaltaVioBroadcastReceiver.class);
        if (callbackHandle != null) {
            intent.putExtra("com.chunkytofustudios.native_geofence.callback_handle", callbackHandle.longValue());
        }

        // A request code taken from the callback handle gives each handle its own PendingIntent,
        // so FLAG_UPDATE_CURRENT does not replace another geofence's extras.
        int requestCode = callbackHandle == null ? 0 : callbackHandle.hashCode();
        // From Android 12 a mutability flag is required; FLAG_MUTABLE lets location services add
        // the transition data to the delivered intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        }

        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public ZaltaVioApiImpl(Context context) {
        this.value = context;
        // addGeofence later reads this object back from lock as its client.
        this.lock = new W0.b_2(context, null, W0.b_2.k, H0.b_2.a, H0.e_2.c);
    }

    public ZaltaVioApiImpl(F.r_2 tokens) {
        this.value = tokens;
        // The fresh Object exists only to be the monitor for the four work-lookup methods.
        this.lock = new Object();
    }

    public ZaltaVioApiImpl(String[] tables, k2.e_2 observer) {
        this.lock = observer;
        this.value = tables;
    }

    /**
     * Both fields start null, so build throws until value holds a key size and lock is non-null.
     */
    public ZaltaVioApiImpl() {}

    public boolean containsId(j_2 id) {
        synchronized (this.lock) {
            return ((F.r_2) this.value).a.containsKey(id);
        }
    }

    public void addGeofence(GeofenceWire geofence, boolean showNotification, final J1.q_2 listener) {
        final H0.f_2 geofencingClient = (W0.b_2) this.lock;
        final ArrayList geofenceList = new ArrayList();

        // Transition bits: 1 = enter, 2 = exit, 4 = dwell
        int initialTriggers = 0;
        // The mapping follows GeofenceEvent ordinals, so reordering the enum changes the bits; for
        // example [ordinal 0, ordinal 2] gives 1 | 4 = 5.
        for (GeofenceEvent event : geofence.androidSettings.initialTriggers) {
            switch (event.ordinal()) {
                case 0:
                    initialTriggers |= 1;
                    break;
                case 1:
                    initialTriggers |= 2;
                    break;
                case 2:
                    initialTriggers |= 4;
                    break;
                default:
                    throw new B0.a_2();
            }
        }
        // Each bit comes from 1, 2 or 4, so the mask is already within 0..7.
        int events = initialTriggers & 7;

        AndroidGeofenceSettingsWire settings = geofence.androidSettings;
        String requestId = geofence.id;
        v_2.h("Request ID can't be set to null", requestId);
        LocationWire location = geofence.location;
        double latitude = location.latitude;
        double longitude = location.longitude;
        float radiusMeters = (float) geofence.radiusMeters;
        // Bounds are inclusive: latitude 90 passes and 90.5 fails, and the radius must be strictly
        // above zero.
        v_2.a("Invalid latitude: " + latitude, !(latitude < -90.0) && latitude <= 90.0);
        v_2.a("Invalid longitude: " + longitude, !(longitude < -180.0) && longitude <= 180.0);
        v_2.a("Invalid radius: " + radiusMeters, radiusMeters > 0.0F);
        // Stays -1 when no duration is given or the duration is negative.
        long expirationTime = -1;
        int notificationResponsiveness = 0;

        int transitionTypes = 0;
        for (GeofenceEvent trigger : geofence.triggers) {
            switch (trigger.ordinal()) {
                case 0:
                    transitionTypes |= 1;
                    break;
                case 1:
                    transitionTypes |= 2;
                    break;
                case 2:
                    transitionTypes |= 4;
                    break;
                default:
                    throw new B0.a_2();
            }
        }

        // The long-to-int cast keeps only the low 32 bits of the millisecond value.
        int loiteringDelay = (int) settings.loiteringDelayMillis;
        Long expirationDuration = settings.expirationDurationMillis;
        Long responsiveness = settings.notificationResponsivenessMillis;

        if (expirationDuration != null) {
            long duration = expirationDuration;
            if (duration >= 0) {
                // The expiry is an absolute time on the elapsedRealtime clock: a duration of 60000
                // at elapsed time 1000000 gives 1060000.
                expirationTime = SystemClock.elapsedRealtime() + duration;
            }
        }
        if (responsiveness != null) {
            notificationResponsiveness = (int) (long) responsiveness;
        }
        // Every check runs before anything is submitted. Each failure throws
        // IllegalArgumentException: no transitions, dwell with a negative delay, an unset expiry,
        // or negative responsiveness.
        if (transitionTypes != 0) {
            if ((transitionTypes & 4) != 0 && loiteringDelay < 0) {
                throw new IllegalArgumentException("Non-negative loitering delay needs to be set when transition types include GEOFENCE_TRANSITION_DWELL.");
            } else if (expirationTime == Long.MIN_VALUE) {
                throw new IllegalArgumentException("Expiration not set.");
            } else if (notificationResponsiveness >= 0) {
                geofenceList.add(new W0.n_2(requestId, transitionTypes, (short) 1, latitude, longitude, radiusMeters, expirationTime, notificationResponsiveness, loiteringDelay));
                v_2.a("No geofence has been added to this request.", !geofenceList.isEmpty());
                // The request gets a copy of the one-element list, plus the initial-trigger mask
                // as its second argument.
                final Y0.b_2 geofencingRequest = new Y0.b_2(new ArrayList(geofenceList), events, null);
                // The intent is keyed by the geofence's callback handle, so each handle has its
                // own broadcast.
                final PendingIntent pendingIntent = createGeofencePendingIntent((Context) this.value, geofence.callbackHandle);
                I0.p_2 callBuilder = I0.p_2.b();
                callBuilder.d = new e_2(6, geofencingRequest, pendingIntent);
                callBuilder.c = 2424;
                b1.m_2 task = geofencingClient.d(1, callBuilder.a());
                // Both listeners capture this, geofence and listener, and are registered on the
                // task before j() is called on it.
                I1.a_2 successListener = new I1.a_2(8, new u0.a_2(showNotification, this, geofence, listener));
                P0.a_2 executor = b1.h_2.a;
                task.a(executor, successListener);
                Z.l_2 failureListener = new Z.l_2(geofence, this, listener, 3);
                task.b.b(new b1.j_2(executor, failureListener));
                task.j();
            } else {
                throw new IllegalArgumentException("Notification responsiveness should be nonnegative.");
            }
        } else {
            throw new IllegalArgumentException("Transitions types not set.");
        }
    }

    public List getGeofences() {
        // Stored geofences are read through the Context in value.
        Iterable<GeofenceWire> geofences = GeofenceStorage.getAll((Context) this.value);
        ArrayList activeGeofences = new ArrayList(N1.m_2.G(geofences, 10));
        for (GeofenceWire geofenceWire : geofences) {
            // The copy takes id, location, radius, triggers and androidSettings; callbackHandle is
            // not carried into AndroidGeofenceWire.
            activeGeofences.add(new AndroidGeofenceWire(geofenceWire.id, geofenceWire.location, geofenceWire.radiusMeters, geofenceWire.triggers, geofenceWire.androidSettings));
        }
        return N1.k.R(activeGeofences);
    }

    public void recreateGeofences() {
        Context context = (Context) this.value;
        List<GeofenceWire> geofences = GeofenceStorage.getAll(context);
        for (final GeofenceWire geofence : geofences) {
            // Re-adds are silent and have no listener; an IllegalArgumentException from one stored
            // entry stops the loop and skips the rest.
            addGeofence(geofence, false, null);
        }
        // The count is of stored geofences, logged before any submitted task reports back.
        Log.d("ZaltaVioApiImpl", geofences.size() + " geofences re-created.");
    }

    public a0.j_2 getWorkInfoById(j_2 id) {
        // Lookups run under lock, so they need the F.r_2 layout and its monitor object.
        synchronized (this.lock) {
            return ((F.r_2) this.value).c(id);
        }
    }

    public List getWorkSpecsByTag(String workSpecId) {
        synchronized (this.lock) {
            return ((F.r_2) this.value).d(workSpecId);
        }
    }

    public j1.d_2 build() throws GeneralSecurityException {
        // A ClassCastException results if value holds something other than an Integer.
        Integer keySize = (Integer) this.value;
        if (keySize == null) {
            throw new GeneralSecurityException("Key size is not set");
        }
        // The key size is checked before the variant, so with both missing the message reports the
        // key size.
        if (this.lock == null) {
            throw new GeneralSecurityException("Variant is not set");
        }
        return new j1.d_2(keySize, (j1.c_2) this.lock);
    }

    public void setKeySize(int keySize) throws InvalidAlgorithmParameterException {
        // Only 32, 48 and 64 are accepted; 16, for example, throws and leaves value unchanged.
        if (keySize != 32 && keySize != 48 && keySize != 64) {
            throw new InvalidAlgorithmParameterException(
                    String.format("Invalid key size %d; only 32-byte, 48-byte and 64-byte AES-SIV keys are supported", keySize));
        }
        this.value = keySize;
    }

    public a0.j_2 getWorkInfoForId(j_2 id) {
        synchronized (this.lock) {
            return ((F.r_2) this.value).e(id);
        }
    }

    public void showNotification(o.e_2 notificationRequest, boolean isDebug) {
        Context context = (Context) this.value;

        e_2 icon = (e_2) notificationRequest.g;
        String defName = (String) icon.e;
        String defType = (String) icon.f;
        // getIdentifier returns 0 when no resource matches, which triggers the launcher-icon
        // fallback.
        int resId = context.getResources().getIdentifier(defName, defType, context.getPackageName());
        if (resId == 0) {
            resId = context.getResources().getIdentifier("ic_launcher", "mipmap", context.getPackageName());
        }

        // Here lock must hold an o.l_2 builder, which this call updates in place and keeps between
        // calls.
        o.l_2 builder = (o.l_2) this.lock;

        builder.e = o.l_2.b((String) notificationRequest.d);
        builder.G.icon = resId;
        builder.f = o.l_2.b((String) notificationRequest.e);

        PendingIntent launchIntent;
        Intent launchIntentInner = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launchIntentInner != null) {
            // Clearing the package and adding FLAG_ACTIVITY_NEW_TASK let the launch intent start
            // from outside an activity.
            launchIntentInner.setPackage(null);
            launchIntentInner.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            launchIntent = PendingIntent.getActivity(context, 0, launchIntentInner, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            launchIntent = null;
        }
        builder.g = launchIntent;

        builder.c(Notification.FLAG_ONGOING_EVENT, notificationRequest.c);
        Integer color = (Integer) notificationRequest.h;
        // Without a color, builder.z keeps whatever an earlier call set.
        if (color != null) {
            builder.z = color;
        }
        // Nothing is posted unless isDebug is true, yet the builder is updated either way.
        if (isDebug) {
            new I_2(context).b(null, 75415, builder.a());
        }
    }
}
