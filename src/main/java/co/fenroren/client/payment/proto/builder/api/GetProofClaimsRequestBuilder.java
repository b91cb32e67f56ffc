/*
 * Gathers a public key, an expiry time, a correlation id and a list of proof claims, and turns
 * them into a Fenroren.GetProofClaimsRequest. The correlation id stays a UUID until build turns it
 * into text. The claim list is copied entry by entry at that same point.
 */
package co.fenroren.client.payment.proto.builder.api;

import co.fenroren.client.payment.proto.Fenroren;
import co.fenroren.client.payment.proto.builder.exception.BuilderException;

import java.util.List;
import java.util.UUID;

public final class GetProofClaimsRequestBuilder {

    private String pubKey;
    /**
     * Stays 0 until addExpiresAt is called, and build treats 0 as missing.
     */
    private long expiresAt;
    private UUID correlationId;
    private List<Fenroren.ProofClaim> claims;


    private GetProofClaimsRequestBuilder(){}

    public static GetProofClaimsRequestBuilder newBuilder(){
        return new GetProofClaimsRequestBuilder();
    }

    public GetProofClaimsRequestBuilder addClaims(List<Fenroren.ProofClaim> claims) {
        this.claims = claims;
        return this;
    }

    public GetProofClaimsRequestBuilder addPubKey(String pubKey) {
        this.pubKey = pubKey;
        return this;
    }

    public GetProofClaimsRequestBuilder addCorrelationId(UUID correlationId) {
        this.correlationId = correlationId;
        return this;
    }

    public GetProofClaimsRequestBuilder addExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
        return this;
    }

    public Fenroren.GetProofClaimsRequest build() throws BuilderException{

        // An empty claim list is accepted here and yields a request with no claims.
        if(pubKey == null || correlationId == null || claims == null){
            throw new BuilderException();
        }

        // Rejects both an expiry that was never set (still 0) and a negative one. No upper bound
        // is checked.
        if(expiresAt <= 0){
            throw new BuilderException();
        }

        // UUID.toString gives the 36-character hyphenated form, for example
        // 123e4567-e89b-12d3-a456-426614174000.
        Fenroren.GetProofClaimsRequest.Builder builder = Fenroren.GetProofClaimsRequest.newBuilder()
                .setExpiresAt(expiresAt)
                .setCorrelationId(correlationId.toString())
                .setPubKey(pubKey);



        for(int i = 0; i < claims.size(); i++){
         builder.addClaims(claims.get(i));
        }

        return builder.build();
    }


}
