/*
 * Builder over a default message chosen by constructor: none gives ConfigMessage, one argument
 * EventMessage, and two arguments ReportMessage when kind is 3 and SignalMessage otherwise.
 */
package app.ads;

public final class ProtoWrapper extends MessageBuilder implements MessageView {
  public ProtoWrapper() {
    super(ConfigMessage.defaultInstance());
  }

  public ProtoWrapper(int kind) {
    super(EventMessage.defaultInstance());
  }
  public ProtoWrapper(int kind, int flag) {
    super(kind != 3 ? SignalMessage.defaultInstance() : ReportMessage.defaultInstance());
  }
}
