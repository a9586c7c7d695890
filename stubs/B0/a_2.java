// Stand-in for Kotlin's exception of a when with no matching branch.
package B0;

public final class a_2 extends RuntimeException {}
