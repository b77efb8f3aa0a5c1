/*
 * Sends every API call through one Retrofit service, which is rebuilt on demand when its weak
 * reference has been cleared or collected. Calls to "system/info" add device details and channel
 * attribution fields before sending, then acceptSystemInfo parses the reply. acceptSystemInfo
 * reconciles the shared ChannelAttribution state under its lock and, when the reply is accepted,
 * stores the token and system info and completes the initialization gate. Other paths, except
 * captcha and ping, call awaitReady on that gate first. post wraps request and decodes each body
 * into the caller's reified type.
 */
package com.media.blued_app.net

import android.os.Build
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.media.blued_app.GlobalData
import com.media.blued_app.attribution.AttributionAck
import com.media.blued_app.attribution.AttributionStatus
import com.media.blued_app.attribution.ChannelAttribution
import com.media.blued_app.attribution.InitializationGate
import com.media.blued_app.entity.SystemInfo
import com.media.blued_app.ext.toRequestMap
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.blued_app.net.interceptor.DecryptResponseInterceptor
import com.media.blued_app.net.interceptor.HeaderInterceptor
import com.media.blued_app.net.interceptor.RequestParamInterceptor
import com.media.blued_app.net.service.ServiceApi
import com.media.common.base.Configs
import com.media.common.base.converter.FlowCallAdapterFactory
import com.media.common.base.net.NetFactory
import com.media.common.base.util.AesSecurity
import com.media.common.base.util.NetWorkUtils
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.ref.WeakReference

object RequestRepository {

    /**
     * 100 * 1024 * 1024 bytes, which is 104,857,600, passed as the client's cache size.
     */
    private const val CACHE_SIZE = 100 * 1024 * 1024L
    private const val TIME_OUT = 30L

    /**
     * Because the reference is weak, the service can be garbage collected when nothing else holds
     * it, and getService then builds a new client and Retrofit instance.
     */
    private var serviceWeak: WeakReference<ServiceApi>? = null
    /**
     * The scope pairs SupervisorJob with Dispatchers.IO, so a failing child coroutine launched in
     * it does not cancel its siblings.
     */
    private val initialization =
        InitializationGate<ByteArray>(CoroutineScope(SupervisorJob() + Dispatchers.IO))

    fun getService(): ServiceApi {
        serviceWeak?.get()?.let { return it }
        val client = NetWorkUtils.createOkHttpClient(
            CACHE_SIZE,
            TIME_OUT,
            listOf(
                HeaderInterceptor(),
                RequestParamInterceptor()
            ),
            listOf(
                DecryptResponseInterceptor()
            )
        )
        // The base URL is read only while building, so a changed availableLinks.baseUrl is used
        // only after resetService or after the cached service is collected.
        val retrofit = NetWorkUtils.createRetrofit(
            NetFactory.config.availableLinks.baseUrl,
            FlowCallAdapterFactory(),
            GsonConverterFactory.create(),
            client
        )
        val service = retrofit.create(ServiceApi::class.java)
        serviceWeak = WeakReference(service)
        return service
    }

