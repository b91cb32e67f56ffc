/*
 * Prints an envelope as JSON with the shared type registry and is the counterpart of
 * EnvelopeJsonReader.
 */
package co.fenroren.client.payment.util;

import co.fenroren.client.payment.proto.Fenroren;

import com.google.protobuf.util.JsonFormat;

public final class EnvelopeJsonWriter extends AbstractJsonRegistry {

    private EnvelopeJsonWriter() {
    }

    public static String write(final Fenroren.Envelope envelope) throws Exception {
        // Whitespace is kept here, so this output is not the compact form SignatureHelper signs.
        return JsonFormat.printer().usingTypeRegistry(registry).print(envelope);
    }

}
