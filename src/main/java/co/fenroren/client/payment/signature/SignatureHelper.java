/*
 * Signs and verifies Fenroren envelopes over the compact JSON form of their content. sign stamps
 * the reason, the credentials' address and the SECP256K1 algorithm into the content, signs that
 * JSON, and returns a copy of the envelope that holds both the new content and the signature.
 * verify rebuilds the same JSON from the stored content and checks it against the stored signature
 * and key. It then recurses into an envelope nested directly in the content or inside a surcharge
 * request.
 */
package co.fenroren.client.payment.signature;

import co.fenroren.client.payment.proto.Fenroren;
import co.fenroren.client.payment.proto.builder.envelope.EnvelopeBuilder;
import co.fenroren.client.payment.proto.builder.envelope.EnvelopeContentBuilder;
import co.fenroren.client.payment.util.EncryptionUtils;
import co.fenroren.client.payment.util.EnvelopeUtils;

import com.google.protobuf.util.JsonFormat;

import java.nio.charset.StandardCharsets;
import java.util.Optional;

import org.web3j.crypto.Credentials;

public final class SignatureHelper {

    private SignatureHelper() {
    }

    public static Fenroren.Envelope sign(final Fenroren.Envelope envelope, final Credentials credentials, final Fenroren.SignatureReason reason)
            throws Exception {

        var content = envelope.getContent();
        // The metadata goes into the content before printing, so the signed bytes also cover the
        // reason, key and algorithm, and verify can read the key back from the content.
        var contentToSign = EnvelopeContentBuilder.newBuilder(content)
                .addSigReason(reason)
                .addPubKey(credentials.getAddress())
                .addAlgorithm(Fenroren.SignatureAlgorithm.SECP256K1)
                .build();

        // verify must print the content the same way: compact JSON with no type registry. Any
        // change to these printer options has to be made in both places, or no signature will
        // match.
        var contentToSignJson = JsonFormat.printer().omittingInsignificantWhitespace().print(contentToSign);

        var sig = EncryptionUtils.sign(contentToSignJson.getBytes(StandardCharsets.UTF_8), credentials);

        return EnvelopeBuilder.newBuilder(envelope)
                .addSig(sig)
                .addContent(contentToSign)
                .build();
    }

    public static boolean verify(final Fenroren.Envelope envelope) throws Exception {
        // An envelope with no signature counts as invalid instead of throwing.
        if (envelope == null || envelope.getSig() == null || envelope.getSig().isBlank()) return false;

        var content = envelope.getContent();

        var sig = envelope.getSig();
        var pub = content.getPubKey();
        var contentToVerifyJson = JsonFormat.printer().omittingInsignificantWhitespace().print(content);

        // The key passed in comes from the content itself, which is the field sign filled from the
        // credentials' address.
        var isValid = EncryptionUtils.recover(contentToVerifyJson.getBytes(StandardCharsets.UTF_8), sig, pub);

        Optional<Fenroren.Envelope> envelopeOptional = EnvelopeUtils.getEnvelopeContentEntity(envelope, Fenroren.EnvelopeContent.EntityCase.ENVELOPE, Fenroren.Envelope.class);
        Optional<Fenroren.SurchargeRequest> surchargeRequestOptional = EnvelopeUtils.getEnvelopeContentEntity(envelope, Fenroren.EnvelopeContent.EntityCase.SURCHARGEREQUEST, Fenroren.SurchargeRequest.class);

        if (surchargeRequestOptional.isPresent()) {
            var surcharge = surchargeRequestOptional.get();
            // Thanks to &&, a nested envelope is only checked while the result is still true, and
            // any nested failure makes the whole result false.
            isValid = isValid && verify(surcharge.getEnvelope());
        }

        if (envelopeOptional.isPresent()) {
            isValid = isValid && verify(envelopeOptional.get());
        }

        return isValid;
    }

}
