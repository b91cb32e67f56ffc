/*
 * Converts strings to and from standard Base64, reading and producing text as UTF-8 on both sides,
 * so decode(encode(s)) gives back s.
 */
package co.fenroren.client.payment.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class Base64Util {

    private Base64Util() {
    }

    public static String encode(final String envelope) {
        var bytes = Base64.getEncoder().encode(envelope.getBytes(StandardCharsets.UTF_8));
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static String decode(final String envelope) {
        // Throws IllegalArgumentException on input that is not valid standard Base64, including
        // URL-safe characters.
        byte[] decodedBytes = Base64.getDecoder().decode(envelope);
        return new String(decodedBytes, StandardCharsets.UTF_8);
    }

}
