/*
 * Builds one Fenroren.ProofClaim name/value pair, the element type that ProofBuilder.addClaims
 * takes as a list. Values are only stored by the chained setters and checked in build(), which
 * throws BuilderException if either is null; empty strings pass.
 */
package co.fenroren.client.payment.proto.builder.identity;

import co.fenroren.client.payment.proto.Fenroren;
import co.fenroren.client.payment.proto.builder.exception.BuilderException;

public final class ProofClaimBuilder {

    private String name;
    private String value;

    private ProofClaimBuilder() {
    }

    public static ProofClaimBuilder newBuilder() {
        return new ProofClaimBuilder();
    }

    public ProofClaimBuilder addName(final String name) {
        this.name = name;
        return this;
    }

    public ProofClaimBuilder addValue(String value) {
        this.value = value;
        return this;
    }

    public Fenroren.ProofClaim build() throws BuilderException {
        if (name == null ||  value == null) throw new BuilderException();
        return Fenroren.ProofClaim.newBuilder().setName(name).setValue(value).build();
    }

}
