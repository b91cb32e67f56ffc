/*
 * Checks the validator package on envelopes built from four fresh key pairs: payer, payee,
 * processor and an unrelated other. Each validator gets a valid envelope and variants that change
 * the signer, the reason (IDENTITY or CONFIRM), the amount, the expiry or the nesting, and must
 * accept only the valid shape. Valid expiries use FAR_FUTURE, and expired ones use 1000 ms after
 * the epoch.
 */
package co.fenroren.client.payment;

import static co.fenroren.client.payment.TestEnvelopes.FAR_FUTURE;
import static co.fenroren.client.payment.TestEnvelopes.newCredentials;
import static co.fenroren.client.payment.TestEnvelopes.signed;
import static co.fenroren.client.payment.TestEnvelopes.wrapped;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import co.fenroren.client.payment.proto.Fenroren;
import co.fenroren.client.payment.validator.*;

import java.util.Optional;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;
import org.web3j.crypto.Credentials;

class ValidatorsTest {

    private static final Fenroren.SignatureReason IDENTITY = Fenroren.SignatureReason.IDENTITY;
    private static final Fenroren.SignatureReason CONFIRM = Fenroren.SignatureReason.CONFIRM;

    private final Credentials payer;
    private final Credentials payee;
    private final Credentials processor;
    private final Credentials other;

    ValidatorsTest() throws Exception {
        payer = newCredentials();
        payee = newCredentials();
        processor = newCredentials();
        other = newCredentials();
    }

    /**
     * An unsigned e-check content from payer to payee through processor; callers choose who signs
     * it and how it is nested.
     */
    private Fenroren.EnvelopeContent.Builder eCheck(String faceAmount, long expiresAt) {
        return Fenroren.EnvelopeContent.newBuilder().setECheck(Fenroren.ECheck.newBuilder().setFrom(payer.getAddress())
                .setTo(payee.getAddress()).setProcessor(processor.getAddress()).setFaceAmount(faceAmount).setExpiresAt(expiresAt));
    }

    /**
     * Payer issues with CONFIRM, then processor wraps with CONFIRM; this two-level chain is the
     * shape ECheckValidator accepts.
     */
    private Fenroren.Envelope confirmedECheck() throws Exception {
        return wrapped(signed(eCheck("5", FAR_FUTURE), payer, CONFIRM), processor, CONFIRM);
    }

    /**
     * A payment request from the given account to payee, signed by payee; the payer side confirms
     * it by wrapping it.
     */
    private Fenroren.Envelope payeeSignedRequest(Credentials from, String amount, Fenroren.SignatureReason reason) throws Exception {
        return signed(Fenroren.EnvelopeContent.newBuilder().setPaymentRequest(Fenroren.PaymentRequest.newBuilder()
                .setFrom(from.getAddress()).setTo(payee.getAddress()).setAmount(amount)), payee, reason);
    }

    /**
     * A deposit of the confirmed e-check and one payment request, signed with IDENTITY. A null
     * transfer leaves the transfer field unset, meaning ownership never moved.
     */
    private Fenroren.Envelope deposit(Fenroren.Envelope transfer, Fenroren.Envelope request, Credentials depositor) throws Exception {
        var deposit = Fenroren.DepositRequest.newBuilder().setCheck(confirmedECheck()).addRequests(request);
        if (transfer != null) deposit.setTransfer(transfer);
        return signed(Fenroren.EnvelopeContent.newBuilder().setDepositRequest(deposit), depositor, IDENTITY);
    }

    /**
     * Hands ownership to newOwner, signed with CONFIRM by whoever claims to be the current owner.
     */
    private Fenroren.Envelope transfer(Credentials newOwner, Credentials signer) throws Exception {
        return signed(Fenroren.EnvelopeContent.newBuilder().setTransferOwnership(Fenroren.TransferOwnership.newBuilder()
                .setTo(newOwner.getAddress()).setCorrelationId("id")), signer, CONFIRM);
    }

