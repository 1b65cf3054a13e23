package cn.sytalor.core.util

/**
 * Gives a class a log tag: by default its own simple class name.
 */
interface CoreILogTag {

    val logTag: String
        get() = javaClass.simpleName
}
