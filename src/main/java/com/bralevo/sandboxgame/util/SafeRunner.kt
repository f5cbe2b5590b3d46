package com.bralevo.sandboxgame.util

object SafeRunner {

    /** Runs the block; whatever it throws is logged and goes no further. */
    fun safeRun(block: () -> Unit) {
        try {
            block()
        } catch (t: Throwable) {
            Logger.dumpStackTrace(t)
        }
    }
}
