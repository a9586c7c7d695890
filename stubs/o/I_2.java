// Stand-in for AndroidX's notification manager: hands notifications to the framework's NotificationManager.
package o;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public final class I_2 {

    private final NotificationManager manager;

    public I_2(Context context) {
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void b(String tag, int id, Notification notification) {
        manager.notify(tag, id, notification);
    }
}
