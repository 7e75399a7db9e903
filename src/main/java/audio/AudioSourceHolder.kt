/*
 * An audio source's executor plus the released flag that CompleterTask kind 10 sets.
 */
package audio

import java.util.concurrent.Executor

class AudioSourceHolder(@JvmField val executor: Executor) {
    @JvmField var released = false
}
