package b0

import java.util.concurrent.Executor

/** The camera's executor; hands tasks to [delegate]. */
class CameraExecutor(delegate: Executor) : Executor by delegate
