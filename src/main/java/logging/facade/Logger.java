/*
 * Logging facade that fans each call out to every Tree in the shared forest array. Callers use
 * tag(), which stores the tag in each tree's per-thread holder and returns the broadcast tree.
 * That tree forwards verbose, debug, info, warn, error and wtf to all trees in turn. logError
 * sends a wtf through the same broadcast tree.
 */
package logging.facade;

import java.util.ArrayList;
import java.util.List;

public final class Logger {
    private static final Tree[] EMPTY_TREES = new Tree[0];

    /**
     * A for-each over an array reads the reference once, so a loop already running is unaffected
     * if the array is swapped for a new one. Because the field is volatile, a swap is visible to
     * other threads.
     */
    static volatile Tree[] forest = EMPTY_TREES;
    private static final List<Tree> trees = new ArrayList<>();

    private static final Tree broadcastTree = new Tree() {

        @Override public void verbose(String message, Object... args) {
            for (Tree tree: forest) {
                tree.verbose(message, args);
            }
        }

        @Override public void debug(String message, Object... args) {
            for (Tree tree : forest) {
                tree.debug(message, args);
            }
        }

        @Override public void warn(Throwable t, String message, Object... args) {
            for (Tree tree : forest) {
                tree.warn(t, message, args);
            }
        }

        @Override public void info(String message, Object... args) {
            for (Tree tree : forest) {
                tree.info(message, args);
            }
        }

        @Override public void error(String message, Object... args) {
            for (Tree tree : forest) {
                tree.error(message, args);
            }
        }

        @Override public void wtf(Throwable t, String message, Object... args) {
            for (Tree tree : forest) {
                tree.wtf(t, message, args);
            }
        }
    };

    public static Tree tag(String tag) {
        for (Tree tree : forest) {
            // The holder is thread-local, so tags set from different threads do not overwrite each
            // other.
            tree.tagHolder.set(tag);
        }
        return broadcastTree;
    }

    public static void logError(Throwable t, String message, Object... args) {
        // Goes through the broadcast tree without calling tag() first, so each tree sees whatever
        // its holder already has for this thread.
        broadcastTree.wtf(t, message, args);
    }

    public static abstract class Tree {
        final ThreadLocal<String> tagHolder = new ThreadLocal<>();

        public abstract void verbose(String message, Object... args);
        public abstract void debug(String message, Object... args);
        public abstract void warn(Throwable t, String message, Object... args);
        public abstract void info(String message, Object... args);
        public abstract void error(String message, Object... args);
        public abstract void wtf(Throwable t, String message, Object... args);
    }
}
