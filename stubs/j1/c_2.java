// Stand-in for Tink's AES-SIV parameters variant.
package j1;

public final class c_2 {}
