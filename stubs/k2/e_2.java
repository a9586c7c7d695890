// Stand-in for WorkManager's table observer type.
package k2;

public interface e_2 {}
