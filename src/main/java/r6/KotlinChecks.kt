package r6

import kotlin.jvm.internal.Intrinsics

object KotlinChecks {
    @JvmStatic
    fun checkNotNull(value: Any?) = Intrinsics.checkNotNull(value)

    @JvmStatic
    fun checkNotNullExpressionValue(value: Any?, expression: String) =
        Intrinsics.checkNotNullExpressionValue(value, expression)

    @JvmStatic
    fun checkNotNullParameter(value: Any?, name: String) = Intrinsics.checkNotNullParameter(value, name)
}
