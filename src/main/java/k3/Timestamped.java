/*
 * Immutable pair of a long timestamp and an int type code.
 */
package k3;

public final class Timestamped {
    public final long timestamp;
    public final int type;

    public Timestamped(long timestamp, int type) {
        this.timestamp = timestamp;
        this.type = type;
    }
}
