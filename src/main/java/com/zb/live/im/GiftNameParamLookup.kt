package com.zb.live.im

/** Looks up a parameter value, empty when it is missing. */
internal class GiftNameParamLookup(
    private val params: Map<String, String>,
) : (String) -> String {
    /**
     * A missing key and a key mapped to an empty string look the same.
     */
    override fun invoke(key: String): String = params[key].orEmpty()
}
