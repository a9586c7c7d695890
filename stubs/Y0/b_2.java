// Stand-in for Google Play services' geofencing request.
package Y0;

import java.util.List;

/**
 * Stores arguments unchecked, unlike Play services, which rejects an empty geofence list.
 */
public final class b_2 {

    public final List<W0.n_2> geofences;
    public final int initialTrigger;
    public final String tag;

    public b_2(List<W0.n_2> geofences, int initialTrigger, String tag) {
        this.geofences = geofences;
        this.initialTrigger = initialTrigger;
        this.tag = tag;
    }
}
