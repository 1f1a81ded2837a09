package host;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The device state that a run sets, from its leading key=value options: account=NAME (a Google
 * account), network=wifi|mobile|none, gms=VERSION (Google Play services installed at that version
 * code), manufacturer=NAME, facebook=ATTRIBUTION_ID (the Facebook app with its attribution id provider); for the hosts,
 * context=TYPE and view=WIDTHxHEIGHT; signin=ANSWER[,ANSWER...], how Google's sign-in screen answers
 * each time it is opened: an address picks that account, a number fails with that status code,
 * "cancel" cancels. The remaining arguments are returned.
 */
public final class Device {
    /** The context type that the AIR host hands to createContext: option context=TYPE. */
    static String contextType = "";
    /** The size, WIDTHxHEIGHT, that the Unity host lays a view it made out at: option view=WxH. */
    static int[] viewSize = {1080, 1920};
    /** How the sign-in screen answers, in turn: option signin=ANSWER[,ANSWER...]. */
    private static final List<String> signInAnswers = new ArrayList<>();

    private Device() {}

    public static List<String> setUp(Context context, String[] args) {
        ShadowLog.stream = System.err;
        List<String> rest = new ArrayList<>(Arrays.asList(args));
        while (!rest.isEmpty() && rest.get(0).contains("=")) {
            String[] option = rest.remove(0).split("=", 2);
            switch (option[0]) {
                case "account":
                    shadowOf(AccountManager.get(context)).addAccount(new Account(option[1], "com.google"));
                    break;
                case "network":
                    setNetwork(context, option[1]);
                    break;
                case "context":
                    contextType = option[1];
                    break;
                case "view":
                    String[] size = option[1].split("x");
                    viewSize = new int[] {Integer.parseInt(size[0]), Integer.parseInt(size[1])};
                    break;
                case "signin":
                    signInAnswers.addAll(Arrays.asList(option[1].split(",")));
                    break;
                case "manufacturer":
                    ShadowBuild.setManufacturer(option[1]);
                    break;
                case "gms":
                    PackageInfo gms = new PackageInfo();
                    gms.packageName = "com.google.android.gms";
                    gms.setLongVersionCode(Long.parseLong(option[1]));
                    shadowOf(context.getPackageManager()).installPackage(gms);
                    break;
                case "facebook":
                    FacebookApp.attributionId = option[1];
                    Robolectric.setupContentProvider(FacebookApp.class, "com.facebook.katana.provider.AttributionIdProvider");
                    break;
                default:
                    throw new IllegalArgumentException("unknown option " + option[0]);
            }
        }
        return rest;
    }

    /** The screen of another app, opened for a result from the requester, answers. */
    static void answer(Activity requester, Intent request) {
        if (signInAnswers.isEmpty()) {
            System.out.println("nothing answers " + request);
            return;
        }
        String answer = signInAnswers.remove(0);
        Intent data = new Intent();
        if (answer.contains("@")) {
            data.putExtra(GoogleSignIn.EXTRA_ACCOUNT_EMAIL, answer);
        } else if (!answer.equals("cancel")) {
            data.putExtra(GoogleSignIn.EXTRA_STATUS_CODE, Integer.parseInt(answer));
        }
        System.out.println("sign-in screen answers " + answer);
        shadowOf(requester).receiveResult(request, answer.equals("cancel") ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
    }

    private static void setNetwork(Context context, String kind) {
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        if (kind.equals("none")) {
            shadowOf(manager).setActiveNetworkInfo(null);
            return;
        }
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(kind.equals("wifi")
                ? NetworkCapabilities.TRANSPORT_WIFI : NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }
}
