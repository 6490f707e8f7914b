/*
 * Factory whose get builds a new DefaultConfig when type is 0 and a new DefaultRecord for any
 * other type.
 */
package app.ads;

public final class SupplierFactory implements Factory {
  public final int type;

  @Override
  public final Object get() {
    switch (type) {
      case 0 :
        return new DefaultConfig();
      default :
        return new DefaultRecord();
    }
  }

  public SupplierFactory(int type) {
    this.type = type;
  }
}
