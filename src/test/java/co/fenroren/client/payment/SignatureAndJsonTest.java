/*
 * Checks SignatureHelper signing and verification on a payment request signed by alice, on that
 * request wrapped in an envelope signed by bob, and on a surcharge request signed by bob that
 * carries it. Verification must fail when a signature is blank, the signed content changes, or the
 * signature belongs to another envelope. An invalid inner envelope must also fail the outer check,
 * even when the outer signature is good. A JSON and Base64 round trip must keep envelopes equal
 * and verifiable.
 */
package co.fenroren.client.payment;

import static co.fenroren.client.payment.TestEnvelopes.newCredentials;
import static co.fenroren.client.payment.TestEnvelopes.signed;
import static co.fenroren.client.payment.TestEnvelopes.wrapped;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import co.fenroren.client.payment.proto.Fenroren;
import co.fenroren.client.payment.signature.SignatureHelper;
import co.fenroren.client.payment.util.Base64Util;
import co.fenroren.client.payment.util.EnvelopeJsonReader;
import co.fenroren.client.payment.util.EnvelopeJsonWriter;

import org.junit.jupiter.api.Test;
import org.web3j.crypto.Credentials;

class SignatureAndJsonTest {

    private static final Fenroren.SignatureReason CONFIRM = Fenroren.SignatureReason.CONFIRM;

    private final Credentials alice;
    private final Credentials bob;
    private final Fenroren.Envelope request;

    SignatureAndJsonTest() throws Exception {
        alice = newCredentials();
        bob = newCredentials();
        // Alice, the payee here, signs a request for bob to pay her 10.
        request = signed(Fenroren.EnvelopeContent.newBuilder()
                .setPaymentRequest(Fenroren.PaymentRequest.newBuilder().setFrom(bob.getAddress()).setTo(alice.getAddress()).setAmount("10")), alice, CONFIRM);
    }

    private Fenroren.Envelope surcharged(Fenroren.Envelope surcharge) throws Exception {
        return signed(Fenroren.EnvelopeContent.newBuilder()
                .setSurchargeRequest(Fenroren.SurchargeRequest.newBuilder().setEnvelope(surcharge)), bob, CONFIRM);
    }

    @Test
    void signsAndVerifiesNestedAndSurchargeEnvelopes() throws Exception {
        // SignatureHelper.sign is expected to fill in the signer's address as pubKey and the given
        // reason.
        assertEquals(alice.getAddress(), request.getContent().getPubKey());
        assertEquals(CONFIRM, request.getContent().getReason());
        assertTrue(SignatureHelper.verify(request));
        assertTrue(SignatureHelper.verify(wrapped(request, bob, CONFIRM)));
        assertTrue(SignatureHelper.verify(surcharged(request)));
    }

    @Test
    void verifyFailsForBlankChangedOrForeignSignatures() throws Exception {
        var other = wrapped(request, bob, CONFIRM);
        assertFalse(SignatureHelper.verify(request.toBuilder().setSig("").build()));
        // The amount is raised from 10 to 1000 after signing, so the signed bytes no longer match
        // the signature.
        var changed = request.getContent().toBuilder().setPaymentRequest(request.getContent().getPaymentRequest().toBuilder().setAmount("1000"));
        assertFalse(SignatureHelper.verify(request.toBuilder().setContent(changed).build()));
        // Bob's signature is valid for the wrapper envelope but not for alice's content.
        assertFalse(SignatureHelper.verify(request.toBuilder().setSig(other.getSig()).build()));

        // Bob signs the wrapper and the surcharge correctly, so these two must fail only because
        // verification also checks the nested inner envelope.
        var badInner = request.toBuilder().setSig(other.getSig()).build();
        assertFalse(SignatureHelper.verify(wrapped(badInner, bob, CONFIRM)));
        assertFalse(SignatureHelper.verify(surcharged(badInner)));
    }

    @Test
    void envelopeReadBackFromJsonAndBase64EqualsAndVerifies() throws Exception {
        var envelope = wrapped(request, bob, CONFIRM);
        // The envelope is written to JSON, Base64-encoded for transport, then decoded and parsed
        // back. Equality and verification both require that no field is lost or reformatted.
        var carried = Base64Util.encode(EnvelopeJsonWriter.write(envelope));
        var read = EnvelopeJsonReader.read(Base64Util.decode(carried));
        assertEquals(envelope, read);
        assertTrue(SignatureHelper.verify(read));
    }
}
