/*
 * Validates a payment request by requiring an envelope signed by its payee (the request's to
 * field) with the CONFIRM reason and a positive amount. PaymentRequestValidator builds its payer
 * checks on top of this result.
 */
package co.fenroren.client.payment.validator;

import co.fenroren.client.payment.proto.Fenroren;
import co.fenroren.client.payment.signature.SignatureHelper;
import co.fenroren.client.payment.util.EnvelopeUtils;

import java.math.BigDecimal;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PayeeSignedPaymentRequestValidator implements EnvelopeValidator {

  private static final Logger LOG = LoggerFactory.getLogger(PayeeSignedPaymentRequestValidator.class);

  @Override
  public boolean isValid(Fenroren.Envelope envelope) throws Exception {
    String payee = EnvelopeUtils.extractEntityAttribute(envelope, Fenroren.PaymentRequest.class, Fenroren.PaymentRequest::getTo).get();

    //validate envelope signed by the payee (to)
    Optional<Fenroren.Envelope> requestEnvelopeOptional = EnvelopeUtils.findSignedEnvelopeByPub(envelope, payee);
    if (requestEnvelopeOptional.isEmpty()) return Boolean.FALSE;

    // Starts false so that an exception during the signature check below leaves the request
    // invalid.
    boolean isValid = false;
    Fenroren.Envelope requestEnvelope = requestEnvelopeOptional.get();
    try {
      Fenroren.SignatureReason reason = requestEnvelope.getContent().getReason();
      isValid = Fenroren.SignatureReason.CONFIRM.equals(reason) &&
          requestEnvelope.getContent().getPubKey().equals(payee) &&
          SignatureHelper.verify(requestEnvelope);
    } catch (Exception ex) {
      LOG.warn(ex.getMessage());
    }

    // The amount is read from the payee-signed envelope rather than the outer one, and a
    // non-numeric amount throws to the caller.
    Fenroren.PaymentRequest paymentRequest = requestEnvelope.getContent().getPaymentRequest();
    isValid = isValid && new BigDecimal(paymentRequest.getAmount()).compareTo(BigDecimal.ZERO) > 0;

    return isValid;
  }
}
