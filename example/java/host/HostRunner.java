package host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts a host's run method under Robolectric. The arguments travel as a system property, which
 * Robolectric's sandbox shares.
 */
final class HostRunner {
    static final long WAIT_MILLIS = 3000;
    private static final String ARGS = "host.args";
    private static final String SEPARATOR = "\u0000";

    private HostRunner() {}

    static void run(Class<?> host, String[] args) {
        System.setProperty(ARGS, String.join(SEPARATOR, args));
        Result result = new JUnitCore().run(Request.method(host, "run"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    static String[] args() {
        return System.getProperty(ARGS).split(SEPARATOR, -1);
    }
}
