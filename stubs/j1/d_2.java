// Stand-in for Tink's AES-SIV parameters: the key size and the variant.
package j1;

public final class d_2 {

    public final Integer keySize;
    public final c_2 variant;

    public d_2(Integer keySize, c_2 variant) {
        this.keySize = keySize;
        this.variant = variant;
    }
}
