// Stand-in for AndroidX's notification request: title d, text e, icon g and color h.
package o;

public final class e_2 {

    public boolean c;
    public Object d;
    public Object e;
    public Object g;
    public Object h;
}
