/*
 * Supplies a signal future gated on two settings flags. When both are on, it starts from an
 * already-completed task with a null result and maps it with ResultMapper on the executor. It then
 * optionally bounds the future with a timeout on the scheduler and routes any Exception to a
 * FallbackHandler. When either flag is off, it returns an immediate SignalValue of null and -1.
 */
package app.ads;

import concurrent.FutureResult;
import settings.SettingsRegistry;
import tasks.Task;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class TimeoutFutureSupplier implements SignalSource {
  public final SdkEnvironment environment;
  public final ScheduledExecutorService scheduler;
  public final ListeningExecutor executor;

  @Override
  public final FutureResult fetchTimeout() {
    SettingsRegistry settings = SettingsRegistry.INSTANCE;
    if ((Boolean) settings.flagStore.get(Flags.signalCollectionEnabled)
        && (Boolean) settings.flagStore.get(Flags.signalFetchEnabled)) {
      Task task = new Task<>();
      task.setResult(null);
      TaskFuture taskFuture = TaskFutures.fromTask(task);
      FutureResult result = FutureUtil.transform(taskFuture, ResultMapper.INSTANCE, this.executor);
      // The timeout step runs only when its own flag is on; otherwise the mapped future is passed
      // straight to the catching step.
      if ((Boolean) TimeoutFlags.enabled.value()) {
        long timeoutMs = (Long) TimeoutFlags.timeoutMs.value();
        result = FutureUtil.withTimeout(result, timeoutMs, TimeUnit.MILLISECONDS, this.scheduler);
      }
      return FutureUtil.catching(result, Exception.class, new FallbackHandler(2, this), this.executor);
    }
    return FutureUtil.immediate(new SignalValue(null, -1));
  }

  public TimeoutFutureSupplier(SdkEnvironment environment, ScheduledExecutorService scheduler,
      AppExecutor executor) {
    this.environment = environment;
    this.scheduler = scheduler;
    this.executor = executor;
  }

  /**
   * Fixed version number reported for this signal source.
   */
  @Override
  public final int getVersion() {
    return 43;
  }
}
