// Stand-in for Google Play services' remote call builder.
package I0;

import java.util.function.BiConsumer;

public final class p_2 {

    public BiConsumer<H0.f_2, b1.m_2> d;
    public int c;

    public static p_2 b() {
        return new p_2();
    }

    public BiConsumer<H0.f_2, b1.m_2> a() {
        return d;
    }
}
