/*
 * Collects the fields of a Fenroren.Proof through chained setters and creates the protobuf message
 * only in build(), after checking them. The setters just store values, so they can be called in
 * any order and more than once, and the last call wins. build() rejects a null string, UUID or
 * claim list and any non-positive timestamp, then copies each claim into the protobuf builder in
 * list order.
 */
package co.fenroren.client.payment.proto.builder.identity;

import co.fenroren.client.payment.proto.Fenroren;
import co.fenroren.client.payment.proto.builder.exception.BuilderException;

import java.util.List;
import java.util.UUID;

public final class ProofBuilder {

    private String processor;
    private String from;

    /**
     * Both timestamps stay 0 until set, and build() treats 0 as missing.
     */
    private long createdAt;
    private long expiresAt;

    private UUID correlationId;

    private List<Fenroren.ProofClaim> claims;

    private ProofBuilder() {
    }

    public static ProofBuilder newBuilder() {
        return new ProofBuilder();
    }

    public ProofBuilder addClaims(final List<Fenroren.ProofClaim> claims) {
        // Keeps the list reference as given, so changes made to the list before build() show up in
        // the proof.
        this.claims = claims;
        return this;
    }

    public ProofBuilder addCorrelationId(final UUID correlationId) {
        this.correlationId = correlationId;
        return this;
    }

    public ProofBuilder addExpiresAt(final long expiresAt) {
        this.expiresAt = expiresAt;
        return this;
    }

    public ProofBuilder addCreatedAt(final long createdAt) {
        this.createdAt = createdAt;
        return this;
    }

    public ProofBuilder addFrom(final String from) {
        this.from = from;
        return this;
    }

    public ProofBuilder addProcessor(final String processor) {
        this.processor = processor;
        return this;
    }

    public Fenroren.Proof build() throws BuilderException {
        if (from == null || processor == null || correlationId == null || claims == null) throw new BuilderException();
        // Any timestamp of 0 or below fails; expiresAt is never compared with createdAt.
        if (expiresAt <= 0 || createdAt <= 0) throw new BuilderException();

        Fenroren.Proof.Builder builder = Fenroren.Proof.newBuilder()
                .setCreatedAt(createdAt)
                .setExpiresAt(expiresAt)
                .setCorrelationId(correlationId.toString())
                .setFrom(from)
                .setProcessor(processor);

        for (int i = 0; i < claims.size(); i++) {
            builder.addClaims(claims.get(i));
        }

        return builder.build();
    }

}
