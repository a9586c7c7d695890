// Stand-in for Google Play services' argument checks.
package J0;

public final class v_2 {

    /**
     * Returns nothing, whereas Play services' not-null check returns the value it checked; the
     * NullPointerException with the message is the same.
     */
    public static void h(String message, Object value) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    public static void a(String message, boolean ok) {
        if (!ok) {
            throw new IllegalArgumentException(message);
        }
    }
}
