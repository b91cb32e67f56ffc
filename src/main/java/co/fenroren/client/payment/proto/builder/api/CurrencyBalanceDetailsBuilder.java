/*
 * Collects a currency code and two decimal amounts, then turns them into a
 * Fenroren.CurrencyBalanceDetails message with both amounts written as strings. The setters can be
 * called in any order. build checks all three values before anything is created.
 */
package co.fenroren.client.payment.proto.builder.api;

import co.fenroren.client.payment.proto.Fenroren;
import co.fenroren.client.payment.proto.builder.exception.BuilderException;

import java.math.BigDecimal;

public final class CurrencyBalanceDetailsBuilder {

    private String currency;
    private BigDecimal available;
    private BigDecimal pending;


    private CurrencyBalanceDetailsBuilder(){}

    public static CurrencyBalanceDetailsBuilder newBuilder(){
        return new CurrencyBalanceDetailsBuilder();
    }

    public CurrencyBalanceDetailsBuilder addPending(BigDecimal pending) {
        this.pending = pending;
        return this;
    }

    public CurrencyBalanceDetailsBuilder addAvailable(BigDecimal available) {
        this.available = available;
        return this;
    }

    public CurrencyBalanceDetailsBuilder addCurrency(String currency) {
        this.currency = currency;
        return this;
    }

    public Fenroren.CurrencyBalanceDetails build() throws BuilderException{

        // All three values are required. For example, a builder given only a currency and an
        // available amount fails here because pending is still null.
        if(currency != null && available != null && pending != null){
            // BigDecimal.toString keeps the scale, so an amount of 10.50 is sent as "10.50", not
            // "10.5".
            return Fenroren.CurrencyBalanceDetails.newBuilder()
                    .setCurrency(currency)
                    .setAvailable(available.toString())
                    .setPending(pending.toString())
                    .build();
        } else {
            throw new BuilderException();
        }
    }


}
