/*
 * save and getAll are inverses. save turns a geofence into codec bytes and then into text; getAll
 * turns every stored string back into a GeofenceWire, so both must use the same codec table.
 * Saving a second geofence with the same id replaces the first.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import geofence.codec.WireMessageCodec;
import geofence.generated.GeofenceWire;

/** Keeps each geofence in SharedPreferences under its id, as WireMessageCodec(1) bytes in Base64. */
public final class GeofenceStorage {

    private static final WireMessageCodec CODEC = new WireMessageCodec(1);

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("geofences", Context.MODE_PRIVATE);
    }

    public static void save(Context context, GeofenceWire geofence) {
        ByteBuffer message = CODEC.encodeMessage(geofence);
        // Copies only the bytes between position and limit, so any spare capacity in the buffer is
        // not stored.
        byte[] bytes = new byte[message.remaining()];
        message.get(bytes);
        // apply writes to disk in the background but updates the in-memory map at once, so a
        // getAll right after this already sees the geofence.
        preferences(context).edit().putString(geofence.id, Base64.getEncoder().encodeToString(bytes)).apply();
    }

    public static List<GeofenceWire> getAll(Context context) {
        List<GeofenceWire> geofences = new ArrayList<>();
        // The order follows the map that SharedPreferences returns, not the order of saving.
        for (Object encoded : preferences(context).getAll().values()) {
            byte[] bytes = Base64.getDecoder().decode((String) encoded);
            geofences.add((GeofenceWire) CODEC.decodeMessage(ByteBuffer.wrap(bytes)));
        }
        return geofences;
    }
}
