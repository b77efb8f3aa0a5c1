// Stands in for androidx.security:security-crypto's MasterKey (the library is not served by the
// registry here). Only the members the live SDK calls; no key is created.
package androidx.security.crypto

import android.content.Context

class MasterKey private constructor() {
    enum class KeyScheme { AES256_GCM }

    class Builder(context: Context) {
        fun setKeyScheme(scheme: KeyScheme): Builder = this

        fun build(): MasterKey = MasterKey()
    }
}
