// Stand-in for Google Play services' API options: the location API takes none.
package H0;

public final class b_2 {

    public static final b_2 a = new b_2();
}
