/*
 * Returns a copy of a base EnvelopeContent with the signature reason, public key and algorithm
 * set, while any entity already in the base is kept. Each add method stores one value and returns
 * the builder, so a later call replaces an earlier one. build requires the base and all three
 * values to be non-null and otherwise throws BuilderException.
 */
package co.fenroren.client.payment.proto.builder.envelope;

import co.fenroren.client.payment.proto.Fenroren;
import co.fenroren.client.payment.proto.builder.exception.BuilderException;

public final class EnvelopeContentBuilder {

    private final Fenroren.EnvelopeContent content;
    private Fenroren.SignatureReason reason;
    private String pubKey;
    private Fenroren.SignatureAlgorithm algorithm;

    private EnvelopeContentBuilder(final Fenroren.EnvelopeContent content) {
        this.content = content;
    }

    public static EnvelopeContentBuilder newBuilder(final Fenroren.EnvelopeContent content) {
        return new EnvelopeContentBuilder(content);
    }

    public EnvelopeContentBuilder addSigReason(final Fenroren.SignatureReason reason) {
        this.reason = reason;
        return this;
    }

    public EnvelopeContentBuilder addPubKey(final String pubKey) {
        this.pubKey = pubKey;
        return this;
    }

    public EnvelopeContentBuilder addAlgorithm(final Fenroren.SignatureAlgorithm algorithm) {
        this.algorithm = algorithm;
        return this;
    }

    public Fenroren.EnvelopeContent build() throws BuilderException {
        // Only null fails here, so an empty pubKey string still builds.
        if (content == null || reason == null || pubKey == null || algorithm == null) throw new BuilderException();

        return content.toBuilder()
                .setReason(reason)
                .setPubKey(pubKey)
                .setAlgorithm(algorithm)
                .build();
    }

}
