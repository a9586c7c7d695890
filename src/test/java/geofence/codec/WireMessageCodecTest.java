package geofence.codec;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

public class WireMessageCodecTest {

    static Object roundTrip(int variant, Object value) {
        WireMessageCodec codec = new WireMessageCodec(variant);
        return codec.decodeMessage(codec.encodeMessage(value));
    }

    @Test
    public void tableZeroEnumsRoundTrip() {
        List<Object> enums = List.of(ErrorCode.UNKNOWN, EventType.EXIT, ShapeType.CIRCLE, ResponsivenessType.HIGH,
                PermissionType.NOTIFICATION, SettingType.NOTIFICATION);
        assertEquals(enums, roundTrip(0, enums));
    }
}
