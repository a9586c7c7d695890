// Stand-in for Google Play services' client base: runs a remote call against this client.
package H0;

import java.util.function.BiConsumer;

public abstract class f_2 {

    public b1.m_2 d(int method, BiConsumer<f_2, b1.m_2> call) {
        b1.m_2 task = new b1.m_2();
        call.accept(this, task);
        return task;
    }
}
