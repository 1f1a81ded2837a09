/*
 * Drives a library class the way Unity's C# side would, through reflection against a Robolectric
 * Android. run takes device options through Device and resolves the target: a Kotlin object's
 * INSTANCE, or else null until "new" builds one. For each name and argument pair it either hands a
 * device step to Android, or picks the first public constructor or method whose parameters fit the
 * JSON array, converts the values and invokes it. After every call, Android.settle runs what the
 * call queued and printMessages prints the UnityPlayer messages not yet printed. A final loop
 * lasting WAIT_MILLIS keeps settling and printing.
 */
package host;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

/**
 * Does the Unity player's part: sets UnityPlayer.currentActivity and calls each named public
 * method of the class (static, on a Kotlin object's INSTANCE, or on the instance that "new" made)
 * with its JSON array of arguments. "@proxy" passes a proxy that prints each callback, as Unity's
 * AndroidJavaProxy does, to a parameter typed by an interface; "@activity" passes the activity. A
 * view that "new" made is laid out as the player's content and its background printed.
 * Usage: [device options] CLASS METHOD '[args]' [METHOD '[args]' ...]
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    private static final String ACTIVITY = "@activity";
    private static final String PROXY = "@proxy";
    /**
     * How many entries of UnityPlayer.messages have been printed, kept across steps so each
     * message prints once.
     */
    private int messagesPrinted;

    public static void main(String[] args) {
        HostRunner.run(UnityHost.class, args);
    }

    @Test
    public void run() throws Exception {
        Android android = new Android();
        Activity activity = android.mainActivity();
        // Set before any library call, so code that reads currentActivity finds the main activity.
        UnityPlayer.currentActivity = activity;
        List<String> args = Device.setUp(activity, HostRunner.args());
        Class<?> type = Class.forName(args.remove(0));
        Object target = null;
        try {
            // getField finds only a public field, which a Kotlin object's INSTANCE is.
            target = type.getField("INSTANCE").get(null);
        } catch (NoSuchFieldException e) {
            // Not a Kotlin object: static methods, or an instance made by "new".
        }
        while (!args.isEmpty()) {
            String name = args.remove(0);
            // A name at the end without an argument array is called with '[]'.
            String argument = args.isEmpty() ? "[]" : args.remove(0);
            if (android.step(name, argument)) {
                printMessages();
                continue;
            }
            JSONArray json = new JSONArray(argument);
            if (name.equals("new")) {
                // "new" uses the same fitting rules as methods and replaces target, so later
                // instance methods run on the newest object.
                Constructor<?> constructor = (Constructor<?>) find(type.getConstructors(), json, activity);
                target = constructor.newInstance(arguments(constructor, json, activity));
                System.out.println("new " + type.getSimpleName());
                if (target instanceof View) {
                    layOut(activity, (View) target);
                }
            } else {
                Method method = (Method) find(Arrays.stream(type.getMethods())
                        .filter(m -> m.getName().equals(name)).toArray(Executable[]::new), json, activity);
                // Static methods get a null receiver. For an instance method, target must already
                // be set by INSTANCE or "new", or invoke throws.
                Object self = Modifier.isStatic(method.getModifiers()) ? null : target;
                System.out.println(name + " returned " + method.invoke(self, arguments(method, json, activity)));
            }
            android.settle();
            printMessages();
        }
        long end = System.currentTimeMillis() + HostRunner.WAIT_MILLIS;
        while (System.currentTimeMillis() < end) {
            android.settle();
            printMessages();
            // Pausing between passes gives background threads time to post work and messages.
            Thread.sleep(50);
        }
    }

    private void printMessages() {
        for (; messagesPrinted < UnityPlayer.messages.size(); messagesPrinted++) {
            String[] message = UnityPlayer.messages.get(messagesPrinted);
            System.out.println("UnitySendMessage " + message[0] + "." + message[1] + " " + message[2]);
        }
    }

    /** Shows the view as the player's only content, at the size of option view=WxH, and prints its background. */
    private static void layOut(Activity activity, View view) {
        activity.setContentView(view);
        int width = Device.viewSize[0];
        int height = Device.viewSize[1];
        // EXACTLY specs force the option size, by default 1080x1920, whatever the view's layout
        // params ask for.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        StringBuilder background = new StringBuilder();
        Drawable drawable = view.getBackground();
        // For a LayerDrawable the array only sizes the loop and each layer is read inside it; any
        // other background is a single entry. A layer with a ColorDrawable 0xFF000000 and a 100x50
        // bitmap prints " color #FF000000 bitmap 100x50", and no background prints " null".
        Drawable[] layers = drawable instanceof LayerDrawable ? new Drawable[((LayerDrawable) drawable).getNumberOfLayers()] : new Drawable[] {drawable};
        for (int i = 0; i < layers.length; i++) {
            Drawable layer = drawable instanceof LayerDrawable ? ((LayerDrawable) drawable).getDrawable(i) : drawable;
            background.append(layer instanceof ColorDrawable ? String.format(" color #%08X", ((ColorDrawable) layer).getColor())
                    : layer instanceof BitmapDrawable ? " bitmap " + ((BitmapDrawable) layer).getBitmap().getWidth() + "x" + ((BitmapDrawable) layer).getBitmap().getHeight()
                    : " " + layer);
        }
        System.out.println("laid out at " + width + "x" + height + ", background:" + background);
    }

    private static Executable find(Executable[] candidates, JSONArray json, Activity activity) {
        // Takes the first candidate whose parameter count equals the array length and whose every
        // slot fits; if none does, it throws, naming the array.
        return Arrays.stream(candidates).filter(e -> e.getParameterCount() == json.length()
                && IntStream.range(0, json.length()).allMatch(i -> fits(e.getParameterTypes()[i], json.opt(i), activity)))
                .findFirst().orElseThrow(() -> new IllegalArgumentException("nothing takes " + json));
    }

    private static boolean fits(Class<?> type, Object value, Activity activity) {
        // "@activity" fits any type that can hold the activity, Context included, and "@proxy"
        // fits only an interface. Any other value fits any parameter that is neither an interface
        // nor a Context, without checking its own type. So f(Context, Callback, int) takes
        // ["@activity","@proxy",3].
        return value.equals(ACTIVITY) ? type.isAssignableFrom(activity.getClass())
                : value.equals(PROXY) ? type.isInterface()
                : !type.isInterface() && !Context.class.isAssignableFrom(type);
    }

    private static Object[] arguments(Executable executable, JSONArray json, Activity activity) throws Exception {
        Class<?>[] types = executable.getParameterTypes();
        Object[] arguments = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            Object value = json.get(i);
            if (value.equals(ACTIVITY)) {
                arguments[i] = activity;
            } else if (value.equals(PROXY)) {
                // The proxy implements just the parameter's interface and is defined in that
                // interface's class loader.
                arguments[i] = Proxy.newProxyInstance(types[i].getClassLoader(), new Class<?>[] {types[i]},
                        (proxy, method, callArgs) -> {
                            // Object methods are answered locally, with equals and hashCode by
                            // identity and toString as "UnityProxy", so storing the proxy in
                            // collections prints nothing.
                            if (method.getDeclaringClass() == Object.class) {
                                return method.getName().equals("equals") ? proxy == callArgs[0]
                                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy)
                                        : "UnityProxy";
                            }
                            // callArgs is null for a method with no parameters. The handler
                            // returns null to every callback.
                            System.out.println("callback " + method.getName()
                                    + (callArgs == null ? "()" : Arrays.toString(callArgs)));
                            return null;
                        });
            } else if (value == JSONObject.NULL) {
                arguments[i] = null;
            } else if (types[i] == int.class || types[i] == Integer.class) {
                // JSON integers parse as Integer, so numbers are narrowed or widened to the
                // parameter's type: 3 for a long parameter becomes 3L, and 2.5 for an int
                // parameter becomes 2.
                arguments[i] = ((Number) value).intValue();
            } else if (types[i] == long.class || types[i] == Long.class) {
                arguments[i] = ((Number) value).longValue();
            } else if (types[i] == double.class || types[i] == Double.class) {
                arguments[i] = ((Number) value).doubleValue();
            } else if (types[i] == float.class || types[i] == Float.class) {
                arguments[i] = ((Number) value).floatValue();
            } else {
                // Anything else passes through as org.json parsed it, such as a String, Boolean,
                // JSONObject or JSONArray.
                arguments[i] = value;
            }
        }
        return arguments;
    }
}