    private suspend fun acceptSystemInfo(bytes: ByteArray) {
        // 明文解析失败时按加密内容解密
        val jsonElement = runCatching {
            JsonParser.parseString(String(bytes)).asJsonObject
        }.getOrElse {
            JsonParser.parseString(
                String(AesSecurity.decrypt("AES_KEY_PLACEHOLDER", bytes))
            ).asJsonObject
        }
        // A reply whose status is "n" or whose data is not an object returns here, leaving the
        // attribution state and the gate untouched.
        val systemInfo = jsonElement.systemInfoData() ?: return
        // An explicit JSON null counts the same as a missing "attribution" block.
        val declaredAttribution = systemInfo.get("attribution")?.takeUnless { it is JsonNull }
            ?.let { Configs.gson().fromJson(it, AttributionAck::class.java) }
        val systemData = Configs.gson().fromJson(systemInfo, SystemInfo::class.java)
        val declaredChannel = systemData.token?.getTokenValue()
        val attribution = ChannelAttribution.contextLazy.value
        // This locks the same object that request locks when it reads the channel fields, so reads
        // never see a half-updated state.
        val currentState = synchronized(attribution) {
            val server = declaredAttribution
            // With no server block, a token value of " ch01 " gives "ch01". A server block with
            // status "attributed", locked true and channel "x" gives "x". Every other server block
            // gives "".
            val channel = when {
                server == null -> declaredChannel?.trim().orEmpty()
                server.status == "attributed" && server.locked ->
                    server.channel?.trim().orEmpty()
                else -> ""
            }
            // An unrecognised server status string gives null, which a later branch treats as
            // unknown.
            val status = when {
                server != null -> AttributionStatus.values().firstOrNull { it.name == server.status }
                channel.isNotEmpty() -> AttributionStatus.attributed
                else -> AttributionStatus.unresolved
            }
            // Of the previous diagnostics, only "attribution_package_invalid" is carried over, and
            // only when no branch below matches.
            val inheritedDiagnostic = attribution.state.diagnostic
                .takeIf { it == "attribution_package_invalid" }
                .orEmpty()
            // The first matching branch wins. For example, a locked ack with an empty channel
            // reports "attribution_ack_invalid" even if its trace_id also differs.
            val diagnostic = when {
                server?.locked == true && channel.isEmpty() -> "attribution_ack_invalid"
                server?.let {
                    it.status == "attributed" && !it.locked
                } == true -> "attribution_ack_invalid"
                server != null && status == null -> "attribution_status_unknown"
                channel.isNotEmpty() &&
                    attribution.state.candidate.isNotEmpty() &&
                    channel != attribution.state.candidate -> "attribution_conflict"
                attribution.state.candidate.isNotEmpty() &&
                    status == AttributionStatus.unresolved -> "attribution_unresolved"
                status == AttributionStatus.invalid -> "attribution_invalid"
                server != null &&
                    !server.trace_id.isNullOrEmpty() &&
                    server.trace_id != attribution.state.traceId -> "attribution_trace_mismatch"
                else -> inheritedDiagnostic
            }
            // An empty new channel keeps the earlier confirmed channel. Once locked is true it
            // stays true, because it is ORed with the old value.
            val confirmed = channel.ifEmpty { attribution.state.confirmedChannel }
            val locked = channel.isNotEmpty() || attribution.state.locked
            // Example: a server status of "attributed" with locked false gives channel "" and
            // status attributed, so the result is pending unless the state was already locked. An
            // unknown status string keeps the previous status.
            val finalStatus = when {
                channel.isNotEmpty() || attribution.state.locked -> AttributionStatus.attributed
                status == AttributionStatus.attributed -> AttributionStatus.pending
                status == null -> attribution.state.status
                else -> status
            }
            attribution.state = attribution.state.copy(
                confirmedChannel = confirmed,
                locked = locked,
                status = finalStatus,
                diagnostic = diagnostic
            )
            // The new state is persisted while the lock is still held.
            attribution.saveAction(attribution.state)
            attribution.state
        }
        if (currentState.diagnostic.isNotEmpty()) Log.println(
            Log.WARN,
            "ChannelAttribution",
            "${currentState.diagnostic} " +
                "version=1.1.4 " +
                "candidate=${currentState.candidate} " +
                "confirmed=${currentState.confirmedChannel} " +
                "status=${currentState.status} " +
                "trace=${currentState.traceId}"
        )
        // The confirmed channel is set on the token before GlobalData stores that token below.
        if (currentState.locked) {
            systemData.token?.setConfirmedChannel(currentState.confirmedChannel)
        }

        // 状态为y且系统数据可用、已验证时，渠道名称不为空则保存
        // 判断系统数据是否验证成功
        if (jsonElement.get("status")
                ?.asString == "y" && systemData.canUse && systemData.isVerify
        ) {
            // 如果渠道名称不为空
            if (systemData.token?.channelName?.isNotEmpty() == true) {
                // 保存token
                GlobalData.setStoredToken(systemData.token)
                // 保存系统信息
                GlobalData.setSystemInfo(systemData)
                // This is the only place in this code that completes ready.
                initialization.ready.complete(Unit)
            }
        }
    }

    fun isInitialized(): Boolean = initialization.ready.isCompleted

    suspend fun ping(baseUrl: String): ResponseBody {
        val real = if (!baseUrl.endsWith("/"))
            "$baseUrl/"
        else baseUrl
        val url = "${real}ping/index"
        return getService().ping(url)!!
    }

