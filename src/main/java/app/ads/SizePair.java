/*
 * Defines the SizePair lite message, holding the ints zzd and zze and the SizeSpec fields zzf and
 * zzg, with one shared default instance.
 */
package app.ads;

public  final class SizePair extends
    LiteMessage implements
    MessageView {
  private static final SizePair DEFAULT_INSTANCE = new SizePair();
  private int zzd;
  private int zze;
  private SizeSpec zzf;
  private SizeSpec zzg;

  static {
    // DEFAULT_INSTANCE is initialized above this block, so the registered object already exists.
    LiteMessage.registerDefault(
        SizePair.class, DEFAULT_INSTANCE);
  }

  @Override
  public final Object runMethod(int method, LiteMessage arg) {
    // Unlisted codes, including 0 and 2, return null.
    switch (method) {
      case 1: {
        return (byte) 1;
      }
      case 3: {
        Object[] objects = {"", "", SizeUnitVerifier.INSTANCE, "", ""};
        return new MessageSchemaInfo(DEFAULT_INSTANCE,
            "",
            objects);
      }
      case 4: {
        return new SizePair();
      }
      case 5: {
        return new SizePairBuilder();
      }
      case 6: {
        return DEFAULT_INSTANCE;
      }
      default:
        return null;
    }
  }

  public static SizePair getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }
}
