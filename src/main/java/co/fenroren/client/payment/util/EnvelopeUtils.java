/*
 * Looks up entities in envelopes whose content holds one oneof entity, which may itself be another
 * envelope. entityOf reads whichever member is set through the protobuf descriptor.
 * findEntityByType and findSignedEnvelopeByPub recurse inward through nested envelopes and stop at
 * the first match, so the outermost match wins. getEnvelopeContentEntity looks only at the
 * envelope it is given.
 */
package co.fenroren.client.payment.util;

import co.fenroren.client.payment.proto.Fenroren;

import java.util.Optional;
import java.util.function.Function;

public final class EnvelopeUtils {

    private EnvelopeUtils() {
    }

    //the entity of that type in this envelope or in the envelopes nested in it
    public static <T> Optional<T> findEntityByType(final Fenroren.Envelope envelope, final Class<T> type) {
        var entity = entityOf(envelope);
        if (type.isInstance(entity)) return Optional.of(type.cast(entity));
        // Only an Envelope entity leads deeper. Any other non-matching entity ends the search with
        // empty, even one that holds an envelope of its own, such as a SurchargeRequest.
        return entity instanceof Fenroren.Envelope nested ? findEntityByType(nested, type) : Optional.empty();
    }

    /**
     * Empty when no entity of the type is found, and also when attribute returns null, since
     * Optional.map yields empty then.
     */
    public static <T, R> Optional<R> extractEntityAttribute(final Fenroren.Envelope envelope, final Class<T> type, final Function<T, R> attribute) {
        return findEntityByType(envelope, type).map(attribute);
    }

    //the outermost envelope of the chain signed by pub
    public static Optional<Fenroren.Envelope> findSignedEnvelopeByPub(final Fenroren.Envelope envelope, final String pub) {
        // The key is compared exactly, so case and a 0x prefix matter here, unlike in
        // EncryptionUtils.recover.
        if (envelope.getContent().getPubKey().equals(pub)) return Optional.of(envelope);
        return getEnvelopeContentEntity(envelope, Fenroren.EnvelopeContent.EntityCase.ENVELOPE, Fenroren.Envelope.class)
                .flatMap(nested -> findSignedEnvelopeByPub(nested, pub));
    }

    //this envelope's own entity when it is of the given case
    public static <T> Optional<T> getEnvelopeContentEntity(final Fenroren.Envelope envelope, final Fenroren.EnvelopeContent.EntityCase entityCase, final Class<T> type) {
        if (envelope.getContent().getEntityCase() != entityCase) return Optional.empty();
        // If entityCase is ENTITY_NOT_SET, the check above passes but entityOf gives null, which
        // ofNullable turns into empty. The filter turns a class mismatch into empty instead of a
        // ClassCastException.
        return Optional.ofNullable(entityOf(envelope)).filter(type::isInstance).map(type::cast);
    }

    private static Object entityOf(final Fenroren.Envelope envelope) {
        var content = envelope.getContent();
        // A oneof case's number is the field number of the member that is set. The unset case has
        // number 0, which matches no field and so yields null.
        var field = Fenroren.EnvelopeContent.getDescriptor().findFieldByNumber(content.getEntityCase().getNumber());
        return field == null ? null : content.getField(field);
    }

}
