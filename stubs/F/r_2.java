// Stand-in for WorkManager's start/stop token store, keyed by work id.
package F;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zaltavio.api.j_2;

/**
 * Unlike WorkManager's token store, which guards its map with a lock, this one reads and fills the
 * map with no synchronization.
 */
public final class r_2 {

    public final Map<j_2, a0.j_2> a = new HashMap<>();

    public a0.j_2 c(j_2 id) {
        return a.get(id);
    }

    public List<a0.j_2> d(String workSpecId) {
        List<a0.j_2> tokens = new ArrayList<>();
        for (Map.Entry<j_2, a0.j_2> entry : a.entrySet()) {
            if (entry.getKey().workSpecId().equals(workSpecId)) {
                tokens.add(entry.getValue());
            }
        }
        return tokens;
    }

    public a0.j_2 e(j_2 id) {
        return a.computeIfAbsent(id, a0.j_2::new);
    }
}
