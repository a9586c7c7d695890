// Stand-in for Google Play services' task: a result or an exception, and the listeners waiting on it.
package b1;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

public final class m_2 {

    /** The listeners, each run once with the completed task. */
    public static final class Listeners extends ArrayDeque<Consumer<m_2>> {
        public void b(Consumer<m_2> listener) {
            add(listener);
        }
    }

    public final Listeners b = new Listeners();
    private boolean complete;
    private Object result;
    Exception exception;

    public void complete(Object result) {
        this.result = result;
        this.complete = true;
    }

    public void fail(Exception exception) {
        this.exception = exception;
        this.complete = true;
    }

    public void a(Executor executor, Consumer<Object> listener) {
        b.b(task -> {
            if (task.exception == null) {
                executor.execute(() -> listener.accept(task.result));
            }
        });
    }

    public void j() {
        while (complete && !b.isEmpty()) {
            b.poll().accept(this);
        }
    }
}
