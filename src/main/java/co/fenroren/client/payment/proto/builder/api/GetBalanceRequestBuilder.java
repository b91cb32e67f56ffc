/*
 * Wraps a single public-key string into a Fenroren.GetBalanceRequest message, and refuses to build
 * one when no key was given.
 */
package co.fenroren.client.payment.proto.builder.api;

import co.fenroren.client.payment.proto.Fenroren;
import co.fenroren.client.payment.proto.builder.exception.BuilderException;

public final class GetBalanceRequestBuilder {

    private String pubKey;


    private GetBalanceRequestBuilder(){}

    public static GetBalanceRequestBuilder newBuilder(){
        return new GetBalanceRequestBuilder();
    }

    public GetBalanceRequestBuilder addPubKey(String pubKey) {
        this.pubKey = pubKey;
        return this;
    }

    public Fenroren.GetBalanceRequest build() throws BuilderException{

        // Only null is rejected. An empty string passes this check and reaches the message builder
        // unchanged.
        if(pubKey == null){
            throw new BuilderException();
        }


            return Fenroren.GetBalanceRequest.newBuilder()
                    .setPubKey(pubKey)
                    .build();
    }


}
