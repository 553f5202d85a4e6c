package app.reflect

import kotlin.jvm.internal.ClassReference
import kotlin.reflect.KClass

/**
 * 用于获取封装类
 */
fun <T : Any> KClass<T>.javaObjectType(): Class<T> {
    val jClass = (this as ClassReference).jClass
    if (!jClass.isPrimitive) return jClass as Class<T>
    // Primitive classes map to their boxed types, e.g. Int::class gives java.lang.Integer instead
    // of int; non-primitives pass through unchanged.
    return when (jClass.name) {
        "boolean" -> java.lang.Boolean::class.java as Class<T>
        "char" -> java.lang.Character::class.java as Class<T>
        "byte" -> java.lang.Byte::class.java as Class<T>
        "short" -> java.lang.Short::class.java as Class<T>
        "int" -> java.lang.Integer::class.java as Class<T>
        "float" -> java.lang.Float::class.java as Class<T>
        "long" -> java.lang.Long::class.java as Class<T>
        "double" -> java.lang.Double::class.java as Class<T>
        "void" -> java.lang.Void::class.java as Class<T>
        else -> jClass as Class<T>
    }
}