    @Test
    void registerKeyRequestIsIdentitySignedByItsKey() throws Exception {
        var request = Fenroren.EnvelopeContent.newBuilder().setRegisterKeyRequest(Fenroren.RegisterKeyRequest.newBuilder().setPubKey(payer.getAddress()));
        var validator = new RegisterKeyRequestValidator();
        // Valid only when signed with IDENTITY by the same key the request registers.
        assertTrue(validator.isValid(signed(request, payer, IDENTITY)));
        assertFalse(validator.isValid(signed(request, payer, CONFIRM)));
        assertFalse(validator.isValid(signed(request, other, IDENTITY)));
    }

    @Test
    void balanceRequestIsIdentitySignedByItsOwner() throws Exception {
        var request = Fenroren.EnvelopeContent.newBuilder().setGetBalanceRequest(Fenroren.GetBalanceRequest.newBuilder().setPubKey(payer.getAddress()));
        var validator = new GetBalanceRequestValidator();
        // The owner's IDENTITY-signed request is accepted when wrapped by the processor with
        // CONFIRM; a CONFIRM signature from the owner is rejected.
        assertTrue(validator.isValid(wrapped(signed(request, payer, IDENTITY), processor, CONFIRM)));
        assertFalse(validator.isValid(signed(request, payer, CONFIRM)));
        assertFalse(validator.isValid(signed(request, other, IDENTITY)));
    }

    @Test
    void paymentRequestIsConfirmedByPayeeThenPayer() throws Exception {
        var request = payeeSignedRequest(payer, "10", CONFIRM);
        // Payee signs first and payer wraps second; the reverse order is not the tested shape.
        var paid = wrapped(request, payer, CONFIRM);
        assertTrue(new PayeeSignedPaymentRequestValidator().isValid(request));
        assertTrue(new PaymentRequestValidator(Optional.empty()).isValid(paid));
        // A validator given a payer address requires the wrapper to be that payer, while
        // Optional.empty leaves the payer unconstrained.
        assertTrue(new PaymentRequestValidator(Optional.of(payer.getAddress())).isValid(paid));
        assertFalse(new PaymentRequestValidator(Optional.of(other.getAddress())).isValid(paid));
    }

    @Test
    void paymentRequestRejections() throws Exception {
        var payeeValidator = new PayeeSignedPaymentRequestValidator();
        // A zero amount is rejected.
        assertFalse(payeeValidator.isValid(payeeSignedRequest(payer, "0", CONFIRM)));
        assertFalse(payeeValidator.isValid(payeeSignedRequest(payer, "10", IDENTITY)));
        // The payer's outer signature is valid, but the blank inner payee signature still fails
        // the check.
        assertFalse(payeeValidator.isValid(wrapped(payeeSignedRequest(payer, "10", CONFIRM).toBuilder().setSig("").build(), payer, CONFIRM)));
        var validator = new PaymentRequestValidator(Optional.empty());
        // An unwrapped request lacks the payer's confirmation.
        assertFalse(validator.isValid(payeeSignedRequest(payer, "10", CONFIRM)));
        // The wrapper is signed by other, not by the request's payer.
        assertFalse(validator.isValid(wrapped(payeeSignedRequest(payer, "10", CONFIRM), other, CONFIRM)));
        // The payer wraps with IDENTITY instead of CONFIRM.
        assertFalse(validator.isValid(wrapped(payeeSignedRequest(payer, "10", CONFIRM), payer, IDENTITY)));
    }

