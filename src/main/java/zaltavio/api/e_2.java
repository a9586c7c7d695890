package zaltavio.api;

import android.app.PendingIntent;

import java.util.function.BiConsumer;

/** Holds a kind and two objects. As kind 6 it is the remote call that adds a geofencing request. */
public final class e_2 implements BiConsumer<H0.f_2, b1.m_2> {

    public final int d;
    public final Object e;
    public final Object f;

    public e_2(int d, Object e, Object f) {
        this.d = d;
        this.e = e;
        this.f = f;
    }

    @Override
    public void accept(H0.f_2 client, b1.m_2 task) {
        try {
            ((W0.b_2) client).addGeofences((Y0.b_2) this.e, (PendingIntent) this.f);
            task.complete(null);
        } catch (RuntimeException exception) {
            task.fail(exception);
        }
    }
}
