/*
 * Produces a Fenroren.RegisterKeyResponse from a public key and a processor string, and both must
 * be supplied before build.
 */
package co.fenroren.client.payment.proto.builder.api;

import co.fenroren.client.payment.proto.Fenroren;
import co.fenroren.client.payment.proto.builder.exception.BuilderException;

public final class RegisterKeyResponseBuilder {

    private String pubKey;
    private String processor;


    private RegisterKeyResponseBuilder(){}

    public static RegisterKeyResponseBuilder newBuilder(){
        return new RegisterKeyResponseBuilder();
    }

    public RegisterKeyResponseBuilder addPubKey(String pubKey) {
        this.pubKey = pubKey;
        return this;
    }

    public RegisterKeyResponseBuilder addProcessor(String processor) {
        this.processor = processor;
        return this;
    }

    public Fenroren.RegisterKeyResponse build() throws BuilderException{

        // Only null is rejected. Empty strings for either value pass these checks and are set on
        // the message.
        if(pubKey == null){
            throw new BuilderException();
        }

        if(processor == null){
            throw new BuilderException();
        }

        // build does not clear the stored fields, so calling it again on the same builder returns
        // an equal response.
        return Fenroren.RegisterKeyResponse.newBuilder()
                .setPubKey(pubKey)
                .setProcessor(processor)
                .build();
    }


}
