/*
 * Drives a Robolectric copy of the app the way a device would between host calls. The constructor
 * sets up AppEntry as the first shown activity, and its application context serves every later
 * broadcast and system-service lookup. step turns a device-step name into a broadcast, a clock
 * advance or a notification tap, then calls settle. settle idles the main looper and then starts
 * the next queued activity or service, or fires one due alarm, repeating until a pass finds none;
 * after that it prints the dialogs and notifications it has not printed before. Entries are only
 * ever appended to shown and posted, so index 0 of shown stays the main activity.
 */
package host;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.google.firebase.messaging.RemoteMessage;
import com.miletro.hovmobile.AppEntry;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Does Android's part around the app: shows the activities and runs the services that the app
 * starts (another app's screen answers through Device), fires alarms when their time comes, prints
 * each notification posted and each dialog shown, and takes the hosts' device steps:
 * +ACTION '{extras}' sends a broadcast to the app, as a push service does (an extra that is a JSON
 * object is a Firebase RemoteMessage with those data); !wait '[seconds]' lets
 * that much time pass; !tap '[]' taps the latest notification, !tap '["CHANNEL"]' the latest on that
 * channel.
 */
public final class Android {
    /**
     * Activities built so far, in build order. startActivity reuses an unfinished entry of the
     * same class instead of adding one, and the last entry receives the results of foreign
     * screens.
     */
    private final List<ActivityController<? extends Activity>> shown = new ArrayList<>();
    private final Context context;
    /**
     * Notifications already printed, in the order they were first seen; the tap step searches it
     * from the end so the newest match wins.
     */
    private final List<Notification> posted = new ArrayList<>();
    /**
     * How many of ShadowDialog's shown dialogs have been printed; settle prints only those past
     * this count, so each dialog prints once.
     */
    private int dialogsPrinted;

    public Android() {
        // setup() takes the activity through create, start and resume before any host call runs.
        shown.add(Robolectric.buildActivity(AppEntry.class).setup());
        context = shown.get(0).get().getApplicationContext();
    }

    public Activity mainActivity() {
        return shown.get(0).get();
    }

    /** Takes a device step: true when the name is one. */
    public boolean step(String name, String argument) throws Exception {
        if (name.startsWith("+")) {
            // setPackage confines delivery to the app's own receivers.
            Intent push = new Intent(name.substring(1)).setPackage(context.getPackageName());
            JSONObject extras = new JSONObject(argument);
            for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // optJSONObject gives null for a value that is not an object, so plain values
                // become string extras; '{"message":{"title":"Hi"}}' instead puts a RemoteMessage
                // whose data hold title=Hi under the extra "message".
                JSONObject message = extras.optJSONObject(key);
                if (message == null) {
                    push.putExtra(key, extras.getString(key));
                } else {
                    // A message from Firebase Cloud Messaging, with these data.
                    Bundle data = new Bundle();
                    for (Iterator<String> dataKeys = message.keys(); dataKeys.hasNext(); ) {
                        String dataKey = dataKeys.next();
                        data.putString(dataKey, message.getString(dataKey));
                    }
                    push.putExtra(key, new RemoteMessage(data));
                }
            }
            System.out.println("broadcast " + push + " " + extras);
            context.sendOrderedBroadcast(push, null);
        } else if (name.equals("!wait")) {
            // The first array element is the number of seconds: '[30]' moves SystemClock on by 30
            // s, so elapsed-realtime alarms due within that time fire in the settle below.
            long seconds = new org.json.JSONArray(argument).getLong(0);
            ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
            System.out.println(seconds + " seconds pass");
        } else if (name.equals("!tap")) {
            // An empty array gives a null channel, which matches every notification.
            String channel = new org.json.JSONArray(argument).optString(0, null);
            for (int i = posted.size() - 1; i >= 0; i--) {
                if (channel == null || channel.equals(posted.get(i).getChannelId())) {
                    System.out.println("tap " + describe(posted.get(i)));
                    // Sending the PendingIntent only queues its activity, service or broadcast;
                    // the settle below runs it. When nothing matches, nothing is sent, but the
                    // step still counts as taken.
                    posted.get(i).contentIntent.send();
                    break;
                }
            }
        } else {
            // Not a device step: the host treats the name as a call into the library.
            return false;
        }
        settle();
        return true;
    }

    /** Runs what is due until nothing is left to do. */
    public void settle() throws Exception {
        // The || chain short-circuits, so each pass does at most one of these actions. Any of them
        // may post more looper work or queue further intents, which is why the looper is idled
        // again before the next check.
        boolean busy = true;
        while (busy) {
            shadowOf(getMainLooper()).idle();
            busy = startActivity() || startService() || fireAlarm();
        }
        // Each shown dialog is cast to AlertDialog to read its message.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (; dialogsPrinted < dialogs.size(); dialogsPrinted++) {
            System.out.println("dialog " + shadowOf((AlertDialog) dialogs.get(dialogsPrinted)).getMessage());
        }
        // Notifications still posted are compared against posted, so one that stays up across many
        // settles prints once.
        for (Notification notification : shadowOf(notificationManager()).getAllNotifications()) {
            if (!posted.contains(notification)) {
                posted.add(notification);
                System.out.println("notification " + describe(notification));
            }
        }
    }

    private boolean startActivity() throws Exception {
        Intent intent = shadowOf(shown.get(0).get().getApplication()).getNextStartedActivity();
        if (intent == null) {
            return false;
        }
        ComponentName component = intent.getComponent();
        // An intent with no component, or one aimed at another package, is handled as another
        // app's screen. The newest shown activity is handed to Device.answer as the one that gets
        // the result.
        if (component == null || !component.getPackageName().equals(context.getPackageName())) {
            Device.answer(shown.get(shown.size() - 1).get(), intent);
            return true;
        }
        System.out.println("start " + component.getClassName() + " " + intent.getExtras());
        // Delivers the intent to the first unfinished activity of that class through newIntent;
        // otherwise a new one is built and appended below.
        for (ActivityController<? extends Activity> controller : shown) {
            if (controller.get().getClass().getName().equals(component.getClassName()) && !controller.get().isFinishing()) {
                controller.newIntent(intent);
                return true;
            }
        }
        shown.add(Robolectric.buildActivity(Class.forName(component.getClassName()).asSubclass(Activity.class), intent).setup());
        return true;
    }

    private boolean startService() throws Exception {
        Intent intent = shadowOf(shown.get(0).get().getApplication()).getNextStartedService();
        if (intent == null) {
            return false;
        }
        System.out.println("start service " + intent.getComponent().getClassName());
        ServiceController<? extends Service> service =
                Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent);
        // Runs onCreate, then onStartCommand with flags 0 and start id 1.
        service.create().startCommand(0, 1);
        long end = System.currentTimeMillis() + 5000;
        // An IntentService does its work on its own thread, so this polls every 10 ms, for at most
        // 5000 ms, until the service stops itself. Other services are not waited for.
        while (service.get() instanceof IntentService && !shadowOf(service.get()).isStoppedBySelf() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        return true;
    }

    private boolean fireAlarm() throws Exception {
        AlarmManager alarms = context.getSystemService(AlarmManager.class);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // Elapsed-realtime alarms are compared with SystemClock.elapsedRealtime and all other
            // types with the wall clock. An ELAPSED_REALTIME alarm at 60000 ms stays pending at
            // 30000 ms and fires once !wait '[30]' brings the clock to 60000.
            boolean elapsed = alarm.getType() == AlarmManager.ELAPSED_REALTIME || alarm.getType() == AlarmManager.ELAPSED_REALTIME_WAKEUP;
            if (alarm.getTriggerAtMs() <= (elapsed ? SystemClock.elapsedRealtime() : System.currentTimeMillis())) {
                // Cancelling first takes the alarm off the scheduled list, so the next pass does
                // not fire it again; a repeating alarm fires only once here.
                alarms.cancel(alarm.operation);
                alarm.operation.send();
                return true;
            }
        }
        return false;
    }

    private NotificationManager notificationManager() {
        return context.getSystemService(NotificationManager.class);
    }

    private String describe(Notification notification) {
        Bundle extras = notification.extras;
        // Prints the title and text extras, the channel, and the resource entry name of the small
        // icon, which is read as a resource id.
        return "\"" + extras.getCharSequence(Notification.EXTRA_TITLE) + "\": \"" + extras.getCharSequence(Notification.EXTRA_TEXT)
                + "\" on channel " + notification.getChannelId() + ", icon "
                + context.getResources().getResourceEntryName(notification.getSmallIcon().getResId());
    }
}
