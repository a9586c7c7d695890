// Stand-in for Google Play services' failure listener entry of a task.
package b1;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

public final class j_2 implements Consumer<m_2> {

    private final Executor executor;
    private final J1.q_2 listener;

    public j_2(Executor executor, J1.q_2 listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void accept(m_2 task) {
        if (task.exception != null) {
            executor.execute(() -> listener.invoke(task.exception));
        }
    }
}
