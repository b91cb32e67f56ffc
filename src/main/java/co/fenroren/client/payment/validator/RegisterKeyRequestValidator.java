/*
 * Accepts a key registration only when the key being registered is the one that signed the
 * envelope, with the IDENTITY reason, and the signature verifies; verification errors are logged
 * and yield false.
 */
package co.fenroren.client.payment.validator;

import co.fenroren.client.payment.proto.Fenroren;
import co.fenroren.client.payment.signature.SignatureHelper;
import co.fenroren.client.payment.util.EnvelopeUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RegisterKeyRequestValidator implements EnvelopeValidator {

  private static final Logger LOG = LoggerFactory.getLogger(RegisterKeyRequestValidator.class);


  @Override
  public boolean isValid(Fenroren.Envelope envelope) throws Exception {
    Fenroren.RegisterKeyRequest request = EnvelopeUtils.findEntityByType(envelope, Fenroren.RegisterKeyRequest.class).get();
    boolean isValid = Fenroren.SignatureReason.IDENTITY.equals(envelope.getContent().getReason()) &&
        request.getPubKey().equals(envelope.getContent().getPubKey());

    try {
      // Verification is skipped once the reason or key check has already failed.
      isValid = isValid && SignatureHelper.verify(envelope);
    } catch (Exception ex) {
      LOG.warn(ex.getMessage());
      isValid = false;
    }
    return isValid;
  }
}
