package app.common.util.log;

/**
 * Starts the text of a debug message. Nothing writes the messages anywhere.
 */
public class DebugLog {

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }
}
