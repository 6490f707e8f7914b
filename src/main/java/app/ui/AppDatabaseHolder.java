package app.ui;

import android.content.Context;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

public final class AppDatabaseHolder {
    public static AppDatabaseHolder instance;
    public final ConsentInformation store;

    /**
     * The consent information is fetched once, when the holder is built.
     */
    public AppDatabaseHolder(Context context) {
            this.store = UserMessagingPlatform.getConsentInformation(context);
    }
}
