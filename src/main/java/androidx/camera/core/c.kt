package androidx.camera.core

/** 字符串拼接：同 Java 的 +，null 拼作 "null" */
object c {
    @JvmStatic
    fun a(a: String?, b: String?): String = a + b
}
