/*
 * A builder for Feature messages; both constructors start it from Feature's default instance.
 */
package app.ads;

public  final class DefaultBuilder extends
    LiteMessageBuilder {
  public DefaultBuilder() {
    super(Feature.getDefaultInstance());
  }

  public DefaultBuilder(int i) {
    super(Feature.getDefaultInstance());
  }

}
