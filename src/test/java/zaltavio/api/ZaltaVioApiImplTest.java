/*
 * Tests the host under Robolectric against the W0.b_2 location client: registration, storage,
 * notification, input checks, the transition masks and expiry sent to the location service,
 * reading and re-registering stored geofences, and PendingIntents. It also tests two other roles
 * of ZaltaVioApiImpl, a token store keyed by work id and a builder of AES-SIV parameters. JUnit
 * builds a new instance for each test, so api and results start fresh each time. Success handling
 * is posted to the main Looper, which is why add drains it before anything is checked.
 */
package zaltavio.api;

import static geofence.generated.GeofenceEvent.DWELL;
import static geofence.generated.GeofenceEvent.ENTER;
import static geofence.generated.GeofenceEvent.EXIT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import com.chunkytofustudios.native_geofence.receivers.ZaltaVioBroadcastReceiver;

import geofence.generated.AndroidGeofenceSettingsWire;
import geofence.generated.AndroidGeofenceWire;
import geofence.generated.GeofenceEvent;
import geofence.generated.GeofenceWire;
import geofence.generated.IosGeofenceSettingsWire;
import geofence.generated.LocationWire;
import storage.GeofenceStorage;

@RunWith(RobolectricTestRunner.class)
public class ZaltaVioApiImplTest {

    /**
     * The extra that carries the callback handle on a PendingIntent.
     */
    static final String HANDLE = "com.chunkytofustudios.native_geofence.callback_handle";
    private final Application context = RuntimeEnvironment.getApplication();
    private final ZaltaVioApiImpl api = new ZaltaVioApiImpl(context);
    private final List<Object> results = new ArrayList<>();

    /**
     * Fixes the Android initial triggers at EXIT and DWELL and the callback handle at 7;
     * expiration and responsiveness may be null.
     */
    public static GeofenceWire geofence(String id, double latitude, double longitude, double radius,
            List<GeofenceEvent> triggers, Long expiration, long loitering, Long responsiveness) {
        return new GeofenceWire(id, new LocationWire(latitude, longitude), radius, triggers, new IosGeofenceSettingsWire(true),
                new AndroidGeofenceSettingsWire(List.of(EXIT, DWELL), expiration, loitering, responsiveness), 7L);
    }

    /**
     * The reference geofence: 100 m around 52.1, 4.3, ENTER only, no expiry and zero loitering.
     * The codec test uses it too.
     */
    public static GeofenceWire home() {
        return geofence("home", 52.1, 4.3, 100, List.of(ENTER), null, 0, null);
    }

    /**
     * Drains the main Looper so the listener has run, then returns the location client that the
     * host keeps in lock.
     */
    private W0.b_2 add(GeofenceWire geofence, boolean showNotification) {
        api.addGeofence(geofence, showNotification, results::add);
        shadowOf(Looper.getMainLooper()).idle();
        return (W0.b_2) api.lock;
    }

