/*
 * Builds a Fenroren.PreIssueDetails message from fee and currency-conversion values gathered
 * through chained setters. Callers get an instance from newBuilder, call the add methods in any
 * order, and finish with build; calling an add method again replaces the earlier value. build
 * needs feeType, feeValue, correlationId, fee and total, and throws BuilderException if any of
 * them is null. The three conversion fields are optional, and BigDecimal amounts are written into
 * the message as strings.
 */
package co.fenroren.client.payment.proto.builder.fee;

import co.fenroren.client.payment.proto.Fenroren;
import co.fenroren.client.payment.proto.builder.exception.BuilderException;

import java.math.BigDecimal;

public final class PreIssueDetailsBuilder {

  private String correlationId;

  private Fenroren.FeeType feeType;

  private BigDecimal feeValue;

  private BigDecimal fee;

  private BigDecimal total;

  private BigDecimal convertRate;

  private String convertFromCurrency;

  private String convertFrom;

  /**
   * The private constructor means instances can only come from newBuilder.
   */
  private PreIssueDetailsBuilder() {

  }

  public static PreIssueDetailsBuilder newBuilder() {
    return new PreIssueDetailsBuilder();
  }

  public PreIssueDetailsBuilder addConvertRate(final BigDecimal convertRate) {
    this.convertRate = convertRate;
    return this;
  }

  public PreIssueDetailsBuilder addConvertFromCurrency(final String convertFromCurrency) {
    this.convertFromCurrency = convertFromCurrency;
    return this;
  }

  public PreIssueDetailsBuilder addConvertFrom(final String convertFrom) {
    this.convertFrom = convertFrom;
    return this;
  }

  public PreIssueDetailsBuilder addCorrelationId(final String correlationId) {
    this.correlationId = correlationId;
    return this;
  }

  public PreIssueDetailsBuilder addFeeType(final Fenroren.FeeType feeType) {
    this.feeType = feeType;
    return this;
  }

  public PreIssueDetailsBuilder addFeeValue(final BigDecimal feeValue) {
    this.feeValue = feeValue;
    return this;
  }

  public PreIssueDetailsBuilder addFee(final BigDecimal fee) {
    this.fee = fee;
    return this;
  }

  public PreIssueDetailsBuilder addTotal(final BigDecimal total) {
    this.total = total;
    return this;
  }

  /**
   * A missing conversion rate or source never causes failure; only the five fields in the
   * condition do.
   */
  public Fenroren.PreIssueDetails build() throws BuilderException {
    if (feeType != null
        && feeValue != null
        && correlationId != null
        && fee != null
        && total != null) {

      Fenroren.PreIssueDetails.Builder builder
          = Fenroren.PreIssueDetails.newBuilder()
          .setFeeType(feeType)
          .setFeeValue(feeValue.toString())
          .setFee(fee.toString())
          .setTotal(total.toString())
          .setCorrelationId(correlationId);

      // Each optional field is set only when present, because generated protobuf setters throw
      // NullPointerException on null.
      if (convertRate != null) {
        builder.setConvertRate(convertRate.toString());
      }

      if (convertFromCurrency != null) {
        builder.setConvertFromCurrency(convertFromCurrency);
      }

      if (convertFrom != null) {
        builder.setConvertFrom(convertFrom);
      }

      return builder.build();
    }

    throw new BuilderException();
  }

}
