/*
 * Validates a deposit envelope by checking its e-check, an optional transfer of ownership, every
 * enclosed payment request and the depositor's own signature. The depositor is the e-check payee,
 * or the new owner named by a transfer when one is present. The payer, payee and transfer target
 * are read first and then fed into the individual checks, whose results are folded into one
 * boolean.
 */
package co.fenroren.client.payment.validator;

import co.fenroren.client.payment.proto.Fenroren;
import co.fenroren.client.payment.signature.SignatureHelper;
import co.fenroren.client.payment.util.EnvelopeUtils;

import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DepositRequestValidator implements EnvelopeValidator {

  private static final Logger LOG = LoggerFactory.getLogger(DepositRequestValidator.class);

  @Override
  public boolean isValid(Fenroren.Envelope envelope) throws Exception {
    Optional<Fenroren.DepositRequest> depositRequestOptional = EnvelopeUtils.findEntityByType(envelope, Fenroren.DepositRequest.class);
    // Without a DepositRequest entity there is nothing to check, so the envelope fails at once.
    if (depositRequestOptional.isEmpty()) return false;
    Fenroren.DepositRequest depositRequest = depositRequestOptional.get();

    //payer and payee of the e-check
    Fenroren.Envelope envelopeECheck = depositRequest.getCheck();
    Fenroren.ECheck eCheck = EnvelopeUtils.findEntityByType(envelopeECheck, Fenroren.ECheck.class).get();
    String from = eCheck.getFrom();
    String toPayee = eCheck.getTo();

    //a transfer of ownership, if present, replaces the payee as depositor
    Fenroren.Envelope envelopeTransfer = depositRequest.getTransfer();
    Optional<String> transferToOption = EnvelopeUtils.findEntityByType(envelopeTransfer, Fenroren.TransferOwnership.class).map(Fenroren.TransferOwnership::getTo);
    // Example: an e-check from A to B with a transfer naming C makes C the depositor; with no
    // transfer the depositor stays B.
    String to = transferToOption.orElse(toPayee);
    boolean isValid = new ECheckValidator().isValid(envelopeECheck);
    // A default-instance transfer means none was supplied and is accepted; exceptions thrown while
    // checking a supplied transfer here reach the caller.
    boolean isTransferValid = envelopeTransfer.equals(Fenroren.Envelope.getDefaultInstance()) ||
        (isTransferSignedByPayee(envelopeTransfer, toPayee, transferToOption) && SignatureHelper.verify(envelopeTransfer));
    //every request must be valid and paid by the e-check's payer
    List<Fenroren.Envelope> requestEnvelopes = depositRequest.getRequestsList();

    for (int i = 0; i < requestEnvelopes.size(); i++) {
      // Each request is checked with the e-check payer as the required payer; once one fails,
      // short-circuiting skips validating the rest.
      isValid = isValid && new PaymentRequestValidator(Optional.of(from)).isValid(requestEnvelopes.get(i));
    }

    //the deposit must be signed for identity by the depositor
    try {
      Fenroren.SignatureReason reason = envelope.getContent().getReason();

      isValid = isValid && isTransferValid && envelope.getContent().getPubKey().equals(to) &&
          Fenroren.SignatureReason.IDENTITY.equals(reason) &&
          SignatureHelper.verify(envelope);
    } catch (Exception ex) {
      // Only failures inside this final block are turned into a logged false result.
      LOG.warn(ex.getMessage());
      isValid = false;
    }
    return isValid;
  }

  //the transfer must be signed by the payee of the e-check and name the same new owner
  private boolean isTransferSignedByPayee(Fenroren.Envelope envelopeTransfer, String payee, Optional<String> transferTo) throws Exception {
    Optional<Fenroren.Envelope> payeeEnvelopeOptional = EnvelopeUtils.findSignedEnvelopeByPub(envelopeTransfer, payee);
    if (payeeEnvelopeOptional.isEmpty()) return false;
    Fenroren.Envelope payeeEnvelope = payeeEnvelopeOptional.get();
    Optional<String> signedTo = EnvelopeUtils.findEntityByType(payeeEnvelope, Fenroren.TransferOwnership.class).map(Fenroren.TransferOwnership::getTo);
    // transferTo comes from the outer transfer envelope and signedTo from the payee-signed copy
    // inside it, so both must name the same new owner.
    return transferTo.isPresent() && signedTo.equals(transferTo) &&
        payeeEnvelope.getContent().getPubKey().equals(payee) &&
        SignatureHelper.verify(payeeEnvelope);
  }
}