    fun request(path: String, params: Map<String, Any?>): Flow<ResponseBody> = flow {
        if (path == "system/info") {
            val captchaKey = params["captcha_key"]?.toString().orEmpty()
            val captchaCode = params["captcha_value"]?.toString().orEmpty()
            // The fingerprint is empty only when both values are missing or empty. Key "k1" with
            // code "42" gives "k1:42", and key "k1" alone gives "k1:".
            val captchaFingerprint = if (captchaKey.isEmpty() && captchaCode.isEmpty()) {
                ""
            } else {
                "$captchaKey:$captchaCode"
            }
            // The block reads the body once into bytes and returns them. The bytes are wrapped in
            // a fresh ResponseBody because the original one can be consumed only once and is
            // closed by use.
            val responseBytes = initialization.run(captchaFingerprint) {
                // Copying the map keeps the caller's params unchanged.
                val requestMap = HashMap(params)
                val deviceInfo = HashMap<String, String>()
                deviceInfo["version.sdkInt"] = "" + Build.VERSION.SDK_INT
                deviceInfo["version.release"] = "" + Build.VERSION.RELEASE
                deviceInfo["version.codename"] = "" + Build.VERSION.CODENAME
                deviceInfo["board"] = "" + Build.BOARD
                deviceInfo["bootloader"] = "" + Build.BOOTLOADER
                deviceInfo["brand"] = "" + Build.BRAND
                deviceInfo["device"] = "" + Build.DEVICE
                deviceInfo["display"] = "" + Build.DISPLAY
                val build = Build.FINGERPRINT
                val hardware = Build.HARDWARE
                val model = Build.MODEL
                val manufacturer = Build.MANUFACTURER
                val product = Build.PRODUCT
                // && binds tighter than ||, so "generic" must begin both BRAND and DEVICE to
                // count, while each other check counts on its own.
                val isEmulator = Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic") ||
                        build.startsWith("generic") ||
                        build.startsWith("unknown") ||
                        hardware.contains("goldfish") ||
                        hardware.contains("ranchu") ||

                        model.contains("google_sdk") ||
                        model.contains("Emulator") ||
                        model.contains("Android SDK built for x86") ||
                        manufacturer.contains("Genymotion") ||

                        product.contains("sdk_google") ||
                        product.contains("google_sdk") ||
                        product.contains("sdk") ||
                        product.contains("sdk_x86") ||
                        product.contains("vbox86p") ||
                        product.contains("emulator") ||
                        product.contains("simulator")
                // Sent as the string "true" or "false".
                deviceInfo["isPhysicalDevice"] = "" + (!isEmulator)
                deviceInfo["id"] = "" + Build.ID
                deviceInfo["hardware"] = "" + Build.HARDWARE
                deviceInfo["product"] = "" + Build.PRODUCT
                deviceInfo["model"] = "" + Build.MODEL
                deviceInfo["manufacturer"] = "" + Build.MANUFACTURER
                deviceInfo["host"] = "" + Build.HOST

                // The whole device map is sent as a single JSON string field.
                requestMap["device_info"] = Gson().toJson(deviceInfo) ?: ""
                requestMap["app_code"] = NetFactory.config.getCode()
                requestMap["app_menu_protocol"] = 2

                val attribution = ChannelAttribution.contextLazy.value
                val attributionFields = synchronized(attribution) {
                    mapOf(
                        "channel_code" to if (attribution.state.locked) {
                            attribution.state.confirmedChannel
                        } else {
                            attribution.state.candidate
                        },
                        "attribution_trace_id" to attribution.state.traceId
                    )
                }
                requestMap.putAll(attributionFields)
                // first() takes the single body that the service's Flow emits.
                val responseBody = getService().request(path, toRequestMap(requestMap)).first()
                val bytes = responseBody.use { it.bytes() }
                acceptSystemInfo(bytes)
                bytes
            }
            emit(responseBytes.toResponseBody())
        } else {
            // Only these two paths and system/info skip awaitReady; every other path calls it
            // before sending.
            if (path != "system/captcha" && path != "ping/index") {
                initialization.awaitReady()
            }
            emit(getService().request(path, toRequestMap(params)).first())
        }
    }

    /**
     * Clearing the reference makes the next getService call build a new client with the current
     * base URL.
     */
    fun resetService() {
        serviceWeak = null
    }

    /**
     * Null values are dropped, so post<Foo>("a", "x" to 1, "y" to null) sends only x.
     */
    inline fun <reified T> post(path: String, vararg pairs: Pair<String, Any?>): Flow<T> {
        val paramsMap = HashMap<String, Any>().apply {
            pairs.forEach { (key, value) -> if (value != null) this[key] = value }
        }
        return post(path, paramsMap)
    }

    /**
     * typeOf<T>() keeps generic arguments, so a type such as List<Foo> reaches the Gson adapter
     * with its element type intact.
     */
    @OptIn(ExperimentalStdlibApi::class)
    inline fun <reified T> post(path: String, params: HashMap<String, Any> = hashMapOf()): Flow<T> {
        return request(path, params).map { body ->
            val gson = Configs.gson
            @Suppress("UNCHECKED_CAST")
            val type = TypeToken.get(typeOf<T>().javaType) as TypeToken<T>
            // The protocol answers in the envelope, so data is read through the converter.
            AesResponseBodyConverter(gson.getAdapter(type), type.type).convert(body) as T
        }
    }
}

/**
 * Returns the "data" object unless status is "n". A missing status counts as accepted, so
 * {"data":{...}} returns the object, while {"status":"y","data":[...]} returns null.
 */
fun JsonObject.systemInfoData(): JsonObject? {
    val isRight = this["status"]?.asString != "n"
    if (isRight) {
        val data = this["data"]
        return if (data is JsonObject) {
            data.asJsonObject
        } else {
            null
        }
    }
    return null
}
