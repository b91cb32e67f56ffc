/*
 * Decides whether an envelope holding an ECheck passes the pre-fee-lock checks. It returns true
 * only when all of these hold: the signature reason is IDENTITY, the envelope's public key equals
 * the check's from or to key, the face amount is above zero, the check has not expired, and
 * SignatureHelper.verify accepts the envelope.
 */
package co.fenroren.client.payment.validator;

import co.fenroren.client.payment.proto.Fenroren;
import co.fenroren.client.payment.signature.SignatureHelper;
import co.fenroren.client.payment.util.EnvelopeUtils;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.ZoneOffset;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ECheckPreFeeLockValidator implements EnvelopeValidator {
  private static final Logger LOG = LoggerFactory.getLogger(ECheckPreFeeLockValidator.class);

  @Override
  public boolean isValid(Fenroren.Envelope envelope) throws Exception {
    Fenroren.ECheck eCheck = EnvelopeUtils.findEntityByType(envelope, Fenroren.ECheck.class).get();

    boolean isPayerSignaturePresent =
        Fenroren.SignatureReason.IDENTITY.equals(envelope.getContent().getReason()) &&
            eCheck.getFrom().equals(envelope.getContent().getPubKey());

    boolean isPayeeSignaturePresent =
        Fenroren.SignatureReason.IDENTITY.equals(envelope.getContent().getReason()) &&
            eCheck.getTo().equals(envelope.getContent().getPubKey());

    boolean isValid = isPayerSignaturePresent || isPayeeSignaturePresent;

    // A face amount of zero, such as "0.00", compares equal to ZERO and fails this check.
    isValid = isValid && new BigDecimal(eCheck.getFaceAmount()).compareTo(BigDecimal.ZERO) > 0;

    long now = LocalDateTime.now(ZoneOffset.UTC).toInstant(ZoneOffset.UTC).toEpochMilli();
    // The comparison is strict, so a check whose expiresAt equals the current millisecond is
    // already rejected.
    isValid = isValid && now < eCheck.getExpiresAt();

    try {
      // Because of the &&, verification runs only if the earlier checks passed. Any exception it
      // throws is logged and turned into false rather than propagated.
      isValid = isValid && SignatureHelper.verify(envelope);
    } catch (Exception ex) {
      LOG.warn(ex.getMessage());
      isValid = false;
    }

    return isValid;
  }
}
