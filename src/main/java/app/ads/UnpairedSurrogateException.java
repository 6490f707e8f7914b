/*
 * Exception for an unpaired surrogate, whose message gives the index and the length.
 */
package app.ads;

public final class UnpairedSurrogateException extends IllegalArgumentException {
  public UnpairedSurrogateException(int index, int length) {
    super(text.ButtonDrawableHelper.concat("Unpaired surrogate at index ", index, "", length));
  }
}
