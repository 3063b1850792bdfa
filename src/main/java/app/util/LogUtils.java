package app.util;

// Logging calls are no-ops in this build.
public abstract class LogUtils {
    public static void logVerbose(String message) {
    }

    public static void logDebug(String message) {
    }

    /**
     * Errors sent here are dropped, so callers that only log a failure carry on silently.
     */
    public static void logError(String message) {
    }
}
