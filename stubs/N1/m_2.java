// Stand-in for Kotlin's collection helpers: the size of an iterable, or a default.
package N1;

import java.util.Collection;

public final class m_2 {

    public static int G(Iterable<?> iterable, int defaultSize) {
        return iterable instanceof Collection ? ((Collection<?>) iterable).size() : defaultSize;
    }
}
