package host;

import android.app.Activity;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Does the AIR runtime's part: loads the FREExtension class, creates a context on the app's
 * activity and calls each named function with its JSON array of arguments, then prints the status
 * events that arrive within a few seconds.
 * A name @STATE in place of a function reports that state of the activity through
 * AndroidActivityWrapper, as AIR does; Android's part and the device steps are in Android.
 * Usage: [device options] EXTENSION_CLASS FUNCTION '[args]' [FUNCTION '[args]' | @STATE ...]
 */
@RunWith(RobolectricTestRunner.class)
public class AirHost {

    public static void main(String[] args) {
        HostRunner.run(AirHost.class, args);
    }

    @Test
    public void run() throws Exception {
        Android android = new Android();
        Activity activity = android.mainActivity();
        List<String> args = Device.setUp(activity, HostRunner.args());
        FREExtension extension = (FREExtension) Class.forName(args.remove(0)).getDeclaredConstructor().newInstance();
        extension.initialize();
        FREContext context = extension.createContext(Device.contextType);
        context.setActivity(activity);
        while (!args.isEmpty()) {
            String name = args.remove(0);
            if (name.startsWith("@")) {
                AndroidActivityWrapper.ActivityState state = AndroidActivityWrapper.ActivityState.valueOf(name.substring(1));
                AndroidActivityWrapper.GetAndroidActivityWrapper().reportStateChange(state);
                System.out.println("activity " + state);
                android.settle();
                continue;
            }
            String argument = args.isEmpty() ? "[]" : args.remove(0);
            if (android.step(name, argument)) {
                continue;
            }
            JSONArray json = new JSONArray(argument);
            FREObject[] arguments = new FREObject[json.length()];
            for (int i = 0; i < arguments.length; i++) {
                arguments[i] = toFREObject(json.get(i));
            }
            System.out.println(name + " returned " + context.getFunctions().get(name).call(context, arguments));
            android.settle();
        }
        long end = System.currentTimeMillis() + HostRunner.WAIT_MILLIS;
        while (System.currentTimeMillis() < end) {
            android.settle();
            String[] event = context.statusEvents.poll(50, TimeUnit.MILLISECONDS);
            if (event != null) {
                System.out.println("status event " + event[0] + " " + event[1]);
            }
        }
    }

    private static FREObject toFREObject(Object value) throws Exception {
        if (value instanceof Boolean) {
            return FREObject.newObject((Boolean) value);
        } else if (value instanceof Integer) {
            return FREObject.newObject((Integer) value);
        } else if (value instanceof Number) {
            return FREObject.newObject(((Number) value).doubleValue());
        }
        return value == null || value == org.json.JSONObject.NULL ? null : FREObject.newObject(value.toString());
    }
}
