// Stand-in for Kotlin's one-argument function type, the callback type.
package J1;

public interface q_2 {

    Object invoke(Object value);
}
