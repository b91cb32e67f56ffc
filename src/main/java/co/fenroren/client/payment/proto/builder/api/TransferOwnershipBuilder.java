/*
 * Builds a Fenroren.TransferOwnership message that names a recipient and carries a correlation id.
 * The UUID is converted to its text form at build time.
 */
package co.fenroren.client.payment.proto.builder.api;

import co.fenroren.client.payment.proto.Fenroren;
import co.fenroren.client.payment.proto.builder.exception.BuilderException;

import java.util.UUID;

public final class TransferOwnershipBuilder {

    private String to;
    private UUID correlationId;


    private TransferOwnershipBuilder(){}

    public static TransferOwnershipBuilder newBuilder(){
        return new TransferOwnershipBuilder();
    }

    public TransferOwnershipBuilder addTo(String to) {
        this.to = to;
        return this;
    }

    public TransferOwnershipBuilder addCorrelationId(UUID correlationId) {
        this.correlationId = correlationId;
        return this;
    }

    public Fenroren.TransferOwnership build() throws BuilderException{

        // Both values are required. Only null is tested, so an empty recipient string still
        // passes.
        if(to == null || correlationId == null){
            throw new BuilderException();
        }

        // correlationId.toString() yields the standard 36-character hyphenated UUID text.
        Fenroren.TransferOwnership.Builder builder = Fenroren.TransferOwnership.newBuilder()
                .setTo(to)
                .setCorrelationId(correlationId.toString());

        return builder.build();
    }


}
