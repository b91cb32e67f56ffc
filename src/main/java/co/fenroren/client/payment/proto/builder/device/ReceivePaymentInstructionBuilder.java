/*
 * Turns the details of an incoming payment into a Fenroren.ReceivePaymentInstruction. Processor,
 * correlation id, amount, currency, caller-online status, sender and both timestamps are required;
 * only challenge is optional. The setters just store values, and checking and conversion happen
 * only in build, so the setters may be called in any order.
 */
package co.fenroren.client.payment.proto.builder.device;

import co.fenroren.client.payment.proto.Fenroren;
import co.fenroren.client.payment.proto.builder.exception.BuilderException;

import java.math.BigDecimal;
import java.util.UUID;

public final class ReceivePaymentInstructionBuilder {

    private String processor;
    /**
     * The primitive timestamps start at 0. build uses that to detect that addCreatedAt or
     * addExpiresAt was skipped.
     */
    private long createdAt;
    private long expiresAt;
    private UUID correlationId;

    private BigDecimal amount;
    private String currency;
    private Fenroren.CallerOnlineStatus isCallerOnline;
    private String from;
    private String challenge;


    private ReceivePaymentInstructionBuilder(){}

    public static ReceivePaymentInstructionBuilder newBuilder(){
        return new ReceivePaymentInstructionBuilder();
    }

    public ReceivePaymentInstructionBuilder addProcessor(String processor) {
        this.processor = processor;
        return this;
    }

    public ReceivePaymentInstructionBuilder addChallenge(String challenge) {
        this.challenge = challenge;
        return this;
    }

    public ReceivePaymentInstructionBuilder addCreatedAt(long createdAt) {
        this.createdAt = createdAt;
        return this;
    }

    public ReceivePaymentInstructionBuilder addExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
        return this;
    }

    public ReceivePaymentInstructionBuilder addCorrelationId(UUID correlationId) {
        this.correlationId = correlationId;
        return this;
    }

    public ReceivePaymentInstructionBuilder addAmount(BigDecimal amount) {
        this.amount = amount;
        return this;
    }

    public ReceivePaymentInstructionBuilder addCurrency(String currency) {
        this.currency = currency;
        return this;
    }

    public ReceivePaymentInstructionBuilder addCallerOnline(Fenroren.CallerOnlineStatus isCallerOnline) {
        this.isCallerOnline = isCallerOnline;
        return this;
    }

    public ReceivePaymentInstructionBuilder addFrom(String from) {
        this.from = from;
        return this;
    }

    public Fenroren.ReceivePaymentInstruction build() throws BuilderException{

        // Any single null among these six fields stops the build. For example, leaving out
        // addProcessor fails here even when every other value is present.
        if(processor == null || correlationId == null || amount == null || currency == null || isCallerOnline == null || from == null){
            throw new BuilderException();
        }

        // Runs after the null tests, so a builder missing both the sender and a timestamp fails at
        // the first check. Either way, the same exception type results.
        if(expiresAt <= 0 || createdAt <= 0){
            throw new BuilderException();
        }

        // amount.toString keeps the decimal's scale, so 5.00 is sent as "5.00". The UUID becomes
        // its hyphenated text form.
        Fenroren.ReceivePaymentInstruction.Builder builder = Fenroren.ReceivePaymentInstruction.newBuilder()
                .setProcessor(processor)
                .setCreatedAt(createdAt)
                .setExpiresAt(expiresAt)
                .setCorrelationId(correlationId.toString())
                .setAmount(amount.toString())
                .setCurrency(currency)
                .setIsCallerOnline(isCallerOnline)
                .setFrom(from);

        // The challenge is set only when supplied; otherwise that message field is left unset.
        if(challenge != null)
            builder.setChallenge(challenge);

        return builder.build();
    }


}
