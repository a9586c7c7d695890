// Stand-in for Google Play services' API settings: the default ones.
package H0;

public final class e_2 {

    public static final e_2 c = new e_2();
}
