/*
 * Test helpers that create fresh random key pairs and signed envelopes. signed places a content
 * builder in a new envelope and passes it to SignatureHelper.sign with the signer and reason.
 * wrapped nests an existing envelope as the entity of a new one signed the same way, so calls can
 * be stacked to build signing chains.
 */
package co.fenroren.client.payment;

import co.fenroren.client.payment.proto.Fenroren;
import co.fenroren.client.payment.signature.SignatureHelper;

import org.web3j.crypto.Credentials;
import org.web3j.crypto.Keys;

final class TestEnvelopes {

    /**
     * Epoch milliseconds far enough ahead that any expiry check passes.
     */
    static final long FAR_FUTURE = 4_102_444_800_000L;

    private TestEnvelopes() {
    }

    static Credentials newCredentials() throws Exception {
        return Credentials.create(Keys.createEcKeyPair());
    }

    static Fenroren.Envelope signed(Fenroren.EnvelopeContent.Builder content, Credentials signer, Fenroren.SignatureReason reason) throws Exception {
        return SignatureHelper.sign(Fenroren.Envelope.newBuilder().setContent(content).build(), signer, reason);
    }

    static Fenroren.Envelope wrapped(Fenroren.Envelope inner, Credentials signer, Fenroren.SignatureReason reason) throws Exception {
        return signed(Fenroren.EnvelopeContent.newBuilder().setEnvelope(inner), signer, reason);
    }
}
