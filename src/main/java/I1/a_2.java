package I1;

import java.util.function.Consumer;

/** The success adapter that a task calls: passes the result to the function it holds. */
public final class a_2 implements Consumer<Object> {

    private final J1.q_2 function;

    public a_2(int kind, J1.q_2 function) {
        this.function = function;
    }

    @Override
    public void accept(Object result) {
        function.invoke(result);
    }
}
