package zaltavio.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZaltaVioApiImplTest {

    static final String HANDLE = "com.chunkytofustudios.native_geofence.callback_handle";
    private final Application context = RuntimeEnvironment.getApplication();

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
    public void eachCallbackHandleKeepsItsOwnPendingIntent() {
        PendingIntent first = ZaltaVioApiImpl.createGeofencePendingIntent(context, 1L);
        ZaltaVioApiImpl.createGeofencePendingIntent(context, 2L);
        assertEquals(1L, shadowOf(first).getSavedIntent().getLongExtra(HANDLE, 0));
    }

    @Test
    public void missingIconFallsBackToLauncherIcon() {
        ZaltaVioApiImpl notifier = notifier();
        notifier.showNotification(request("home", new e_2(0, "missing", "drawable")), false);
        int launcher = context.getResources().getIdentifier("ic_launcher", "mipmap", context.getPackageName());
        assertNotEquals(0, launcher);
        assertEquals(launcher, ((o.l_2) notifier.lock).G.icon);
    }
}
