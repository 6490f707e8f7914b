/*
 * Message type with two ByteChunk fields, each marked by one bit in bitField when set. A single
 * default instance is created and registered with ProtoMessageBase when the class loads.
 * dynamicMethod answers numbered requests from the base class, while the static setters and
 * newBuilder let other code fill a message.
 */
package app.ads;

public final class ProtoMessage extends ProtoMessageBase implements MessageView {
  private ByteChunk firstField;
  private ByteChunk secondField;
  private int bitField;
  /**
   * Starts at 2, a value dynamicMethod never writes. Request 2 and any unlisted number, such as 7,
   * store 1 for a non-null message and 0 for null.
   */
  private byte memoizedIsInitialized = 2;
  private static final ProtoMessage DEFAULT_INSTANCE;

  static {
    DEFAULT_INSTANCE = new ProtoMessage();
    ProtoMessageBase.registerDefault(ProtoMessage.class, DEFAULT_INSTANCE);
  }

  public ProtoMessage() {
    ByteChunk empty = ByteChunk.EMPTY;
    this.firstField = empty;
    this.secondField = empty;
  }

  @Override
  public final Object dynamicMethod(int method, ProtoMessageBase message) {
    switch (method - 1) {
      case 0 :
         return Byte.valueOf(memoizedIsInitialized);
      case 1 :
         memoizedIsInitialized = message == null ? (byte) 0 : (byte) 1;
         return null;
      case 2 :
         return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[] { "", "", "" });
      case 3 :
         return new ProtoMessage();
      case 4 :
         return new ProtoMessageBuilder(0);
      case 5 :
         return DEFAULT_INSTANCE;
      default :
         memoizedIsInitialized = message == null ? (byte) 0 : (byte) 1;
         return null;
    }
  }

  public static void setSecondField(ProtoMessage message, LiteralByteChunk value) {
    // Bit 2 marks the second field; setFirstField uses bit 1, so setting both gives a bitField of
    // 3.
    message.bitField |= 2;
    message.secondField = value;
  }

  public static ProtoMessageBuilder newBuilder() {
    return (ProtoMessageBuilder) DEFAULT_INSTANCE.createBuilder();
  }

  public static void setFirstField(ProtoMessage message, LiteralByteChunk value) {
    message.bitField |= 1;
    message.firstField = value;
  }

  public static ProtoMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }
}
