/*
 * Produces a value on demand from one source provider, with kind choosing how the source is cast
 * and what get returns. Kinds 0 to 5 wrap a value read through the source in a holder, set or
 * runner. Kind 6 returns an ad format name, and any other kind, negatives included, builds
 * AdSettings. The source must have the concrete type its kind casts to, or get throws
 * ClassCastException.
 */
package app.ads;

import base.DisplayInfo;
import client.ClientSettings;
import java.util.Set;

public final class ProviderFactory implements ValueFactory {
  public final int kind;
  public final ValueProvider source;

  @Override
  public final Object get() {
    switch (this.kind) {
      case 6:
        // For example, a request config whose format.type is 3 yields rewarded_interstitial, and a
        // type of 0 or 2 yields rewarded.
        return ((RequestConfigFactory) this.source).create().format.type == 3
            ? "rewarded_interstitial"
            : "rewarded";
      case 5:
        return new StorageHolder(((StorageFactory) this.source).create());
      case 4:
        TaskConfig taskConfig = (TaskConfig) this.source.get();
        return new TaskRunner(taskConfig, AdExecutors.DEFAULT);
      case 3:
        Set observers = ((ItemBundle) this.source).get();
        return new ObserverSet(observers);
      case 2:
        Set listeners = ((ItemBundle) this.source).get();
        return new ListenerSet(listeners);
      case 1:
        DisplayInfo displayInfo = DisplayInfoReader.from(
            ((ContextProvider) ((ContextHolderFactory) this.source).contextSource).getContext()).read();
        return new DisplayInfoHolder(displayInfo);
      case 0:
        ClientSettings clientSettings = ((ClientSettingsProvider) this.source).get();
        return new ClientSettingsHolder(clientSettings);
      default:
        AdSettingsSource settingsSource = (AdSettingsSource) this.source.get();
        return new AdSettings(settingsSource);
    }
  }

  public ProviderFactory(ValueProvider source, int kind) {
    this.kind = kind;
    this.source = source;
  }
}
