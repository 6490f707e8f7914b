/*
 * Task with fixed job id 53; run submits a TaskRunnable built from 4 and this task to the executor
 * and returns submit's PendingResult.
 */
package app.ads;

import android.content.Context;

public final class SignalTask implements Task {
    public final Context context;
    public final TaskExecutor executor;
    public final InitConfig config;
    public final SdkConfig sdkConfig;

    /**
     * The BackgroundExecutor argument is stored in a TaskExecutor field, so BackgroundExecutor
     * must be assignable to TaskExecutor.
     */
    public SignalTask(Context context, BackgroundExecutor executor, InitConfig config, SdkConfig sdkConfig) {
        this.context = context;
        this.executor = executor;
        this.config = config;
        this.sdkConfig = sdkConfig;
    }

    @Override
    public final int getJobId() {
        return 53;
    }

    @Override
    public final v5.PendingResult run() {
        return this.executor.submit(new z2.TaskRunnable(4, this));
    }
}
