/*
 * Holds one protobuf TypeRegistry shared by the JSON reader and writer subclasses, so Any-packed
 * values of the four registered message types can be resolved.
 */
package co.fenroren.client.payment.util;

import co.fenroren.client.payment.proto.Fenroren;

import com.google.protobuf.TypeRegistry;

public abstract class AbstractJsonRegistry {

    protected static TypeRegistry registry = TypeRegistry.newBuilder()
            .add(Fenroren.GetBalanceRequest.getDescriptor())
            .add(Fenroren.GetBalanceResponse.getDescriptor())
            .add(Fenroren.ECheck.getDescriptor())
            .add(Fenroren.ECheckSplit.getDescriptor())
            .build();

}
