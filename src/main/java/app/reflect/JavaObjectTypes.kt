/*
 * Maps a Kotlin class to its boxed Java class. Non-primitive classes pass through unchanged, while
 * each primitive Java class is matched by name to its wrapper, so int becomes Integer. The cast to
 * ClassReference means only class references built by Kotlin are accepted.
 */
package app.reflect

import kotlin.jvm.internal.ClassReference
import kotlin.reflect.KClass

/**
 * 用于获取封装类
 */
fun <T : Any> KClass<T>.javaObjectType(): Class<T> {
    val jClass = (this as ClassReference).jClass
    if (!jClass.isPrimitive) return jClass as Class<T>
    return when (jClass.name) {
        "boolean" -> Boolean::class.javaObjectType as Class<T>
        "char" -> Char::class.javaObjectType as Class<T>
        "byte" -> Byte::class.javaObjectType as Class<T>
        "short" -> Short::class.javaObjectType as Class<T>
        "int" -> Int::class.javaObjectType as Class<T>
        "float" -> Float::class.javaObjectType as Class<T>
        "long" -> Long::class.javaObjectType as Class<T>
        "double" -> Double::class.javaObjectType as Class<T>
        "void" -> Void::class.java as Class<T>
        else -> jClass as Class<T>
    }
}
