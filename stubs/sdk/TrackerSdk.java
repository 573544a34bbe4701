// Stand-in for the tracker SDK's (an ad/analytics service) entry point: a plain stand-in that keeps the setup state.
// Events go to sdkevents.EventDispatcher, which records them in memory. Java on purpose: callers use these static
// fields both as nullable (TrackerSdk.dispatcher?.dispatch, != null) and as not-null (dispatcher.logger), which only
// Java's platform types allow.
package sdk;

import android.app.Application;
import java.util.concurrent.atomic.AtomicBoolean;
import sdkevents.EventDispatcher;
import sdklogging.SdkLogger;

public class TrackerSdk {
    public static TrackerSdk instance;
    public static int logLevel;
    public static SdkLogger logger = new SdkLogger("TrackerSdk", 0, 3);
    public static SdkConfig config;
    public static AtomicBoolean autoIapTrack = new AtomicBoolean(false);
    public static final AtomicBoolean flushRequested = new AtomicBoolean(false);
    public static final AtomicBoolean sessionActive = new AtomicBoolean(false);
    public static final AtomicBoolean sessionStarted = new AtomicBoolean(false);
    public static EventDispatcher dispatcher;

    public static Application application() {
        return config == null ? null : (Application) config.getContext().getApplicationContext();
    }
}
