// Stand-in for Kotlin's collection helpers: a list copy of an iterable.
package N1;

import java.util.ArrayList;
import java.util.List;

public final class k {

    public static <T> List<T> R(Iterable<T> iterable) {
        List<T> copy = new ArrayList<>();
        iterable.forEach(copy::add);
        return copy;
    }
}
