/*
 * A test logging tree that records each log call as a string in lines, in call order. plant
 * replaces Logger.forest, so trees planted earlier receive nothing until the forest is set again.
 */
package logging.facade;

import java.util.ArrayList;
import java.util.List;

/** Test helper: plants itself as the only tree and records "TAG/level: message" lines. */
public class RecordingTree extends Logger.Tree {
    public final List<String> lines = new ArrayList<>();

    public static RecordingTree plant() {
        RecordingTree tree = new RecordingTree();
        Logger.forest = new Logger.Tree[]{tree};
        return tree;
    }

    private void add(String level, String message) {
        // The tag comes from tagHolder at the time of the call. For example, tag "AppInstance" at
        // wtf level gives "AppInstance/WTF: UndeliverableException".
        lines.add(tagHolder.get() + "/" + level + ": " + message);
    }

    /**
     * The message is recorded as given: args are not formatted in and throwables are dropped, so
     * assertions compare the raw message.
     */
    @Override public void verbose(String message, Object... args) { add("V", message); }
    @Override public void debug(String message, Object... args) { add("D", message); }
    @Override public void warn(Throwable t, String message, Object... args) { add("W", message); }
    @Override public void info(String message, Object... args) { add("I", message); }
    @Override public void error(String message, Object... args) { add("E", message); }
    @Override public void wtf(Throwable t, String message, Object... args) { add("WTF", message); }
}
