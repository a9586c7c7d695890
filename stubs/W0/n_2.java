// Stand-in for Google Play services' geofence: the values it is built from.
package W0;

/**
 * Play services' Geofence is an interface read through getters; this class instead keeps each
 * constructor value unchanged in a public field, so the tests can read requestId, transitionTypes,
 * expirationTime and the rest directly.
 */
public final class n_2 {

    public final String requestId;
    public final int transitionTypes;
    public final short regionType;
    public final double latitude;
    public final double longitude;
    public final float radius;
    public final long expirationTime;
    public final int notificationResponsiveness;
    public final int loiteringDelay;

    public n_2(String requestId, int transitionTypes, short regionType, double latitude, double longitude,
            float radius, long expirationTime, int notificationResponsiveness, int loiteringDelay) {
        this.requestId = requestId;
        this.transitionTypes = transitionTypes;
        this.regionType = regionType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.expirationTime = expirationTime;
        this.notificationResponsiveness = notificationResponsiveness;
        this.loiteringDelay = loiteringDelay;
    }
}
