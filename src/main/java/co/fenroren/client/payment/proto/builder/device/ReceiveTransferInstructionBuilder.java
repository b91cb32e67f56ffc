/*
 * Turns the details of an incoming transfer into a Fenroren.ReceivePaymentInstruction, the same
 * message type that ReceivePaymentInstructionBuilder produces. The fields and setters mirror that
 * builder, but here processor is optional along with challenge. Only correlation id, amount,
 * currency, caller-online status, sender and the two timestamps are required. All checks and
 * conversions happen in build.
 */
package co.fenroren.client.payment.proto.builder.device;

import co.fenroren.client.payment.proto.Fenroren;
import co.fenroren.client.payment.proto.builder.exception.BuilderException;

import java.math.BigDecimal;
import java.util.UUID;

public final class ReceiveTransferInstructionBuilder {

    private String processor;
    /**
     * The timestamps default to 0, and build rejects 0 as unset.
     */
    private long createdAt;
    private long expiresAt;
    private UUID correlationId;

    private BigDecimal amount;
    private String currency;
    private Fenroren.CallerOnlineStatus isCallerOnline;
    private String from;
    private String challenge;


    private ReceiveTransferInstructionBuilder(){}

    public static ReceiveTransferInstructionBuilder newBuilder(){
        return new ReceiveTransferInstructionBuilder();
    }

    public ReceiveTransferInstructionBuilder addProcessor(String processor) {
        this.processor = processor;
        return this;
    }

    public ReceiveTransferInstructionBuilder addChallenge(String challenge) {
        this.challenge = challenge;
        return this;
    }

    public ReceiveTransferInstructionBuilder addCreatedAt(long createdAt) {
        this.createdAt = createdAt;
        return this;
    }

    public ReceiveTransferInstructionBuilder addExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
        return this;
    }

    public ReceiveTransferInstructionBuilder addCorrelationId(UUID correlationId) {
        this.correlationId = correlationId;
        return this;
    }

    public ReceiveTransferInstructionBuilder addAmount(BigDecimal amount) {
        this.amount = amount;
        return this;
    }

    public ReceiveTransferInstructionBuilder addCurrency(String currency) {
        this.currency = currency;
        return this;
    }

    public ReceiveTransferInstructionBuilder addCallerOnline(Fenroren.CallerOnlineStatus isCallerOnline) {
        this.isCallerOnline = isCallerOnline;
        return this;
    }

    public ReceiveTransferInstructionBuilder addFrom(String from) {
        this.from = from;
        return this;
    }

    public Fenroren.ReceivePaymentInstruction build() throws BuilderException{

        // Processor is not in this list, so a builder without a processor still passes. For
        // example, setting every field except processor and challenge yields a message with
        // neither of them.
        if(correlationId == null || amount == null || currency == null || isCallerOnline == null || from == null){
            throw new BuilderException();
        }

        // Both timestamps must be positive. They are not compared, so an expiry earlier than the
        // creation time is accepted.
        if(expiresAt <= 0 || createdAt <= 0){
            throw new BuilderException();
        }

        // Only the required values are set in this chain. Processor and challenge may be null, so
        // they are handled separately below.
        Fenroren.ReceivePaymentInstruction.Builder builder = Fenroren.ReceivePaymentInstruction.newBuilder()
                .setCreatedAt(createdAt)
                .setExpiresAt(expiresAt)
                .setCorrelationId(correlationId.toString())
                .setAmount(amount.toString())
                .setCurrency(currency)
                .setIsCallerOnline(isCallerOnline)
                .setFrom(from);

        if(challenge != null)
            builder.setChallenge(challenge);

        // The processor is set last, and only when it was given, so the message builder never
        // receives null for it.
        if(processor != null)
            builder.setProcessor(processor);

        return builder.build();
    }


}
