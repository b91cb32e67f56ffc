/*
 * Exercises the api, device, fee and identity message builders, each used through newBuilder,
 * chained add calls and build. The passing tests check that values come back through the generated
 * getters, with BigDecimal amounts and UUID correlation ids turned into strings, and that optional
 * fields left unset read as empty strings. The last test expects build to throw BuilderException
 * when required input is missing or invalid.
 */
package co.fenroren.client.payment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import co.fenroren.client.payment.proto.Fenroren;
import co.fenroren.client.payment.proto.builder.api.*;
import co.fenroren.client.payment.proto.builder.device.*;
import co.fenroren.client.payment.proto.builder.exception.BuilderException;
import co.fenroren.client.payment.proto.builder.fee.PreIssueDetailsBuilder;
import co.fenroren.client.payment.proto.builder.identity.ProofBuilder;
import co.fenroren.client.payment.proto.builder.identity.ProofClaimBuilder;

import java.math.BigDecimal;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class BuildersTest {

    /**
     * Random on each run; assertions compare against ID itself or ID.toString(), so the value
     * never matters.
     */
    private static final UUID ID = UUID.randomUUID();

    @Test
    void buildsApiMessages() throws Exception {
        var balance = CurrencyBalanceDetailsBuilder.newBuilder().addCurrency("EUR")
                .addAvailable(new BigDecimal("1.50")).addPending(BigDecimal.TEN).build();
        // Amounts come back as strings that keep the BigDecimal's scale: 1.50 stays "1.50" rather
        // than "1.5", and TEN becomes "10".
        assertEquals(List.of("EUR", "1.50", "10"), List.of(balance.getCurrency(), balance.getAvailable(), balance.getPending()));
        assertEquals("a", GetBalanceRequestBuilder.newBuilder().addPubKey("a").build().getPubKey());
        // The same balance is passed twice, and both copies are kept, so duplicates are allowed in
        // the list.
        var response = GetBalanceResponseBuilder.newBuilder().addPubKey("a").addBalances(List.of(balance, balance)).build();
        assertEquals(List.of(balance, balance), response.getBalancesList());
        assertEquals("a", GetProcessorRequestBuilder.newBuilder().addPubKey("a").build().getPubKey());
        assertEquals("p", ProcessorDetailsBuilder.newBuilder().addPubKey("p").build().getPubKey());
        var claim = ProofClaimBuilder.newBuilder().addName("age").addValue("18+").build();
        var claims = GetProofClaimsRequestBuilder.newBuilder().addPubKey("a").addExpiresAt(5)
                .addCorrelationId(ID).addClaims(List.of(claim)).build();
        assertEquals(List.of(claim), claims.getClaimsList());
        // The UUID given to addCorrelationId is stored as its string form.
        assertEquals(ID.toString(), claims.getCorrelationId());
        var registered = RegisterKeyResponseBuilder.newBuilder().addPubKey("a").addProcessor("p").build();
        assertEquals("p", registered.getProcessor());
        var transfer = TransferOwnershipBuilder.newBuilder().addTo("b").addCorrelationId(ID).build();
        assertEquals("b", transfer.getTo());
    }

    @Test
    void buildsDeviceInstructions() throws Exception {
        assertEquals("c", GetDeviceInstructionBuilder.newBuilder().addChallenge("c").build().getChallenge());
        // No challenge, processor or correlation id is given, and build still succeeds, so those
        // three are optional for a pay instruction.
        var pay = PayInstructionBuilder.newBuilder().addCreatedAt(1).addExpiresAt(2).addAmount(BigDecimal.ONE)
                .addCurrency("EUR").addCallerOnline(Fenroren.CallerOnlineStatus.OFFLINE).addTo("b").build();
        assertEquals(Fenroren.CallerOnlineStatus.OFFLINE, pay.getIsCallerOnline());
        // Unset protobuf string fields read as "", never null.
        assertEquals(List.of("", "", ""), List.of(pay.getProcessor(), pay.getCorrelationId(), pay.getChallenge()));
        var withProcessor = PayInstructionBuilder.newBuilder().addChallenge("c").addCreatedAt(1).addExpiresAt(2).addAmount(BigDecimal.ONE)
                .addCurrency("EUR").addCallerOnline(Fenroren.CallerOnlineStatus.ONLINE).addTo("b").addProcessor("p").addCorrelationId(ID).build();
        assertEquals(List.of("p", ID.toString()), List.of(withProcessor.getProcessor(), withProcessor.getCorrelationId()));
        var claim = ProofClaimBuilder.newBuilder().addName("age").addValue("18+").build();
        var prove = ProveClaimsInstructionBuilder.newBuilder().addChallenge("c").addProcessor("p").addCreatedAt(1).addExpiresAt(2)
                .addCorrelationId(ID).addTo("b").addClaims(List.of(claim)).build();
        assertEquals(List.of(claim), prove.getClaimsList());
        // Built without a challenge; the rejection test below shows that leaving out the processor
        // instead makes build throw.
        var receive = ReceivePaymentInstructionBuilder.newBuilder().addProcessor("p").addCreatedAt(1).addExpiresAt(2)
                .addCorrelationId(ID).addAmount(BigDecimal.ONE).addCurrency("EUR").addCallerOnline(Fenroren.CallerOnlineStatus.ONLINE).addFrom("a").build();
        // BigDecimal.ONE is stored as "1".
        assertEquals(List.of("p", "a", "1"), List.of(receive.getProcessor(), receive.getFrom(), receive.getAmount()));
        var transfer = ReceiveTransferInstructionBuilder.newBuilder().addCreatedAt(1).addExpiresAt(2)
                .addCorrelationId(ID).addAmount(BigDecimal.ONE).addCurrency("EUR").addCallerOnline(Fenroren.CallerOnlineStatus.ONLINE).addFrom("a").build();
        // The transfer instruction builds without a processor or a challenge.
        assertEquals(List.of("", "a", ""), List.of(transfer.getProcessor(), transfer.getFrom(), transfer.getChallenge()));
        var receipt = TransactionReceiptBuilder.newBuilder().addCorrelationId("id").addCreatedAt(3).build();
        assertEquals(3, receipt.getCreatedAt());
    }

    @Test
    void buildsPreIssueDetailsWithConversionOnlyWhenGiven() throws Exception {
        // The same builder is reused below, so build must not consume or reset it.
        var fee = PreIssueDetailsBuilder.newBuilder().addCorrelationId("id").addFeeType(Fenroren.FeeType.PERCENTAGE)
                .addFeeValue(BigDecimal.ONE).addFee(BigDecimal.TEN).addTotal(new BigDecimal("110"));
        // build is called four times on one builder and each result holds the same values; without
        // a conversion rate the field reads "".
        assertEquals(List.of("1", "10", "110", ""), List.of(fee.build().getFeeValue(), fee.build().getFee(), fee.build().getTotal(), fee.build().getConvertRate()));
        // Adding the conversion fields after earlier builds still works, and they show up only in
        // this later build.
        var converted = fee.addConvertRate(new BigDecimal("0.9")).addConvertFromCurrency("USD").addConvertFrom("a").build();
        assertEquals(List.of("0.9", "USD", "a"), List.of(converted.getConvertRate(), converted.getConvertFromCurrency(), converted.getConvertFrom()));
    }

    @Test
    void buildsIdentityProofs() throws Exception {
        var claim = ProofClaimBuilder.newBuilder().addName("age").addValue("18+").build();
        assertEquals(List.of("age", "18+"), List.of(claim.getName(), claim.getValue()));
        var proof = ProofBuilder.newBuilder().addProcessor("p").addFrom("a").addCreatedAt(1).addExpiresAt(2)
                .addCorrelationId(ID).addClaims(List.of(claim)).build();
        assertEquals(List.of("p", "a"), List.of(proof.getProcessor(), proof.getFrom()));
        assertEquals(List.of(1L, 2L), List.of(proof.getCreatedAt(), proof.getExpiresAt()));
        assertEquals(List.of(claim), proof.getClaimsList());
    }

    @Test
    void missingFieldsAndTimesNotAboveZeroThrow() {
        // Pending is left out.
        assertThrows(BuilderException.class, () -> CurrencyBalanceDetailsBuilder.newBuilder().addCurrency("EUR").addAvailable(BigDecimal.ONE).build());
        assertThrows(BuilderException.class, () -> GetBalanceRequestBuilder.newBuilder().build());
        // The only fault here is an empty balances list, so an empty list counts as missing.
        assertThrows(BuilderException.class, () -> GetBalanceResponseBuilder.newBuilder().addPubKey("a").addBalances(List.of()).build());
        assertThrows(BuilderException.class, () -> GetProcessorRequestBuilder.newBuilder().build());
        assertThrows(BuilderException.class, () -> ProcessorDetailsBuilder.newBuilder().build());
        // Both expiresAt and any claims are missing, so either alone may be what throws.
        assertThrows(BuilderException.class, () -> GetProofClaimsRequestBuilder.newBuilder().addPubKey("a").addCorrelationId(ID).addClaims(List.of()).build());
        // Processor is left out.
        assertThrows(BuilderException.class, () -> RegisterKeyResponseBuilder.newBuilder().addPubKey("a").build());
        // Correlation id is left out.
        assertThrows(BuilderException.class, () -> TransferOwnershipBuilder.newBuilder().addTo("b").build());
        assertThrows(BuilderException.class, () -> GetDeviceInstructionBuilder.newBuilder().build());
        // Only createdAt is missing, while the same instruction without a challenge or processor
        // builds above.
        assertThrows(BuilderException.class, () -> PayInstructionBuilder.newBuilder().addChallenge("c").addExpiresAt(2).addAmount(BigDecimal.ONE)
                .addCurrency("EUR").addCallerOnline(Fenroren.CallerOnlineStatus.ONLINE).addTo("b").build());
        // Only expiresAt is set for neither case; claims are also empty here, so the throw may
        // come from either.
        assertThrows(BuilderException.class, () -> ProveClaimsInstructionBuilder.newBuilder().addChallenge("c").addProcessor("p").addCreatedAt(1)
                .addCorrelationId(ID).addTo("b").addClaims(List.of()).build());
        // Unlike the valid receive-payment case, this has a challenge but no processor.
        assertThrows(BuilderException.class, () -> ReceivePaymentInstructionBuilder.newBuilder().addChallenge("c").addCreatedAt(1).addExpiresAt(2)
                .addCorrelationId(ID).addAmount(BigDecimal.ONE).addCurrency("EUR").addCallerOnline(Fenroren.CallerOnlineStatus.ONLINE).addFrom("a").build());
        // Lacks expiresAt.
        assertThrows(BuilderException.class, () -> ReceiveTransferInstructionBuilder.newBuilder().addChallenge("c").addCreatedAt(1)
                .addCorrelationId(ID).addAmount(BigDecimal.ONE).addCurrency("EUR").addCallerOnline(Fenroren.CallerOnlineStatus.ONLINE).addFrom("a").build());
        // Lacks createdAt.
        assertThrows(BuilderException.class, () -> TransactionReceiptBuilder.newBuilder().addCorrelationId("id").build());
        // Lacks the total.
        assertThrows(BuilderException.class, () -> PreIssueDetailsBuilder.newBuilder().addCorrelationId("id").addFeeType(Fenroren.FeeType.FIXED)
                .addFeeValue(BigDecimal.ONE).addFee(BigDecimal.ONE).build());
        // Lacks the value.
        assertThrows(BuilderException.class, () -> ProofClaimBuilder.newBuilder().addName("age").build());
        // Both an expiresAt of 0 and an empty claims list appear here, so either may be what makes
        // build throw.
        assertThrows(BuilderException.class, () -> ProofBuilder.newBuilder().addProcessor("p").addFrom("a").addCreatedAt(1).addExpiresAt(0)
                .addCorrelationId(ID).addClaims(List.of()).build());
    }
}
