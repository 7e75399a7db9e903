/*
 * Holds two shared splitters, built once at class load with ':' and '*' delimiters, and
 * per-instance state: a growable entries list plus an index and a count, both starting at zero.
 */
package k3;

import java.util.ArrayList;

import app.dispatch.CallbackDispatcher;

public final class Tokenizer {
    public static final c.Splitter colonSplitter;
    public static final c.Splitter starSplitter;
    public final ArrayList entries;
    public int index;
    public int count = 0;

    static {
        r4.CharDelimiter colonDelimiter = new r4.CharDelimiter(':');
        colonSplitter = new c.Splitter(new CallbackDispatcher(colonDelimiter, 1));
        r4.CharDelimiter starDelimiter = new r4.CharDelimiter('*');
        starSplitter = new c.Splitter(new CallbackDispatcher(starDelimiter, 1));
    }

    public Tokenizer() {
        this.entries = new ArrayList();
        this.index = 0;
    }
}
