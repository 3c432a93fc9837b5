/*
 * Static slot for the application Context; getConnectivityManager throws NullPointerException if
 * the slot was never set.
 */
package environment;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * SDK 持有的应用 Context
 */
public final class AppContext {
    public static Context context;

    public static ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
