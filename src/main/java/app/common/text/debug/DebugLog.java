package app.common.text.debug;

/**
 * Starts the text of a layout debug message, as app.common.util.log.DebugLog does.
 */
public class DebugLog {

    public static StringBuilder startBuilder(String text) {
        return app.common.util.log.DebugLog.newBuilder(text);
    }
}
