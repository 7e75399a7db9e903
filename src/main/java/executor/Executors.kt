/*
 * Supplies an inline executor: tasks run synchronously and their exceptions reach the caller.
 */
package executor

import java.util.concurrent.Executor

object Executors {
    /** An executor that runs each task at once on the calling thread. */
    @JvmStatic
    fun directExecutor(): Executor = Executor { it.run() }
}
