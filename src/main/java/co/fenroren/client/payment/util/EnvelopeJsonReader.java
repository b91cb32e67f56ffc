/*
 * Parses envelope JSON into a Fenroren.Envelope, using the shared type registry to resolve
 * Any-packed values.
 */
package co.fenroren.client.payment.util;

import co.fenroren.client.payment.proto.Fenroren;

import com.google.protobuf.util.JsonFormat;

public final class EnvelopeJsonReader extends AbstractJsonRegistry {

    private EnvelopeJsonReader() {
    }

    public static Fenroren.Envelope read(final String envelope) throws Exception {
        Fenroren.Envelope.Builder builder = Fenroren.Envelope.newBuilder();
        // Unknown fields are skipped instead of failing, but malformed JSON still throws.
        JsonFormat.parser().usingTypeRegistry(registry).ignoringUnknownFields().merge(envelope, builder);
        return builder.build();
    }

}
