/*
 * Runs a two-phase countdown as a coroutine that ticks once a second, publishing each step through
 * a StateFlow and writing it to SharedPreferences. Callers set the phase lengths and then call
 * startTimer. When the INITIAL phase reaches zero, the same job starts the EXTRA phase, unless the
 * EXTRA length is 0 or that phase has already expired. Only one countdown runs at a time, because
 * each start cancels the previous job.
 */
package timer

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/** The wp decoding timer's phases. */
enum class TimerType { INITIAL, EXTRA }

enum class TimerStatus { NOT_STARTED, RUNNING, PAUSED, COMPLETED }

/** Where the timer stands: its phase, its status and the seconds it has left. */
data class TimerState(val type: TimerType, val status: TimerStatus, val remainingTime: Long)

/**
 * The wp chat list's countdown: an INITIAL phase, then an EXTRA one, each counted down by the second
 * and kept in its own preferences (timer_type, remaining_time, timer_status, start_time) so that a
 * running timer can be restored after the app was closed.
 */
class TimerManager(context: Context) {
    val preferences: SharedPreferences = context.getSharedPreferences("timer_prefs", Context.MODE_PRIVATE)
    val mutableTimerState = MutableStateFlow(TimerState(TimerType.INITIAL, TimerStatus.NOT_STARTED, 0))
    val timerState: StateFlow<TimerState> = mutableTimerState.asStateFlow()
    var timerJob: Job? = null
    /**
     * Ticks run on the main thread, and SupervisorJob keeps one failed child from cancelling the
     * scope.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    var initialDurationSeconds = 0
    var extraDurationSeconds = 0
    /** No phase runs longer than this, when set. */
    var maxDurationSeconds = 0
    /**
     * Set when an EXTRA phase finishes and never cleared here, so from then on INITIAL no longer
     * hands off to EXTRA automatically.
     */
    var extraTimerExpired = false

    fun updateState(type: TimerType, status: TimerStatus, remainingTime: Long) {
        mutableTimerState.value = TimerState(type, status, remainingTime)
    }

    /** Runs [type] from [remainingTime] seconds, or from the phase's full length when null. */
    fun startTimer(type: TimerType, remainingTime: Long?) {
        timerJob?.cancel()
        val full = (if (type == TimerType.INITIAL) initialDurationSeconds else extraDurationSeconds).toLong()
        var left = remainingTime ?: full
        // For example, a 300-second phase with maxDurationSeconds set to 120 starts from 120.
        if (maxDurationSeconds > 0) left = left.coerceAtMost(maxDurationSeconds.toLong())
        updateState(type, TimerStatus.RUNNING, left)
        saveState(mutableTimerState.value, null)
        timerJob = scope.launch {
            // A start with 0 seconds left skips the loop and completes at once.
            while (isActive && left > 0) {
                delay(1000)
                left--
                updateState(type, TimerStatus.RUNNING, left)
                // Every tick is saved with the current time, so the stored remaining time is at
                // most about a second old.
                saveState(mutableTimerState.value, null)
            }
            if (type == TimerType.EXTRA) extraTimerExpired = true
            updateState(type, TimerStatus.COMPLETED, 0)
            saveState(mutableTimerState.value, null)
            // The EXTRA phase starts from its full length, because remainingTime is passed as
            // null.
            if (type == TimerType.INITIAL && extraDurationSeconds > 0 && !extraTimerExpired) startTimer(TimerType.EXTRA, null)
        }
    }

    /** Stores [state] with the moment its remaining time was read ([startTime], now when null). */
    fun saveState(state: TimerState, startTime: Long?) {
        preferences.edit()
            .putString("timer_type", state.type.name)
            .putLong("remaining_time", state.remainingTime)
            .putString("timer_status", state.status.name)
            .putLong("start_time", startTime ?: System.currentTimeMillis())
            .apply()
    }
}