    @Test
    void eCheckIsIssuedByPayerAndConfirmedByProcessor() throws Exception {
        var issued = signed(eCheck("5", FAR_FUTURE), payer, CONFIRM);
        assertTrue(new ECheckIssueValidator().isValid(issued));
        assertTrue(new ECheckValidator().isValid(confirmedECheck()));
        // A bare issued e-check lacks the processor's confirmation.
        assertFalse(new ECheckValidator().isValid(issued));
        assertFalse(new ECheckIssueValidator().isValid(signed(eCheck("5", FAR_FUTURE), other, CONFIRM)));
        assertFalse(new ECheckIssueValidator().isValid(signed(eCheck("0", FAR_FUTURE), payer, CONFIRM)));
        // An expiry of 1000 ms after the epoch is already past.
        assertFalse(new ECheckIssueValidator().isValid(signed(eCheck("5", 1_000L), payer, CONFIRM)));
        // The processor's confirmation does not save an expired e-check.
        assertFalse(new ECheckValidator().isValid(wrapped(signed(eCheck("5", 1_000L), payer, CONFIRM), processor, CONFIRM)));
    }

    @Test
    void eCheckBeforeFeeLockIsIdentitySignedByPayerOrPayee() throws Exception {
        var validator = new ECheckPreFeeLockValidator();
        // Either the payer or the payee may sign at this stage, but only with IDENTITY.
        assertTrue(validator.isValid(signed(eCheck("5", FAR_FUTURE), payer, IDENTITY)));
        assertTrue(validator.isValid(signed(eCheck("5", FAR_FUTURE), payee, IDENTITY)));
        assertFalse(validator.isValid(signed(eCheck("5", FAR_FUTURE), payer, CONFIRM)));
        assertFalse(validator.isValid(signed(eCheck("5", FAR_FUTURE), other, IDENTITY)));
        assertFalse(validator.isValid(signed(eCheck("5", 1_000L), payee, IDENTITY)));
    }

    @Test
    void eCheckExpiryIsComparedWithTheInstantWhateverTheTimeZone() throws Exception {
        var zone = TimeZone.getDefault();
        // Etc/GMT-14 is 14 hours ahead of UTC. An expiry one hour ahead must still pass, so the
        // validators must compare epoch instants, whatever the default zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT-14"));
        try {
            long inAnHour = System.currentTimeMillis() + 3_600_000L;
            assertTrue(new ECheckIssueValidator().isValid(signed(eCheck("5", inAnHour), payer, CONFIRM)));
            assertTrue(new ECheckValidator().isValid(wrapped(signed(eCheck("5", inAnHour), payer, CONFIRM), processor, CONFIRM)));
            assertTrue(new ECheckPreFeeLockValidator().isValid(signed(eCheck("5", inAnHour), payee, IDENTITY)));
        } finally {
            // The default zone is global to the JVM, so it is restored even if an assertion fails,
            // keeping other tests unaffected.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    void depositIsSignedByPayeeOrNewOwner() throws Exception {
        var request = wrapped(payeeSignedRequest(payer, "10", CONFIRM), payer, CONFIRM);
        var validator = new DepositRequestValidator();
        // Without a transfer, the payee named in the request deposits.
        assertTrue(validator.isValid(deposit(null, request, payee)));
        // After payee transfers ownership to other, other becomes the one who deposits.
        assertTrue(validator.isValid(deposit(transfer(other, payee), request, other)));
    }

    @Test
    void depositRejections() throws Exception {
        var request = wrapped(payeeSignedRequest(payer, "10", CONFIRM), payer, CONFIRM);
        var validator = new DepositRequestValidator();
        // Other has no transfer, so it cannot deposit.
        assertFalse(validator.isValid(deposit(null, request, other)));
        // Once ownership has moved to other, the former owner payee can no longer deposit.
        assertFalse(validator.isValid(deposit(transfer(other, payee), request, payee)));
        // Other signed its own transfer; it must be signed by the current owner payee.
        assertFalse(validator.isValid(deposit(transfer(other, other), request, other)));
        // This differs from the valid case only in that the request's payer, and its wrapper
        // signer, is other rather than the e-check's payer.
        assertFalse(validator.isValid(deposit(null, wrapped(payeeSignedRequest(other, "10", CONFIRM), other, CONFIRM), payee)));
    }
}
