/*
 * Assembles a Fenroren.GetBalanceResponse from a public key and a list of already built
 * CurrencyBalanceDetails messages. The list is held by reference until build, which validates it
 * and then copies its entries into the message.
 */
package co.fenroren.client.payment.proto.builder.api;

import co.fenroren.client.payment.proto.Fenroren;
import co.fenroren.client.payment.proto.builder.exception.BuilderException;

import java.util.List;

public final class GetBalanceResponseBuilder {

    private String pubKey;
    private List<Fenroren.CurrencyBalanceDetails> balances;


    private GetBalanceResponseBuilder(){}

    public static GetBalanceResponseBuilder newBuilder(){
        return new GetBalanceResponseBuilder();
    }

    public GetBalanceResponseBuilder addBalances(List<Fenroren.CurrencyBalanceDetails> balances) {
        this.balances = balances;
        return this;
    }

    public GetBalanceResponseBuilder addPubKey(String pubKey) {
        this.pubKey = pubKey;
        return this;
    }

    public Fenroren.GetBalanceResponse build() throws BuilderException{

        // A null or empty list fails, so every response built here carries at least one balance.
        if(pubKey == null || balances == null || balances.isEmpty()){
            throw new BuilderException();
        }


        Fenroren.GetBalanceResponse.Builder builder = Fenroren.GetBalanceResponse.newBuilder()
                .setPubKey(pubKey);



        // Entries are added one by one in list order. Later changes to the caller's list do not
        // reach a message that has already been built.
        for(int i = 0; i < balances.size(); i++){
         builder.addBalances(balances.get(i));
        }

        return builder.build();
    }


}
