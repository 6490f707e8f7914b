/*
 * A Task with code 33 whose get() either submits new Event(8, this) to baseExecutor through
 * FutureUtil.submit or returns FutureUtil.immediate of LoadResult(0, null) without submitting
 * anything. The executor, scheduler, tag, context, client info and config are all fixed at
 * construction.
 */
package app.ads;

import android.content.Context;

import java.util.concurrent.ScheduledExecutorService;

public final class ScheduledLoader implements Task {
    public final ListeningExecutor baseExecutor;
    public final ScheduledExecutorService scheduler;
    public final String tag;
    public final Context context;
    public final ClientInfo clientInfo;
    public final LoaderConfig config;

    public ScheduledLoader(TaskExecutor baseExecutor, ScheduledExecutorService scheduler, String tag, Context context, ClientInfo clientInfo, LoaderConfig config) {
        this.baseExecutor = baseExecutor;
        this.scheduler = scheduler;
        this.tag = tag;
        this.context = context;
        this.clientInfo = clientInfo;
        this.config = config;
    }

    @Override
    public final futures.PendingResult get() {
        Flag enum00Class = Flags.scheduledLoaderFlag;
        // The && short-circuits, so clientInfo.restricted is read only when the flag is true. A
        // true flag with an unrestricted client submits the event; if either condition fails, the
        // immediate result is returned.
        return (Boolean) flags.FlagRegistry.instance.reader.read(enum00Class) && !this.clientInfo.restricted ? FutureUtil.submit(new Event(8, this), this.baseExecutor) : FutureUtil.immediate(new LoadResult(0, null));
    }

    @Override
    public final int getCode() {
        return 33;
    }
}
