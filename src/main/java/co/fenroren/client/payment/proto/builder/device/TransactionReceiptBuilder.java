/*
 * Builds a Fenroren.TransactionReceipt from a correlation id and a creation timestamp. The
 * correlation id is taken as a ready-made string rather than a UUID, so it goes to the message
 * with no conversion or format check.
 */
package co.fenroren.client.payment.proto.builder.device;

import co.fenroren.client.payment.proto.Fenroren;
import co.fenroren.client.payment.proto.builder.exception.BuilderException;

public final class TransactionReceiptBuilder {

    private String correlationId;
    private long createdAt;


    private TransactionReceiptBuilder(){}

    public static TransactionReceiptBuilder newBuilder(){
        return new TransactionReceiptBuilder();
    }

    public TransactionReceiptBuilder addCorrelationId(String correlationId) {
        this.correlationId = correlationId;
        return this;
    }

    public TransactionReceiptBuilder addCreatedAt(long createdAt) {
        this.createdAt = createdAt;
        return this;
    }

    public Fenroren.TransactionReceipt build() throws BuilderException{

        // The build stops if the id is null, or if the creation time was never set (still 0) or is
        // negative.
        if(correlationId == null || createdAt <= 0){
            throw new BuilderException();
        }


        return Fenroren.TransactionReceipt.newBuilder()
                .setCorrelationId(correlationId)
                .setCreatedAt(createdAt)
                .build();
    }


}
