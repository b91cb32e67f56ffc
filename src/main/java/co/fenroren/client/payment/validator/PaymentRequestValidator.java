/*
 * Extends the payee check with payer checks: the request's from must match an expected payer when
 * one is given, and an envelope signed by that payer with CONFIRM must exist and verify.
 */
package co.fenroren.client.payment.validator;

import co.fenroren.client.payment.proto.Fenroren;
import co.fenroren.client.payment.signature.SignatureHelper;
import co.fenroren.client.payment.util.EnvelopeUtils;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PaymentRequestValidator extends PayeeSignedPaymentRequestValidator {

  private static final Logger LOG = LoggerFactory.getLogger(PaymentRequestValidator.class);

  /**
   * Empty accepts any payer; DepositRequestValidator supplies the e-check's payer here.
   */
  private Optional<String> payerOptional;

  public PaymentRequestValidator(Optional<String> payerOptional) {
    this.payerOptional = payerOptional;
  }

  @Override
  public boolean isValid(Fenroren.Envelope envelope) throws Exception {
    // The payee result is kept while the payer checks still run, so a false here still makes the
    // final answer false.
    boolean isValid = super.isValid(envelope);

    Optional<String> fromOptional = EnvelopeUtils.extractEntityAttribute(envelope, Fenroren.PaymentRequest.class, Fenroren.PaymentRequest::getFrom);
    if (fromOptional.isEmpty()) return Boolean.FALSE;
    String payer = fromOptional.get();

    // Example: with expected payer A, a request from B fails; with an empty expected payer, orElse
    // returns B itself and the test passes.
    isValid = isValid && payerOptional.orElse(payer).equals(payer);

    //validate envelope signed by the payer (from)
    Optional<Fenroren.Envelope> payerEnvelopeOptional = EnvelopeUtils.findSignedEnvelopeByPub(envelope, payer);
    if (payerEnvelopeOptional.isEmpty()) return Boolean.FALSE;
    Fenroren.Envelope payerEnvelope = payerEnvelopeOptional.get();
    try {
      Fenroren.SignatureReason reason = payerEnvelope.getContent().getReason();
      isValid = isValid && Fenroren.SignatureReason.CONFIRM.equals(reason) &&
          payerEnvelope.getContent().getPubKey().equals(payer) &&
          SignatureHelper.verify(payerEnvelope);
    } catch (Exception ex) {
      LOG.warn(ex.getMessage());
      isValid = false;
    }
    return isValid;
  }
}
