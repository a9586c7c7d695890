// Stand-in for Google Play services' location services entry point.
package Y0;

public final class d_2 {

    public static final int a = 0;
}
