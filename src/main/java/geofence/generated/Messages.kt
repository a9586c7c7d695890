/*
 * Defines the table-1 types that pass between the app and the host: a geofence with its location
 * and Android settings, a lighter Android-only view of it, and a trigger event that lists
 * geofences. ZaltaVioApi is where the app's calls land. @JvmField lets the Java side read fields
 * such as id, location and androidSettings directly, as GeofenceStorage and the listeners do.
 */
package geofence.generated

/** The messages that table 1 of WireMessageCodec carries, and the host API that the app calls. */
enum class GeofenceEvent(val raw: Int) {
    ENTER(0),
    EXIT(1),
    DWELL(2)
}

enum class GeofenceStatus(val raw: Int) {
    ACTIVE(0),
    INACTIVE(1)
}

/**
 * No range is enforced here; a latitude of 90.5 builds fine and is refused later by addGeofence,
 * as the tests show.
 */
data class LocationWire(@JvmField val latitude: Double, @JvmField val longitude: Double) {
    fun toList(): List<Any?> = listOf(latitude, longitude)
}

data class IosGeofenceSettingsWire(val enabled: Boolean)

/**
 * initialTriggers and loiteringDelayMillis are required; the tests show a null expiration reaching
 * the location service as -1 and 3_600_000 as the current elapsed time plus an hour.
 */
data class AndroidGeofenceSettingsWire(
    @JvmField val initialTriggers: List<GeofenceEvent>,
    @JvmField val expirationDurationMillis: Long?,
    @JvmField val loiteringDelayMillis: Long,
    @JvmField val notificationResponsivenessMillis: Long?
) {
    fun toList(): List<Any?> =
        listOf(initialTriggers, expirationDurationMillis, loiteringDelayMillis, notificationResponsivenessMillis)
}

/**
 * callbackHandle ends up as a long extra on the PendingIntent of the registration, which
 * ZaltaVioBroadcastReceiver reads back.
 */
data class GeofenceWire(
    @JvmField val id: String,
    @JvmField val location: LocationWire,
    @JvmField val radiusMeters: Double,
    @JvmField val triggers: List<GeofenceEvent>,
    val iosSettings: IosGeofenceSettingsWire,
    @JvmField val androidSettings: AndroidGeofenceSettingsWire,
    @JvmField val callbackHandle: Long
) {
    fun toList(): List<Any?> =
        listOf(id, location, radiusMeters, triggers, iosSettings, androidSettings, callbackHandle)
}

/**
 * getGeofences returns this form of a stored geofence: it leaves out iosSettings and
 * callbackHandle and keeps androidSettings.
 */
data class AndroidGeofenceWire(
    val id: String,
    val location: LocationWire,
    val radiusMeters: Double,
    val triggers: List<GeofenceEvent>,
    val androidSettings: AndroidGeofenceSettingsWire?
) {
    fun toList(): List<Any?> = listOf(id, location, radiusMeters, triggers, androidSettings)
}

data class GeofenceTriggerWire(
    val geofences: List<AndroidGeofenceWire>,
    val event: GeofenceEvent,
    val location: LocationWire?,
    val callbackHandle: Long
) {
    fun toList(): List<Any?> = listOf(geofences, event, location, callbackHandle)
}

/** The calls that the app makes on the host. The listener gets Unit on success, or the exception. */
interface ZaltaVioApi {
    /**
     * The tests show that an invalid geofence throws IllegalArgumentException from this call
     * itself, before anything is registered, instead of reaching listener.
     */
    fun addGeofence(geofence: GeofenceWire, showNotification: Boolean, listener: J1.q_2?)

    /**
     * Lists what storage holds, so it reflects earlier addGeofence calls, even those made on
     * another instance.
     */
    fun getGeofences(): List<AndroidGeofenceWire>

    /**
     * Registers every stored geofence again; the tests call it on a new instance to stand for a
     * restart.
     */
    fun recreateGeofences()
}
