/*
 * A property delegate that reads and writes one SharedPreferences key. It picks the typed getter
 * and putter from the runtime type of the default value. getValue and setValue branch the same
 * way, so reads return what writes stored as long as the key is always used with one type.
 */
package com.selritec.nat.common.data

import android.content.SharedPreferences
import kotlin.reflect.KProperty

/**
 * 对 Int、Float、Long、Boolean、String 进行存取时实际调用：
 * @see SharedPreferences.getInt().
 * @see SharedPreferences.getFloat().
 * @see SharedPreferences.getLong().
 * @see SharedPreferences.getBoolean().
 * @see SharedPreferences.getString().
 *
 * 注意，使用其中一种类型进行存取后，不能使用其它类型，否则会发生错误。
 */
open class SpDelegate<T> (private val sp: SharedPreferences, private val key: String, private val defaultValue: T) {

    @Suppress("Unchecked_Cast")
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // The default picks the branch: with a default of 0, getInt reads the key. A default of
        // any other type, such as a Double or null, matches no branch and throws.
        return when(defaultValue) {
            is Int -> sp.getInt(key, defaultValue)
            is Float -> sp.getFloat(key, defaultValue)
            is Long -> sp.getLong(key, defaultValue)
            is Boolean -> sp.getBoolean(key, defaultValue)
            is String -> sp.getString(key, defaultValue)
            else -> throw RuntimeException("SpDelegate parse type failed")
        } as T
    }

    @Suppress("Unchecked_Cast")
    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {

        // Kotlin's apply returns the editor, and the trailing Editor.apply() saves the change
        // asynchronously, so this returns before the value reaches disk.
        sp.edit().apply {
            when(defaultValue) {
                is Int -> putInt(key, value as Int)
                is Float -> putFloat(key, value as Float)
                is Long -> putLong(key, value as Long)
                is Boolean -> putBoolean(key, value as Boolean)
                is String -> putString(key, value as String)
                else -> throw RuntimeException("SpDelegate parse type failed")
            }
        }.apply()
    }
}
