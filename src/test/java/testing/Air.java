package testing;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;
import com.miletro.hovmobile.AppEntry;

import org.robolectric.Robolectric;

import java.util.concurrent.TimeUnit;

/** Does the AIR runtime's part for a test: makes a context on the app's activity and calls by name. */
public final class Air {
    private Air() {}

    public static FREContext context(FREExtension extension, String type) {
        extension.initialize();
        FREContext context = extension.createContext(type);
        context.setActivity(Robolectric.setupActivity(AppEntry.class));
        return context;
    }

    public static FREObject call(FREContext context, String name, Object... args) throws Exception {
        FREObject[] objects = new FREObject[args.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            objects[i] = arg instanceof Boolean ? FREObject.newObject((Boolean) arg)
                    : arg instanceof Integer ? FREObject.newObject((Integer) arg)
                    : arg instanceof Double ? FREObject.newObject((Double) arg)
                    : FREObject.newObject((String) arg);
        }
        return context.getFunctions().get(name).call(context, objects);
    }

    /** What runs while a test waits: the main looper, or all that Android does. */
    public interface Settle {
        void run() throws Exception;
    }

    /** The next status event as {code, level}, or null when none comes within the wait. */
    public static String[] nextEvent(FREContext context, long millis, Settle settle) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            settle.run();
            String[] event = context.statusEvents.poll(20, TimeUnit.MILLISECONDS);
            if (event != null) {
                return event;
            }
        } while (System.currentTimeMillis() < end);
        return null;
    }

    public static String[] nextEvent(FREContext context) throws Exception {
        return nextEvent(context, 5000, () -> shadowOf(getMainLooper()).idle());
    }
}
