/*
 * Encodes and decodes geofence data for a Flutter platform channel by adding custom type tags to
 * the standard message codec. The constructor's variant picks one of two tag tables. Variant 0
 * covers error code, event, shape, responsiveness, permission and setting enums plus request,
 * region and notification records; any other value covers geofence events, statuses, locations,
 * platform settings and trigger records. An enum travels as a tag byte followed by its raw number,
 * and a record as a tag byte followed by a list of its fields. Both ends of a channel must use the
 * same variant, because the two tables reuse the same tag numbers for different types.
 */
package geofence.codec

import geofence.generated.AndroidGeofenceSettingsWire
import geofence.generated.AndroidGeofenceWire
import geofence.generated.GeofenceEvent
import geofence.generated.GeofenceStatus
import geofence.generated.GeofenceTriggerWire
import geofence.generated.GeofenceWire
import geofence.generated.IosGeofenceSettingsWire
import geofence.generated.LocationWire
import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/**
 * The variant is fixed at construction and checked on every read and write, so one instance always
 * uses a single table.
 */
class WireMessageCodec(val variant: Int) : StandardMessageCodec() {
    /**
     * The base codec calls this after reading a tag byte it does not recognise itself. The byte
     * arrives signed, so a tag written as 129 shows up here as -127, 130 as -126, and so on.
     */
    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        return if (this.variant == 0) {
            // Enum cases read the next value as a Long, narrow it to Int and search the enum for a
            // matching raw. A number with no match, or a null value, decodes to null. For example,
            // tag 130 followed by Long 2 yields the EventType whose raw is 2, if there is one.
            when (type) {
                (-127).toByte() -> (readValue(buffer) as Long?)?.let { it.toInt() }?.let { ErrorCode.values().find { e -> e.raw == it } }
                (-126).toByte() -> (readValue(buffer) as Long?)?.let { it.toInt() }?.let { EventType.values().find { e -> e.raw == it } }
                (-125).toByte() -> (readValue(buffer) as Long?)?.let { it.toInt() }?.let { ShapeType.values().find { e -> e.raw == it } }
                (-124).toByte() -> (readValue(buffer) as Long?)?.let { it.toInt() }?.let { ResponsivenessType.values().find { e -> e.raw == it } }
                (-123).toByte() -> (readValue(buffer) as Long?)?.let { it.toInt() }?.let { PermissionType.values().find { e -> e.raw == it } }
                (-122).toByte() -> (readValue(buffer) as Long?)?.let { it.toInt() }?.let { SettingType.values().find { e -> e.raw == it } }
                (-121).toByte() -> (readValue(buffer) as? List<Any?>)?.run {
                    // Record cases read a list and rebuild fields by position. Nested elements
                    // were already decoded through readValue, so enums and records inside the list
                    // arrive as typed objects. A value that is not a list yields null. A short
                    // list, or a null or mismatched element at a non-nullable position, makes the
                    // indexing or cast throw.
                    TriggerSettingsWire(
                        this[0] as EventType?,
                        this[1] as Boolean?,
                        this[2] as Boolean?,
                        this[3] as Boolean?,
                        this[4] as Boolean?
                    )
                }
                (-120).toByte() -> (readValue(buffer) as? List<Any?>)?.run {
                    RegionWire(
                        this[0] as ShapeType?,
                        this[1] as Long?
                    )
                }
                (-119).toByte() -> (readValue(buffer) as? List<Any?>)?.run {
                    DurationWire(
                        this[0] as Long
                    )
                }
                (-118).toByte() -> (readValue(buffer) as? List<Any?>)?.run {
                    // The first two fields are cast to non-nullable types and so must be present;
                    // every other position may be null.
                    GeofenceRequestWire(
                        this[0] as String,
                        this[1] as String,
                        this[2] as Map<String, Any>?,
                        this[3] as Long?,
                        this[4] as TriggerSettingsWire?,
                        this[5] as RegionWire?,
                        this[6] as String?,
                        this[7] as ResponsivenessType?,
                        this[8] as SettingType?
                    )
                }
                (-117).toByte() -> (readValue(buffer) as? List<Any?>)?.run {
                    GeofenceRegionWire(
                        this[0] as String,
                        this[1] as String,
                        this[2] as Long,
                        this[3] as Long?,
                        this[4] as Map<String, Any>?,
                        this[5] as Long?,
                        this[6] as TriggerSettingsWire?,
                        this[7] as RegionWire?,
                        this[8] as String?,
                        this[9] as PermissionType?
                    )
                }
                (-116).toByte() -> (readValue(buffer) as? List<Any?>)?.run {
                    NotificationWire(
                        this[0] as String,
                        this[1] as String,
                        this[2] as Map<String, Any>?,
                        this[3] as Long?,
                        this[4] as EventType?,
                        this[5] as Boolean?
                    )
                }
                else -> super.readValueOfType(type, buffer)
            }
        } else {
            // In the second table, tags -127 to -120 map to different types than the same tags in
            // the first table.
            when (type) {
                (-127).toByte() -> (readValue(buffer) as Long?)?.let { it.toInt() }?.let { GeofenceEvent.values().find { e -> e.raw == it } }
                (-126).toByte() -> (readValue(buffer) as Long?)?.let { it.toInt() }?.let { GeofenceStatus.values().find { e -> e.raw == it } }
                (-125).toByte() -> (readValue(buffer) as? List<Any?>)?.run {
                    LocationWire(
                        this[0] as Double,
                        this[1] as Double
                    )
                }
                (-124).toByte() -> (readValue(buffer) as? List<Any?>)?.run {
                    IosGeofenceSettingsWire(
                        this[0] as Boolean
                    )
                }
                (-123).toByte() -> (readValue(buffer) as? List<Any?>)?.run {
                    // Element 2 is required, while elements 1 and 3 may be null. The list cast
                    // checks only that the value is a List, not the types of its elements.
                    AndroidGeofenceSettingsWire(
                        this[0] as List<GeofenceEvent>,
                        this[1] as Long?,
                        this[2] as Long,
                        this[3] as Long?
                    )
                }
                (-122).toByte() -> (readValue(buffer) as? List<Any?>)?.run {
                    // Every field of this record is non-nullable, so any null in the list throws.
                    GeofenceWire(
                        this[0] as String,
                        this[1] as LocationWire,
                        this[2] as Double,
                        this[3] as List<GeofenceEvent>,
                        this[4] as IosGeofenceSettingsWire,
                        this[5] as AndroidGeofenceSettingsWire,
                        this[6] as Long
                    )
                }
                (-121).toByte() -> (readValue(buffer) as? List<Any?>)?.run {
                    AndroidGeofenceWire(
                        this[0] as String,
                        this[1] as LocationWire,
                        this[2] as Double,
                        this[3] as List<GeofenceEvent>,
                        this[4] as AndroidGeofenceSettingsWire?
                    )
                }
                (-120).toByte() -> (readValue(buffer) as? List<Any?>)?.run {
                    // The location at position 2 is the only optional field.
                    GeofenceTriggerWire(
                        this[0] as List<AndroidGeofenceWire>,
                        this[1] as GeofenceEvent,
                        this[2] as LocationWire?,
                        this[3] as Long
                    )
                }
                else -> super.readValueOfType(type, buffer)
            }
        }
    }

    /**
     * Each custom type is written as a tag byte followed by a payload that goes through this same
     * method. Nested enums and records inside a list therefore get their own tags, and anything
     * unmatched falls through to the base codec.
     */
    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        if (this.variant == 0) {
            when (value) {
                is ErrorCode -> {
                    // write takes an Int and stores its low byte, so 129 is the byte that
                    // readValueOfType sees as -127.
                    stream.write(129)
                    // The raw Int is widened to Long so the reader's Long cast succeeds on the
                    // value the base codec writes.
                    writeValue(stream, value.raw.toLong())
                }
                is EventType -> {
                    stream.write(130)
                    writeValue(stream, value.raw.toLong())
                }
                is ShapeType -> {
                    stream.write(131)
                    writeValue(stream, value.raw.toLong())
                }
                is ResponsivenessType -> {
                    stream.write(132)
                    writeValue(stream, value.raw.toLong())
                }
                is PermissionType -> {
                    stream.write(133)
                    writeValue(stream, value.raw.toLong())
                }
                is SettingType -> {
                    stream.write(134)
                    writeValue(stream, value.raw.toLong())
                }
                is TriggerSettingsWire -> {
                    stream.write(135)
                    // The reader takes fields by index, so toList must keep the order
                    // readValueOfType expects: event type first, then four booleans.
                    writeValue(stream, value.toList())
                }
                is RegionWire -> {
                    stream.write(136)
                    // Shape comes first and value second, matching positions 0 and 1 on the read
                    // side.
                    writeValue(stream, listOf(
                            value.shape,
                            value.value))
                }
                is DurationWire -> {
                    stream.write(137)
                    // This one-element list is read back as a non-null Long at position 0.
                    writeValue(stream, listOf(value.value))
                }
                is GeofenceRequestWire -> {
                    stream.write(138)
                    writeValue(stream, value.toList())
                }
                is GeofenceRegionWire -> {
                    stream.write(139)
                    writeValue(stream, value.toList())
                }
                is NotificationWire -> {
                    stream.write(140)
                    writeValue(stream, value.toList())
                }
                else -> super.writeValue(stream, value)
            }
        } else {
            // This branch reuses tags 129 to 136 for the second table's types, so its output can
            // only be read by an instance with a nonzero variant.
            when (value) {
                is GeofenceEvent -> {
                    stream.write(129)
                    writeValue(stream, value.raw.toLong())
                }
                is GeofenceStatus -> {
                    stream.write(130)
                    writeValue(stream, value.raw.toLong())
                }
                is LocationWire -> {
                    stream.write(131)
                    writeValue(stream, value.toList())
                }
                is IosGeofenceSettingsWire -> {
                    stream.write(132)
                    // This single-element list is read back as a non-null Boolean.
                    writeValue(stream, listOf(value.enabled))
                }
                is AndroidGeofenceSettingsWire -> {
                    stream.write(133)
                    writeValue(stream, value.toList())
                }
                is GeofenceWire -> {
                    stream.write(134)
                    writeValue(stream, value.toList())
                }
                is AndroidGeofenceWire -> {
                    stream.write(135)
                    writeValue(stream, value.toList())
                }
                is GeofenceTriggerWire -> {
                    stream.write(136)
                    // The first element is a list of Android geofences, each written through this
                    // method with tag 135 so they decode back to typed objects.
                    writeValue(stream, value.toList())
                }
                else -> super.writeValue(stream, value)
            }
        }
    }
}
