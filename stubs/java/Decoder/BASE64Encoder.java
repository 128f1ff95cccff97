// Stand-in for the old Decoder.BASE64Encoder class: hands on to java.util.Base64.
package Decoder;

public class BASE64Encoder {
    public String encode(byte[] bytes) {
        return java.util.Base64.getEncoder().encodeToString(bytes);
    }
}
