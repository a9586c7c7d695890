/*
 * Checks that each codec table restores the message types and enums it carries. Each test encodes
 * a list and decodes it with a codec of the same table, then compares by equals, which the data
 * classes and enums supply. The last test shows that both ends must use the same table, because a
 * value encoded with one table can decode to something else with the other.
 */
package geofence.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import geofence.generated.AndroidGeofenceWire;
import geofence.generated.GeofenceEvent;
import geofence.generated.GeofenceStatus;
import geofence.generated.GeofenceTriggerWire;
import geofence.generated.GeofenceWire;
import zaltavio.api.ZaltaVioApiImplTest;

public class WireMessageCodecTest {

    /**
     * One codec instance does both directions, so both ends share a table.
     */
    static Object roundTrip(int variant, Object value) {
        WireMessageCodec codec = new WireMessageCodec(variant);
        return codec.decodeMessage(codec.encodeMessage(value));
    }

    @Test
    public void tableOneGeofenceTypesRoundTrip() {
        GeofenceWire home = ZaltaVioApiImplTest.home();
        // A null androidSettings checks that a nullable nested object survives the round trip.
        AndroidGeofenceWire android = new AndroidGeofenceWire("home", home.location, 100, home.triggers, null);
        // Mixes nested data classes with a bare enum in one list, so values inside lists are
        // covered as well.
        List<Object> messages = List.of(home, new GeofenceTriggerWire(List.of(android), GeofenceEvent.EXIT, null, 7L),
                GeofenceStatus.INACTIVE);
        assertEquals(messages, roundTrip(1, messages));
    }

    @Test
    public void tableZeroTypesRoundTrip() {
        // The null notifyOnDwell checks a null slot inside a nested object.
        TriggerSettingsWire trigger = new TriggerSettingsWire(EventType.ENTER, true, false, null, true);
        RegionWire region = new RegionWire(ShapeType.CIRCLE, 150L);
        // Covers a map of extras, nested settings and region, and nulls in several kinds of
        // fields.
        List<Object> messages = List.of(
                new GeofenceRequestWire("r1", "Home", Map.of("floor", 2L), 500L, trigger, region, "tag",
                        ResponsivenessType.LOW, SettingType.LOCATION),
                new GeofenceRegionWire("g1", "Office", 1_700_000_000_000L, null, null, 60_000L, trigger, region, null,
                        PermissionType.LOCATION),
                new NotificationWire("Arrived", "Welcome", Map.of(), null, EventType.EXIT, false),
                new DurationWire(30_000L));
        assertEquals(messages, roundTrip(0, messages));
    }

    @Test
    public void tableZeroEnumsRoundTrip() {
        // Takes one constant from each table-0 enum, several with raw values other than 0, so the
        // numbers are exercised and not only the first constant.
        List<Object> enums = List.of(ErrorCode.UNKNOWN, EventType.EXIT, ShapeType.CIRCLE, ResponsivenessType.HIGH,
                PermissionType.NOTIFICATION, SettingType.NOTIFICATION);
        assertEquals(enums, roundTrip(0, enums));
    }

    @Test
    public void rawValueMatchingNoConstantDecodesToNull() {
        // Tag 129 carries GeofenceEvent in table 1 and ErrorCode in table 0, which has no raw 2.
        assertNull(new WireMessageCodec(0).decodeMessage(new WireMessageCodec(1).encodeMessage(GeofenceEvent.DWELL)));
    }
}
