/*
 * Declares the table-0 message types. Every enum here numbers its constants from 0 in declaration
 * order, so raw equals the ordinal. Of the data classes, four have a toList that lists every
 * constructor field in constructor order, with null fields kept in place; RegionWire and
 * DurationWire have none.
 */
package geofence.codec

/** The messages that table 0 of WireMessageCodec carries. */
enum class ErrorCode(val raw: Int) {
    UNKNOWN(0)
}

/**
 * Only ENTER and EXIT exist here, raw 0 and 1; dwell appears only in table 1's GeofenceEvent.
 */
enum class EventType(val raw: Int) {
    ENTER(0),
    EXIT(1)
}

enum class ShapeType(val raw: Int) {
    CIRCLE(0)
}

enum class ResponsivenessType(val raw: Int) {
    LOW(0),
    HIGH(1)
}

enum class PermissionType(val raw: Int) {
    LOCATION(0),
    NOTIFICATION(1)
}

enum class SettingType(val raw: Int) {
    LOCATION(0),
    NOTIFICATION(1)
}

data class TriggerSettingsWire(
    val event: EventType?,
    val notifyOnEntry: Boolean?,
    val notifyOnExit: Boolean?,
    val notifyOnDwell: Boolean?,
    val repeats: Boolean?
) {
    /**
     * Element i is constructor parameter i, and the list always has five entries: for the test's
     * (ENTER, true, false, null, true) it is [ENTER, true, false, null, true].
     */
    fun toList(): List<Any?> = listOf(event, notifyOnEntry, notifyOnExit, notifyOnDwell, repeats)
}

data class RegionWire(val shape: ShapeType?, val value: Long?)

data class DurationWire(val value: Long)

data class GeofenceRequestWire(
    val id: String,
    val name: String,
    val extras: Map<String, Any>?,
    val delayMillis: Long?,
    val triggerSettings: TriggerSettingsWire?,
    val region: RegionWire?,
    val tag: String?,
    val responsiveness: ResponsivenessType?,
    val setting: SettingType?
) {
    /**
     * Nine entries; extras stays a nested map inside the list, and triggerSettings and region stay
     * whole objects rather than being flattened.
     */
    fun toList(): List<Any?> =
        listOf(id, name, extras, delayMillis, triggerSettings, region, tag, responsiveness, setting)
}

data class GeofenceRegionWire(
    val id: String,
    val name: String,
    val createdAtMillis: Long,
    val expiresAtMillis: Long?,
    val extras: Map<String, Any>?,
    val dwellMillis: Long?,
    val triggerSettings: TriggerSettingsWire?,
    val region: RegionWire?,
    val tag: String?,
    val permission: PermissionType?
) {
    /**
     * createdAtMillis is the only number that cannot be null; a null expiresAtMillis or
     * dwellMillis still keeps its slot.
     */
    fun toList(): List<Any?> =
        listOf(id, name, createdAtMillis, expiresAtMillis, extras, dwellMillis, triggerSettings, region, tag, permission)
}

data class NotificationWire(
    val title: String,
    val body: String,
    val payload: Map<String, Any>?,
    val delayMillis: Long?,
    val event: EventType?,
    val ongoing: Boolean?
) {
    /**
     * For the test's NotificationWire("Arrived", "Welcome", {}, null, EXIT, false) this gives
     * [Arrived, Welcome, {}, null, EXIT, false].
     */
    fun toList(): List<Any?> = listOf(title, body, payload, delayMillis, event, ongoing)
}
