/*
 * Builds a Fenroren ProcessorDetails message holding a public key: get an instance from
 * newBuilder, set the key with addPubKey, then call build.
 */
package co.fenroren.client.payment.proto.builder.api;

import co.fenroren.client.payment.proto.Fenroren;
import co.fenroren.client.payment.proto.builder.exception.BuilderException;

public final class ProcessorDetailsBuilder {
  private String pubKey;

  private ProcessorDetailsBuilder() {
  }

  public static ProcessorDetailsBuilder newBuilder() {
    return new ProcessorDetailsBuilder();
  }

  public ProcessorDetailsBuilder addPubKey(String pubKey) {
    this.pubKey = pubKey;
    return this;
  }

  public Fenroren.ProcessorDetails build() throws BuilderException {
    // BuilderException is thrown if addPubKey was never called or was last given null, so no
    // message is built without a key.
    if (pubKey == null)
      throw new BuilderException();

    return Fenroren.ProcessorDetails.newBuilder()
                                  .setPubKey(pubKey)
                                  .build();
  }
}
