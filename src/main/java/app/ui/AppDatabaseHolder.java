package app.ui;

import android.content.Context;

import services.ServiceRegistry;
import services.Store;

public final class AppDatabaseHolder {
    public static AppDatabaseHolder instance;
    public final Store store;

    /**
     * The Store is fetched from ServiceRegistry once, when the holder is built.
     */
    public AppDatabaseHolder(Context context) {
            this.store = ServiceRegistry.get(context).getStore();
    }
}
