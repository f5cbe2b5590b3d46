package click

import android.os.SystemClock
import android.view.View

object ClickDebouncer {

    /** Runs the action on a click unless the last run was less than intervalMs ago. */
    fun setOnDebouncedClick(view: View, action: () -> Unit, intervalMs: Long) {
        var lastRun: Long? = null
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            val last = lastRun
            if (last == null || now - last >= intervalMs) {
                lastRun = now
                action()
            }
        }
    }
}
