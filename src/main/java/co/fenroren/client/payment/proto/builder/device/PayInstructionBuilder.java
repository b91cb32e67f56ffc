/*
 * Collects the parts of a payment instruction and turns them into a Fenroren.PayInstruction.
 * Amount, currency, caller-online status, recipient and both timestamps are required. Challenge,
 * processor and correlation id are optional and are set on the message only when supplied. The
 * setters only store values; all validation and conversion of the amount and UUID to strings
 * happens in build.
 */
package co.fenroren.client.payment.proto.builder.device;

import co.fenroren.client.payment.proto.Fenroren;
import co.fenroren.client.payment.proto.builder.exception.BuilderException;

import java.math.BigDecimal;
import java.util.UUID;

public final class PayInstructionBuilder {

    private String processor;
    /**
     * createdAt and expiresAt default to 0, which build reads as unset.
     */
    private long createdAt;
    private long expiresAt;
    private UUID correlationId;

    private BigDecimal amount;
    private String currency;
    /**
     * Holds a CallerOnlineStatus value, not a boolean, and null means it was never set.
     */
    private Fenroren.CallerOnlineStatus isCallerOnline;
    private String to;
    private String challenge;


    private PayInstructionBuilder(){}

    public static PayInstructionBuilder newBuilder(){
        return new PayInstructionBuilder();
    }

    public PayInstructionBuilder addChallenge(String challenge) {
        this.challenge = challenge;
        return this;
    }

    public PayInstructionBuilder addProcessor(String processor) {
        this.processor = processor;
        return this;
    }

    public PayInstructionBuilder addCreatedAt(long createdAt) {
        this.createdAt = createdAt;
        return this;
    }

    public PayInstructionBuilder addExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
        return this;
    }

    public PayInstructionBuilder addCorrelationId(UUID correlationId) {
        this.correlationId = correlationId;
        return this;
    }

    public PayInstructionBuilder addAmount(BigDecimal amount) {
        this.amount = amount;
        return this;
    }

    public PayInstructionBuilder addCurrency(String currency) {
        this.currency = currency;
        return this;
    }

    public PayInstructionBuilder addCallerOnline(Fenroren.CallerOnlineStatus isCallerOnline) {
        this.isCallerOnline = isCallerOnline;
        return this;
    }

    public PayInstructionBuilder addTo(String to) {
        this.to = to;
        return this;
    }

    public Fenroren.PayInstruction build() throws BuilderException{

        if(amount == null || currency == null || isCallerOnline == null || to == null){
            throw new BuilderException();
        }

        // Each timestamp must be positive. The two are not compared with each other, so any
        // positive pair is accepted.
        if(expiresAt <= 0 || createdAt <= 0){
            throw new BuilderException();
        }

        // The amount is sent as BigDecimal.toString text. For example, 12.50 stays "12.50", while
        // a value created from "1E+3" becomes "1E+3".
        Fenroren.PayInstruction.Builder builder = Fenroren.PayInstruction.newBuilder()
                .setCreatedAt(createdAt)
                .setExpiresAt(expiresAt)
                .setAmount(amount.toString())
                .setCurrency(currency)
                .setIsCallerOnline(isCallerOnline)
                .setTo(to);

        // An optional field is skipped when it is null rather than set, so the message builder
        // never receives null for it.
        if(challenge != null)
            builder.setChallenge(challenge);

        if(processor != null)
            builder.setProcessor(processor);

        if(correlationId != null)
            builder.setCorrelationId(correlationId.toString());

        return builder.build();
    }


}
