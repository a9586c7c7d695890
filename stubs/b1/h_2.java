// Stand-in for Google Play services' task executors.
package b1;

public final class h_2 {

    public static final P0.a_2 a = new P0.a_2();
}
