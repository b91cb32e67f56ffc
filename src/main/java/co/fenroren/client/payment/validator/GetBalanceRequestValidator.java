/*
 * Accepts a balance request only if it carries an envelope signed by the very key whose balance is
 * requested, with the IDENTITY reason.
 */
package co.fenroren.client.payment.validator;

import co.fenroren.client.payment.proto.Fenroren;
import co.fenroren.client.payment.signature.SignatureHelper;
import co.fenroren.client.payment.util.EnvelopeUtils;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetBalanceRequestValidator implements EnvelopeValidator {

  private static final Logger LOG = LoggerFactory.getLogger(GetBalanceRequestValidator.class);

  @Override
  public boolean isValid(Fenroren.Envelope envelope) throws Exception {
    //make sure request is correctly signed
    String address = EnvelopeUtils.extractEntityAttribute(envelope, Fenroren.GetBalanceRequest.class, Fenroren.GetBalanceRequest::getPubKey).get();
    // The requested key is also the key under which the signed envelope must be found.
    Optional<Fenroren.Envelope> envelopeOptional = EnvelopeUtils.findSignedEnvelopeByPub(envelope, address);
    if (envelopeOptional.isPresent()) {
      try {
        Fenroren.Envelope signatureEnvelope = envelopeOptional.get();
        Fenroren.SignatureReason reason = signatureEnvelope.getContent().getReason();
        return Fenroren.SignatureReason.IDENTITY.equals(reason) &&
            signatureEnvelope.getContent().getPubKey().equals(address) &&
            SignatureHelper.verify(envelopeOptional.get());

      } catch (Exception ex) {
        // The exception is logged and control falls through to the false return below.
        LOG.warn(ex.getMessage());
      }
    }
    // Reached when no envelope signed by that key exists or when verification threw.
    return Boolean.FALSE;
  }
}
