/*
 * Builds a Fenroren GetProcessorsRequest holding a public key: get an instance from newBuilder,
 * set the key with addPubKey, then call build.
 */
package co.fenroren.client.payment.proto.builder.api;

import co.fenroren.client.payment.proto.Fenroren;
import co.fenroren.client.payment.proto.builder.exception.BuilderException;

public final class GetProcessorRequestBuilder {
  private String pubKey;

  private GetProcessorRequestBuilder() {
  }

  public static GetProcessorRequestBuilder newBuilder() {
    return new GetProcessorRequestBuilder();
  }

  public GetProcessorRequestBuilder addPubKey(String pubKey) {
    this.pubKey = pubKey;
    return this;
  }

  public Fenroren.GetProcessorsRequest build() throws BuilderException {
    // BuilderException is thrown if addPubKey was never called or was last given null, because the
    // key is the request's only field.
    if (pubKey == null)
      throw new BuilderException();

    return Fenroren.GetProcessorsRequest.newBuilder()
                                      .setPubKey(pubKey)
                                      .build();
  }
}
