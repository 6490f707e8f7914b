/*
 * Contributor that nests a stored Bundle inside a target Bundle under the key shared_pref.
 */
package app.ads;

import android.os.Bundle;

public final class SharedPrefsBundleWriter implements BundleContributor {
  public final Bundle bundle;

  public SharedPrefsBundleWriter(Bundle bundle) {
    this.bundle = bundle;
  }

  /**
   * The target must be a Bundle or the cast throws; putBundle replaces any earlier value under
   * that key.
   */
  @Override
  public final void applyTo(Object obj) {
    ((Bundle) obj).putBundle("shared_pref", this.bundle);
  }
}
