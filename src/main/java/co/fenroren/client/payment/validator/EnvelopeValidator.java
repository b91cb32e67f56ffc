/*
 * Common contract: decides whether one envelope passes an implementation's checks.
 */
package co.fenroren.client.payment.validator;

import co.fenroren.client.payment.proto.Fenroren;

public interface EnvelopeValidator {

  boolean isValid(Fenroren.Envelope envelope) throws Exception;
}
