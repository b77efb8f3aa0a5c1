// Stands in for the app backend's wire format: what the app's RequestParamInterceptor sends and
// what its DecryptResponseInterceptor / AesResponseBodyConverter read.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request: POST {line}{path}, body = AES/ECB/PKCS5Padding (key "YOUR_AES_KEY_16B", the key literal
 * of the app's AesSecurity) over the UTF-8 JSON object of the parameters, sent as
 * application/octet-stream; an empty body means no parameters; a plain JSON body is read as is.
 * "Authorization: Bearer {token}" names the session.
 * Response: the same AES over {"status":"y"|"n","code":int,"msg":string,"data":any}, sent as
 * application/octet-stream.
 */
public final class AppProtocol {
    public static final String KEY = "YOUR_AES_KEY_16B";

    private AppProtocol() {
    }

    public static byte[] encrypt(String json) {
        return cipher(Cipher.ENCRYPT_MODE, json.getBytes(StandardCharsets.UTF_8));
    }

    public static String decrypt(byte[] data) {
        return new String(cipher(Cipher.DECRYPT_MODE, data), StandardCharsets.UTF_8);
    }

    private static byte[] cipher(int mode, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("bad AES payload", e);
        }
    }

    static JsonObject decodeRequest(HttpExchange exchange, byte[] body) {
        if (body.length == 0) {
            return new JsonObject();
        }
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String json = type.startsWith("application/octet-stream")
                ? decrypt(body)
                : new String(body, StandardCharsets.UTF_8);
        return JsonParser.parseString(json).getAsJsonObject();
    }

    static String bearer(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        return header != null && header.startsWith("Bearer ") ? header.substring(7).trim() : "";
    }

    static JsonObject envelope(String status, int code, String msg, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        reply.add("data", data == null ? JsonNull.INSTANCE : data);
        return reply;
    }
}
