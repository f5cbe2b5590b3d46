/*
 * Holds one tag and one minimum level for the whole process, so a change applies to every later
 * call from any caller.
 */
package com.bralevo.sandboxgame.util

import android.util.Log

/**
 * 日志工具，写入 android.util.Log，低于当前级别的日志不输出
 */
object Logger {

    /**
     * Comparisons use declaration order: VERBOSE lets every call through, while ERROR lets through
     * only error and dumpStackTrace.
     */
    enum class Level { VERBOSE, DEBUG, ERROR }

    private var tag = "Logger"
    private var level = Level.VERBOSE

    fun setTag(tag: String) {
        this.tag = tag
    }

    fun setLevel(level: Level) {
        this.level = level
    }

    fun debug(msg: String) {
        if (level <= Level.DEBUG) Log.d(tag, msg)
    }

    fun error(msg: String) {
        if (level <= Level.ERROR) Log.e(tag, msg)
    }

    fun dumpStackTrace(throwable: Throwable) {
        if (level <= Level.ERROR) Log.e(tag, Log.getStackTraceString(throwable))
    }
}