    /**
     * Tests that skip this run without fine location, which makes the location client throw.
     */
    private void grantLocation() {
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Sets up a host only for notifications, the same way the success listener does.
     */
    private ZaltaVioApiImpl notifier() {
        ZaltaVioApiImpl notifier = new ZaltaVioApiImpl();
        notifier.value = context;
        notifier.lock = new o.l_2(context);
        return notifier;
    }

    private static o.e_2 request(String text, e_2 icon) {
        o.e_2 request = new o.e_2();
        request.e = text;
        request.g = icon;
        return request;
    }

    @Test
    public void addGeofenceRegistersStoresNotifiesAndAnswers() {
        grantLocation();
        // A notification was asked for, so all four effects are checked: registration, Unit to the
        // listener, storage, and notification text equal to the id.
        W0.b_2 locationService = add(home(), true);
        assertEquals("home", locationService.requests.get(0).geofences.get(0).requestId);
        assertEquals(List.of(kotlin.Unit.INSTANCE), results);
        assertEquals(List.of(home()), GeofenceStorage.getAll(context));
        assertEquals("home", notifications().getNotification(75415).extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void withoutLocationPermissionTheListenerGetsTheErrorAndNothingIsStored() {
        // Without permission the SecurityException reaches the listener, and neither storage nor a
        // notification follows.
        add(home(), true);
        assertTrue(results.get(0) instanceof SecurityException);
        assertTrue(GeofenceStorage.getAll(context).isEmpty());
        assertTrue(notifications().getAllNotifications().isEmpty());
    }

    @Test
    public void addGeofenceRejectsBadInputBeforeRegistering() {
        grantLocation();
        // Each id is the start of the message that the geofence must be refused with.
        List<GeofenceWire> bad = List.of(geofence("Invalid latitude", 90.5, 0, 10, List.of(ENTER), null, 0, null),
                geofence("Invalid longitude", 0, -180.5, 10, List.of(ENTER), null, 0, null),
                geofence("Invalid radius", 0, 0, 0, List.of(ENTER), null, 0, null),
                geofence("Transitions types not set", 0, 0, 10, List.of(), null, 0, null),
                geofence("Non-negative loitering delay", 0, 0, 10, List.of(DWELL), null, -1, null),
                geofence("Notification responsiveness", 0, 0, 10, List.of(ENTER), null, 0, -1L));
        // Permission is granted, so only the input can cause a refusal; each value lies just
        // outside its range: latitude 90.5, longitude -180.5, radius 0, no triggers, loitering -1
        // with DWELL, and responsiveness -1.
        for (GeofenceWire geofence : bad) {
            // No Looper draining is needed, so the check happens within the call itself.
            String message = assertThrows(IllegalArgumentException.class,
                    () -> api.addGeofence(geofence, false, results::add)).getMessage();
            assertTrue(message, message.startsWith(geofence.id));
        }
        // None of the six reached the location service.
        assertTrue(((W0.b_2) api.lock).requests.isEmpty());
    }

    @Test
    public void masksAndExpirationReachTheLocationService() {
        grantLocation();
        // The expiry is expected to equal this value exactly, so the clock must not move between
        // here and the call.
        long deadline = SystemClock.elapsedRealtime() + 3_600_000;
        add(geofence("a", 0, 0, 10, List.of(ENTER, DWELL), 3_600_000L, 0, null), false);
        W0.b_2 locationService = add(geofence("b", 0, 0, 10, List.of(EXIT), null, 0, null), false);
        W0.n_2 first = locationService.requests.get(0).geofences.get(0);
        // ENTER plus DWELL gives 5, so ENTER counts 1 and DWELL 4.
        assertEquals(5, first.transitionTypes);
        // The initial triggers come from androidSettings, EXIT and DWELL in the helper: 2 + 4 = 6,
        // so EXIT counts 2.
        assertEquals(6, locationService.requests.get(0).initialTrigger);
        assertEquals(deadline, first.expirationTime);
        // A null expiration reaches the location service as -1.
        assertEquals(-1, locationService.requests.get(1).geofences.get(0).expirationTime);
    }

    @Test
    public void getGeofencesListsTheStoredOnes() {
        grantLocation();
        add(home(), false);
        GeofenceWire home = home();
        // Listing keeps the stored androidSettings and drops the callback handle and the iOS
        // settings.
        assertEquals(List.of(new AndroidGeofenceWire("home", home.location, 100, home.triggers, home.androidSettings)),
                api.getGeofences());
    }

    @Test
    public void recreateGeofencesRegistersTheStoredOnesAgain() {
        grantLocation();
        add(home(), false);
        // The new instance can find "home" only through storage.
        ZaltaVioApiImpl restarted = new ZaltaVioApiImpl(context);
        restarted.recreateGeofences();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("home", ((W0.b_2) restarted.lock).requests.get(0).geofences.get(0).requestId);
    }

    @Test
    public void pendingIntentTargetsTheReceiverWithTheCallbackHandle() {
        // The intent is a broadcast aimed at the receiver, with the handle as a long extra.
        PendingIntent pendingIntent = ZaltaVioApiImpl.createGeofencePendingIntent(context, 42L);
        assertTrue(shadowOf(pendingIntent).isBroadcast());
        assertEquals(ZaltaVioBroadcastReceiver.class.getName(), shadowOf(pendingIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(42L, shadowOf(pendingIntent).getSavedIntent().getLongExtra(HANDLE, 0));
        // A null handle adds no extra at all, rather than storing 0.
        assertFalse(shadowOf(ZaltaVioApiImpl.createGeofencePendingIntent(context, null)).getSavedIntent().hasExtra(HANDLE));
    }

    @Test
    public void eachCallbackHandleKeepsItsOwnPendingIntent() {
        PendingIntent first = ZaltaVioApiImpl.createGeofencePendingIntent(context, 1L);
        // A second handle must not overwrite the first PendingIntent's extra, so each handle keeps
        // its own PendingIntent.
        ZaltaVioApiImpl.createGeofencePendingIntent(context, 2L);
        assertEquals(1L, shadowOf(first).getSavedIntent().getLongExtra(HANDLE, 0));
    }

    @Test
    public void showNotificationPostsInDebug() {
        o.e_2 request = request("home", new e_2(0, "ic_launcher", "mipmap"));
        request.d = "Geofence";
        request.h = 0xFF00AA00;
        request.c = true;
        notifier().showNotification(request, true);
        // The notification is posted within the call, so no Looper draining is needed before
        // reading it.
        Notification notification = notifications().getNotification(75415);
        assertEquals("Geofence", notification.extras.getCharSequence(Notification.EXTRA_TITLE));
        assertEquals(0xFF00AA00, notification.color);
        // The mask compares only the ongoing bit of the flags.
        assertEquals(Notification.FLAG_ONGOING_EVENT, notification.flags & Notification.FLAG_ONGOING_EVENT);
    }

    @Test
    public void withoutDebugShowNotificationOnlyConfiguresTheBuilderAndMissingIconFallsBack() {
        ZaltaVioApiImpl notifier = notifier();
        // false configures the notification without posting it, and no drawable is named
        // "missing", so the icon falls back to ic_launcher in mipmap.
        notifier.showNotification(request("home", new e_2(0, "missing", "drawable")), false);
        int launcher = context.getResources().getIdentifier("ic_launcher", "mipmap", context.getPackageName());
        // Without this guard, a missing launcher icon would make both sides 0, and the check below
        // would prove nothing.
        assertNotEquals(0, launcher);
        assertEquals(launcher, ((o.l_2) notifier.lock).G.icon);
        assertEquals("home", ((o.l_2) notifier.lock).f);
        // Nothing is posted in this mode.
        assertTrue(notifications().getAllNotifications().isEmpty());
    }

    @Test
    public void startStopTokensAreKeptPerWorkId() {
        ZaltaVioApiImpl tokens = new ZaltaVioApiImpl(new F.r_2());
        // A new j_2 works for each lookup because the record compares by value; before a token is
        // made, the lookup gives false and null.
        assertFalse(tokens.containsId(new j_2("spec", 0)));
        assertNull(tokens.getWorkInfoById(new j_2("spec", 0)));
        a0.j_2 token = tokens.getWorkInfoForId(new j_2("spec", 0));
        // Asking again for the same id returns the same token rather than a new one.
        assertSame(token, tokens.getWorkInfoForId(new j_2("spec", 0)));
        assertTrue(tokens.containsId(new j_2("spec", 0)));
        assertSame(token, tokens.getWorkInfoById(new j_2("spec", 0)));
        // Generation 1 is a separate id. The tag query returns both "spec" tokens but not the
        // "other" one, with no fixed order, hence the comparison as sets.
        a0.j_2 next = tokens.getWorkInfoForId(new j_2("spec", 1));
        tokens.getWorkInfoForId(new j_2("other", 0));
        assertEquals(Set.of(token, next), Set.copyOf(tokens.getWorkSpecsByTag("spec")));
    }

    @Test
    public void aesSivParametersNeedAValidKeySizeAndAVariant() throws GeneralSecurityException {
        ZaltaVioApiImpl parameters = new ZaltaVioApiImpl();
        // 16 is refused at once, and 64 is accepted below.
        assertThrows(InvalidAlgorithmParameterException.class, () -> parameters.setKeySize(16));
        // build checks the key size first and the variant second, as the two messages show.
        assertEquals("Key size is not set", assertThrows(GeneralSecurityException.class, parameters::build).getMessage());
        parameters.setKeySize(64);
        assertEquals("Variant is not set", assertThrows(GeneralSecurityException.class, parameters::build).getMessage());
        // Whatever object is put in lock comes back from build as the variant.
        parameters.lock = new j1.c_2();
        j1.d_2 built = parameters.build();
        assertEquals(Integer.valueOf(64), built.keySize);
        assertSame(parameters.lock, built.variant);
    }
}
