/*
 * Wraps a challenge string into a Fenroren.GetDeviceInstruction message, and throws
 * BuilderException from build when no challenge was set.
 */
package co.fenroren.client.payment.proto.builder.device;

import co.fenroren.client.payment.proto.Fenroren;
import co.fenroren.client.payment.proto.builder.exception.BuilderException;

public final class GetDeviceInstructionBuilder {

    private String challenge;


    private GetDeviceInstructionBuilder(){}

    public static GetDeviceInstructionBuilder newBuilder(){
        return new GetDeviceInstructionBuilder();
    }

    public GetDeviceInstructionBuilder addChallenge(String challenge) {
        this.challenge = challenge;
        return this;
    }

    public Fenroren.GetDeviceInstruction build() throws BuilderException{

        // Null is the only value rejected. The field is kept after build, so the same instance can
        // produce repeated, equal instructions.
        if(challenge == null){
            throw new BuilderException();
        }

        return Fenroren.GetDeviceInstruction.newBuilder()
                .setChallenge(challenge)
                .build();
    }


}
