/*
 * Produces and checks secp256k1 signatures with web3j. sign lays a signature out as 65 bytes (r,
 * then s, then the first byte of v) and returns it as hex. recover reads that same layout back, so
 * the two must keep the same offsets.
 */
package co.fenroren.client.payment.util;

import java.util.Arrays;

import org.web3j.crypto.Credentials;
import org.web3j.crypto.Keys;
import org.web3j.crypto.Sign;
import org.web3j.utils.Numeric;

public final class EncryptionUtils {

    private EncryptionUtils() {
    }

    //secp256k1 signature of the message as hex of r, s and v
    public static String sign(final byte[] message, final Credentials credentials) {
        // Sign.signMessage hashes the message before signing, and signedMessageToKey hashes it the
        // same way, so both are given the raw bytes.
        var signature = Sign.signMessage(message, credentials.getEcKeyPair());
        var bytes = new byte[65];
        System.arraycopy(signature.getR(), 0, bytes, 0, 32);
        System.arraycopy(signature.getS(), 0, bytes, 32, 32);
        bytes[64] = signature.getV()[0];
        return Numeric.toHexString(bytes);
    }

    //whether the address recovered from message and signature is pub
    public static boolean recover(final byte[] message, final String sig, final String pub) throws Exception {
        var bytes = Numeric.hexStringToByteArray(sig);
        var signature = new Sign.SignatureData(bytes[64], Arrays.copyOfRange(bytes, 0, 32), Arrays.copyOfRange(bytes, 32, 64));
        var address = Keys.getAddress(Sign.signedMessageToKey(message, signature));
        // Keys.getAddress gives hex without a 0x prefix, so the prefix is stripped from pub, and
        // case is ignored so a mixed-case address still matches.
        return Numeric.cleanHexPrefix(pub).equalsIgnoreCase(address);
    }

}
