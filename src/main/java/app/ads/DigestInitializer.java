/*
 * Runnable that, for variant 0, looks up a MessageDigest, stores it in DigestHolder and then
 * counts down DigestHolder's ready latch; any other variant does nothing.
 */
package app.ads;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DigestInitializer implements Runnable {
  public final int variant;

  @Override
  public final void run() {
    switch (variant) {
      case 0:
        try {
          DigestHolder.digest = MessageDigest.getInstance("");
        } catch (NoSuchAlgorithmException ignored) {
        } finally {
          // Placed in finally so threads waiting on the latch are released whether or not the
          // lookup succeeds.
          DigestHolder.readyLatch.countDown();
        }
        return;
      default:
        return;
    }
  }

  public DigestInitializer(int variant) {
    this.variant = variant;
  }
}
