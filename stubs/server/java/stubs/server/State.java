// Stands in for the backends' storage: the seed (stubserver/seed.json) loaded into memory, plus
// the sessions, captchas and logs made while the stub runs.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Entities are kept as the JSON objects the seed gives, so a change is a change of the object the
 * next answer is built from. Keys starting with "_" and "password" are server-side only. App calls
 * run under the State's lock; a raw handler that changes state takes it itself.
 */
public final class State {
    private static final long TOKEN_LIFETIME_SECONDS = 30L * 24 * 3600;

    public static final class Session {
        public final String token;
        public final String refreshToken;
        public final String uid;
        public final long expiresAt;
        /** True once the device passed the captcha or needed none. */
        public boolean verified;
        /** Channel locked by the first attribution; empty until then. */
        public String channel = "";

        Session(String token, String refreshToken, String uid, long expiresAt) {
            this.token = token;
            this.refreshToken = refreshToken;
            this.uid = uid;
            this.expiresAt = expiresAt;
        }
    }

    /** The seed with "${base}" and "${tls}" replaced by this server's URLs. */
    public final JsonObject seed;
    public final Map<String, JsonObject> users = new LinkedHashMap<>();
    public final Map<String, Session> sessions = new HashMap<>();
    /** captcha key -> answer. */
    public final Map<String, String> captchas = new LinkedHashMap<>();
    /** system/doLogs entries: uid, act, time. */
    public final List<JsonObject> logs = new ArrayList<>();
    /** movie/doHistory entries: uid, id, time, link_id; one per user and video. */
    public final List<JsonObject> history = new ArrayList<>();
    /** Uploaded files by id: the upload service's store. */
    public final Map<String, byte[]> uploads = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextUid = 20001;

    private State(JsonObject seed) {
        this.seed = seed;
        for (JsonElement user : seed.getAsJsonArray("users")) {
            users.put(user.getAsJsonObject().get("uid").getAsString(), user.getAsJsonObject());
        }
    }

    /** The screen areas' own seeds, merged into seed.json when present. */
    private static final String[] SEED_PARTS = {"shell", "video", "player", "comics", "posts", "mine", "sign"};

    static State load(String base, String tls) throws IOException {
        JsonObject seed = StubServer.parseObject(seedText("stubserver/seed.json", base, tls));
        for (String part : SEED_PARTS) {
            String name = "stubserver/seed-" + part + ".json";
            if (StubServer.class.getClassLoader().getResource(name) == null) {
                continue;
            }
            // An array under a key both files have is joined, an object gets the part's entries; any other value
            // of the part wins.
            for (Map.Entry<String, JsonElement> entry : StubServer.parseObject(seedText(name, base, tls)).entrySet()) {
                JsonElement present = seed.get(entry.getKey());
                if (present != null && present.isJsonArray() && entry.getValue().isJsonArray()) {
                    present.getAsJsonArray().addAll(entry.getValue().getAsJsonArray());
                } else if (present != null && present.isJsonObject() && entry.getValue().isJsonObject()) {
                    entry.getValue().getAsJsonObject().entrySet().forEach(e -> present.getAsJsonObject().add(e.getKey(), e.getValue()));
                } else {
                    seed.add(entry.getKey(), entry.getValue());
                }
            }
        }
        return new State(seed);
    }

    private static String seedText(String name, String base, String tls) throws IOException {
        return StubServer.resource(name).replace("${base}", base).replace("${tls}", tls);
    }

    /** The live session for a bearer token, or null. */
    public Session session(String token) {
        Session session = sessions.get(token);
        return session != null && session.expiresAt > System.currentTimeMillis() / 1000 ? session : null;
    }

    public Session newSession(String uid) {
        Session session = new Session("tk_" + randomHex(16), "rt_" + randomHex(16), uid,
                System.currentTimeMillis() / 1000 + TOKEN_LIFETIME_SECONDS);
        sessions.put(session.token, session);
        return session;
    }

    /** A new guest account built from the seed's guest template, with an invite code of its own. */
    public JsonObject newGuest() {
        JsonObject user = seed.getAsJsonObject("guest").deepCopy();
        String uid = String.valueOf(nextUid++);
        user.addProperty("uid", uid);
        user.addProperty("user_id", uid);
        user.addProperty("nickname", user.get("nickname").getAsString() + uid);
        user.addProperty("share_code", "U" + uid);
        users.put(uid, user);
        return user;
    }

    /** The user as the app sees it: without password and "_" keys. */
    public static JsonObject publicView(JsonObject user) {
        JsonObject view = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : user.entrySet()) {
            if (!entry.getKey().startsWith("_") && !entry.getKey().equals("password")) {
                view.add(entry.getKey(), entry.getValue().deepCopy());
            }
        }
        return view;
    }

    public String randomDigits(int count) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < count; i++) {
            digits.append(random.nextInt(10));
        }
        return digits.toString();
    }

    private String randomHex(int bytes) {
        byte[] value = new byte[bytes];
        random.nextBytes(value);
        return HexFormat.of().formatHex(value);
    }
}
