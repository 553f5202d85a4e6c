/*
 * Checks the javaObjectType() extension on KClass: each Kotlin primitive, and Void's primitive
 * type, must give its boxed Java class, while a non-primitive such as String comes back as the
 * same class.
 */
package app.reflect

import org.junit.Assert.assertEquals
import org.junit.Test

class JavaObjectTypesTest {

    @Test
    fun primitivesGiveTheirBoxedClassesAndOthersPassThrough() {
        val expected = mapOf(
            Boolean::class to "java.lang.Boolean", Char::class to "java.lang.Character",
            Byte::class to "java.lang.Byte", Short::class to "java.lang.Short",
            Int::class to "java.lang.Integer", Float::class to "java.lang.Float",
            Long::class to "java.lang.Long", Double::class to "java.lang.Double",
            Void.TYPE.kotlin to "java.lang.Void", String::class to "java.lang.String"
        )
        for ((kClass, name) in expected) {
            assertEquals(name, kClass.javaObjectType().name)
        }
    }
}
