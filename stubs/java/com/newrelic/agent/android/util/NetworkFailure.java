// Stand-in for the New Relic Android agent's NetworkFailure: the kinds of failure the code reports.
package com.newrelic.agent.android.util;

public enum NetworkFailure {
    Unknown, BadURL, CannotConnectToHost, SecureConnectionFailed
}
