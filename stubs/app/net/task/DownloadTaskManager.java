// Stand-in for OkGo's request manager (OkGo is not served by a registry): holds the running downloads by tag
// so that they can be cancelled.
package app.net.task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class DownloadTaskManager {
    public static final DownloadTaskManager instance = new DownloadTaskManager();

    private final List<Object> tags = new ArrayList<>();
    private final List<AtomicBoolean> cancelFlags = new ArrayList<>();

    public synchronized AtomicBoolean register(Object tag) {
        AtomicBoolean cancelled = new AtomicBoolean(false);
        tags.add(tag);
        cancelFlags.add(cancelled);
        return cancelled;
    }

    public synchronized void unregister(AtomicBoolean cancelled) {
        int index = cancelFlags.indexOf(cancelled);
        if (index >= 0) {
            tags.remove(index);
            cancelFlags.remove(index);
        }
    }

    public synchronized void cancelTask(Object tag) {
        for (int i = tags.size() - 1; i >= 0; i--) {
            Object each = tags.get(i);
            if (each == null ? tag == null : each.equals(tag)) {
                cancelFlags.get(i).set(true);
                tags.remove(i);
                cancelFlags.remove(i);
            }
        }
    }

    public synchronized void cancelAll() {
        for (AtomicBoolean cancelled : cancelFlags) {
            cancelled.set(true);
        }
        tags.clear();
        cancelFlags.clear();
    }
}
