/*
 * Returns a copy of a base Envelope with a signature string and a content message set on it. The
 * add methods only store their argument and return the same builder for chaining. build requires
 * the base, signature and content to be non-null, throws BuilderException otherwise, and copies
 * through toBuilder, so the base message is left as it was.
 */
package co.fenroren.client.payment.proto.builder.envelope;

import co.fenroren.client.payment.proto.Fenroren;
import co.fenroren.client.payment.proto.builder.exception.BuilderException;

public final class EnvelopeBuilder {

    private final Fenroren.Envelope envelope;
    private String sig;
    private Fenroren.EnvelopeContent content;

    private EnvelopeBuilder(final Fenroren.Envelope envelope) {
        this.envelope = envelope;
    }

    public static EnvelopeBuilder newBuilder(final Fenroren.Envelope envelope) {
        return new EnvelopeBuilder(envelope);
    }

    public EnvelopeBuilder addSig(final String sig) {
        this.sig = sig;
        return this;
    }

    public EnvelopeBuilder addContent(final Fenroren.EnvelopeContent content) {
        this.content = content;
        return this;
    }

    public Fenroren.Envelope build() throws BuilderException {
        // Only null is rejected, so an empty signature string still builds.
        if (envelope == null || sig == null || content == null) throw new BuilderException();

        return envelope.toBuilder()
                .setSig(sig)
                .setContent(content)
                .build();
    }

}
