// Stand-in for AndroidX's notification builder: builds through the framework's Notification.Builder.
package o;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public final class l_2 {

    public CharSequence e;
    public CharSequence f;
    public PendingIntent g;
    public Notification G = new Notification();
    public int z;
    private final Context context;

    public l_2(Context context) {
        this.context = context;
    }

    /** Limits a text to 5,120 characters. */
    public static CharSequence b(CharSequence text) {
        return text == null || text.length() <= 5120 ? text : text.subSequence(0, 5120);
    }

    public void c(int flag, boolean on) {
        G.flags = on ? G.flags | flag : G.flags & ~flag;
    }

    @SuppressWarnings("deprecation")
    public Notification a() {
        // Carries over only title, text, intent, icon, color and flags, far fewer settings than
        // AndroidX's builder.
        Notification notification = new Notification.Builder(context).setContentTitle(e).setContentText(f)
                .setContentIntent(g).setSmallIcon(G.icon).setColor(z).build();
        notification.flags |= G.flags;
        return notification;
    }
}
