/*
 * Checked exception with no message, thrown when a builder's required input is missing.
 */
package co.fenroren.client.payment.proto.builder.exception;

public class BuilderException extends Exception {
}
