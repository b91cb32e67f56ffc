/*
 * Turns a proof-claims request into a Fenroren.ProveClaimsInstruction. Every object field is
 * required, including challenge, processor and correlation id, and both timestamps must be
 * positive. The claim list is held by reference until build copies its entries into the message in
 * list order.
 */
package co.fenroren.client.payment.proto.builder.device;

import co.fenroren.client.payment.proto.Fenroren;
import co.fenroren.client.payment.proto.builder.exception.BuilderException;

import java.util.List;
import java.util.UUID;

public final class ProveClaimsInstructionBuilder {

    private String challenge;
    private String processor;
    private long createdAt;
    private long expiresAt;
    private UUID correlationId;

    private String to;
    private List<Fenroren.ProofClaim> claims;

    private ProveClaimsInstructionBuilder(){}

    public static ProveClaimsInstructionBuilder newBuilder(){
        return new ProveClaimsInstructionBuilder();
    }

    public ProveClaimsInstructionBuilder addChallenge(String challenge) {
        this.challenge = challenge;
        return this;
    }

    public ProveClaimsInstructionBuilder addClaims(List<Fenroren.ProofClaim> claims) {
        this.claims = claims;
        return this;
    }

    public ProveClaimsInstructionBuilder addCorrelationId(UUID correlationId) {
        this.correlationId = correlationId;
        return this;
    }

    public ProveClaimsInstructionBuilder addExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
        return this;
    }

    public ProveClaimsInstructionBuilder addCreatedAt(long createdAt) {
        this.createdAt = createdAt;
        return this;
    }

    public ProveClaimsInstructionBuilder addTo(String to) {
        this.to = to;
        return this;
    }

    public ProveClaimsInstructionBuilder addProcessor(String processor) {
        this.processor = processor;
        return this;
    }

    public Fenroren.ProveClaimsInstruction build() throws BuilderException{

        // An empty claim list passes this check and gives an instruction with no claims.
        if(to == null || processor == null || correlationId == null || claims == null || challenge == null){
            throw new BuilderException();
        }

        // A timestamp that was never set is still 0 and fails here, as does any negative value.
        if(expiresAt <= 0 || createdAt <= 0){
            throw new BuilderException();
        }

        Fenroren.ProveClaimsInstruction.Builder builder = Fenroren.ProveClaimsInstruction.newBuilder()
                .setCreatedAt(createdAt)
                .setExpiresAt(expiresAt)
                .setCorrelationId(correlationId.toString())
                .setTo(to)
                .setChallenge(challenge)
                .setProcessor(processor);



        // Claims are appended in list order. The caller's list may change after build without
        // affecting the result.
        for(int i = 0; i < claims.size(); i++){
         builder.addClaims(claims.get(i));
        }

        return builder.build();
    }


}
