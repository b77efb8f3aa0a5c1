// Stands in for the app backend's comics and novel endpoints: the comics home blocks, search and its filters,
// detail with chapters locked by coins or VIP, chapter content (page images, an audio file, a text
// file encrypted as the reader's NovelDownload expects), favourites, coin purchases and the
// captcha unlock of a detail that asks for verification.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import stubs.server.StubServer.ApiError;
import stubs.server.StubServer.AppCall;

/**
 * Serves the comics and novel routes of the stub backend from the shared seed JSON and the
 * per-user JSON objects. register hooks each route into the server and also puts the two
 * navigation lists into the seed's system object. Work and chapter lookups scan the seed by string
 * id, and unlocked decides each chapter's access from its pay_type, the user's _bought list and
 * is_vip. buy and unlock write to the user object, so later detail and chapter calls see the new
 * access, and readable records the last-read chapter and the reading history. Chapter replies
 * point at the raw routes on the request's Host, which serve the audio bytes and the AES-encrypted
 * chapter text.
 */
final class ComicsEndpoints {
    /** The key literal utils/NovelDownload decrypts chapter text with. */
    static final String NOVEL_KEY = "NOVEL_AES_KEY_16";

    private ComicsEndpoints() {
    }

    static void register(StubServer server) {
        // The discover tab's navigation rides in system/info.
        JsonObject seed = server.state().seed;
        // JsonObject.add stores the element itself, not a copy, so system and the seed's top level
        // share the same nav arrays and a change to one shows in both.
        seed.getAsJsonObject("system").add("comics_nav", seed.get("comics_nav"));
        seed.getAsJsonObject("system").add("cartoon_video_nav", seed.get("cartoon_video_nav"));
        server.app("comics/home", true, ComicsEndpoints::home);
        server.app("comics/search", true, ComicsEndpoints::search);
        server.app("comics/filter", true, call -> call.state.seed.get("comics_filter"));
        server.app("comics/detail", true, call -> detail(call, "comics"));
        server.app("novel/detail", true, call -> detail(call, "novels"));
        server.app("comics/chapterDetail", true, ComicsEndpoints::comicsChapter);
        server.app("novel/chapterDetail", true, ComicsEndpoints::novelChapter);
        server.app("comics/doFavorite", true, call -> favorite(call, "comics"));
        server.app("novel/doFavorite", true, call -> favorite(call, "novels"));
        server.app("comics/doBuy", true, call -> buy(call, "comics"));
        server.app("novel/doBuy", true, call -> buy(call, "novels"));
        server.app("comics/favorite", true, call -> mine(call, "comics", true));
        server.app("novel/favorite", true, call -> mine(call, "novels", true));
        server.app("comics/buyLogs", true, call -> mine(call, "comics", false));
        server.app("novel/buyLogs", true, call -> mine(call, "novels", false));
        server.app("system/unlock", true, ComicsEndpoints::unlock);
        server.raw("/novel/audio/", ComicsEndpoints::audio);
        server.raw("/novel/text/", ComicsEndpoints::text);
    }

    /** The comics home: buttons, then its blocks with their comics. */
    private static JsonElement home(AppCall call) {
        // Works on a deep copy because the "block" entry is replaced below; writing into the seed
        // would lose the block ids for the next call.
        JsonObject home = call.state.seed.getAsJsonObject("comics_home").deepCopy();
        JsonArray blocks = new JsonArray();
        // All blocks come on the first page; later pages are empty.
        for (JsonElement element : call.integer("page", 1) > 1 ? new JsonArray() : home.getAsJsonArray("block")) {
            JsonObject block = element.getAsJsonObject();
            JsonArray list = new JsonArray();
            for (JsonElement id : block.getAsJsonArray("ids")) {
                // Every id in a block must name a seeded comic: an unknown id makes work() return
                // null and item() then fails on it.
                list.add(item(work(call.state, "comics", id.getAsString())));
            }
            JsonObject out = new JsonObject();
            out.add("id", block.get("id"));
            out.add("title", block.get("name"));
            out.addProperty("style", "comics");
            out.add("items", list);
            blocks.add(out);
        }
        home.add("block", blocks);
        return home;
    }

    /**
     * keywords matches the title; cate (the home buttons' filter) keeps the comics whose chapters are
     * all free for "free", else those listed under it in their "cates"; page counts from 1, 10 a page.
     */
    private static JsonElement search(AppCall call) {
        String keyword = call.str("keywords");
        String cate = call.str("cate");
        int page = Math.max(1, call.integer("page", 1));
        JsonArray all = new JsonArray();
        for (JsonElement element : call.state.seed.getAsJsonArray("comics")) {
            JsonObject work = element.getAsJsonObject();
            // inCate starts true for "free" and is narrowed by the loop below; for any other
            // non-empty cate it is decided here by the work's "cates" array.
            boolean inCate = cate.isEmpty() || cate.equals("free")
                    || work.has("cates") && work.getAsJsonArray("cates").contains(new JsonPrimitive(cate));
            // Only "free" loops over the chapters: one non-free chapter clears inCate, so a work
            // with chapters free, money, free is left out.
            for (JsonElement chapter : cate.equals("free") ? work.getAsJsonArray("chapters") : new JsonArray()) {
                inCate &= chapter.getAsJsonObject().get("pay_type").getAsString().equals("free");
            }
            // An empty keyword matches every title, since contains("") is true.
            if (inCate && work.get("title").getAsString().contains(keyword)) {
                all.add(item(work));
            }
        }
        JsonArray list = new JsonArray();
        // Pages are 10 wide and clamped to the result size: with 23 hits, page 3 gives indices 20
        // to 22 and page 4 gives nothing; page 0 or below was raised to 1.
        for (int i = (page - 1) * 10; i < Math.min(all.size(), page * 10); i++) {
            list.add(all.get(i));
        }
        return list;
    }

    private static JsonObject item(JsonObject work) {
        JsonObject item = new JsonObject();
        item.add("id", work.get("id"));
        item.add("name", work.get("title"));
        item.add("cover", work.get("cover"));
        item.addProperty("type", "comics");
        return item;
    }

    /**
     * Linear scan of the seed array named by kind, matching the id as a string; null when no work
     * has it, which detail and favorite turn into error 1004.
     */
    private static JsonObject work(State state, String kind, String id) {
        for (JsonElement work : state.seed.getAsJsonArray(kind)) {
            if (work.getAsJsonObject().get("id").getAsString().equals(id)) {
                return work.getAsJsonObject();
            }
        }
        return null;
    }

    /** The work and the chapter with the given chapter id, or null. */
    private static JsonObject[] chapter(State state, String kind, String chapterId) {
        // Searches the chapters of every work of the kind and returns the first match as {work,
        // chapter}, so chapter ids need to be unique within a kind.
        for (JsonElement work : state.seed.getAsJsonArray(kind)) {
            for (JsonElement chapter : work.getAsJsonObject().getAsJsonArray("chapters")) {
                if (chapter.getAsJsonObject().get("id").getAsString().equals(chapterId)) {
                    return new JsonObject[]{work.getAsJsonObject(), chapter.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    /**
     * Creates the list on the user object when absent, so even read-only calls such as detail
     * leave an empty list behind on the user.
     */
    private static JsonArray userList(JsonObject user, String key) {
        if (!user.has(key)) {
            user.add(key, new JsonArray());
        }
        return user.getAsJsonArray(key);
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement element : array) {
            if (element.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** Free chapters are open to all, coin chapters once bought, VIP chapters to VIP users. */
    static boolean unlocked(JsonObject user, JsonObject chapter) {
        // "money" chapters need the id in _bought, "vip" ones need the user's is_vip (which must
        // then be present), and any other pay_type, such as "free", is open.
        String payType = chapter.get("pay_type").getAsString();
        if (payType.equals("money")) {
            // _bought is one list shared by comic and novel chapters.
            return contains(userList(user, "_bought"), chapter.get("id").getAsString());
        }
        if (payType.equals("vip")) {
            return user.get("is_vip").getAsBoolean();
        }
        return true;
    }

    private static JsonElement detail(AppCall call, String kind) throws ApiError {
        JsonObject work = work(call.state, kind, call.str("id"));
        if (work == null) {
            throw new ApiError(1004, "内容不存在");
        }
        JsonObject user = call.user();
        // The reply is a copy whose chapters are replaced by per-user summaries, so the seed keeps
        // its full chapter data (pages, text) for the chapter routes.
        JsonObject detail = work.deepCopy();
        JsonArray chapters = new JsonArray();
        for (JsonElement element : work.getAsJsonArray("chapters")) {
            JsonObject chapter = element.getAsJsonObject();
            JsonObject out = new JsonObject();
            out.add("id", chapter.get("id"));
            out.add("name", chapter.get("name"));
            out.add("pay_type", chapter.get("pay_type"));
            out.add("price", chapter.get("price"));
            out.addProperty("is_unlocked", unlocked(user, chapter));
            chapters.add(out);
        }
        detail.add("chapters", chapters);
        String id = work.get("id").getAsString();
        JsonObject lastRead = user.has("_last_read") ? user.getAsJsonObject("_last_read") : new JsonObject();
        // Without a last-read entry the first chapter is offered, which expects the work to have
        // at least one chapter.
        detail.add("chapter_id", lastRead.has(id) ? lastRead.get(id) : chapters.get(0).getAsJsonObject().get("id"));
        detail.addProperty("is_favorite", contains(userList(user, "_fav_" + kind), id));
        // Once unlock() has set _unlocked, the work's verify_type is dropped from the reply, so
        // details stop asking the user for the captcha.
        if (user.has("_unlocked")) {
            detail.remove("verify_type");
        }
        detail.addProperty("vip_message", "开通VIP即可观看本章。");
        return detail;
    }

    /** A locked chapter is refused; a read chapter becomes the work's current one, its work first in the reader's history. */
    private static JsonObject[] readable(AppCall call, String kind) throws ApiError {
        JsonObject[] found = chapter(call.state, kind, call.str("id"));
        if (found == null) {
            throw new ApiError(1004, "章节不存在");
        }
        JsonObject user = call.user();
        // The lock is checked before anything is recorded, so a refused chapter neither becomes
        // the last-read chapter nor enters the history.
        if (!unlocked(user, found[1])) {
            throw new ApiError(2001, "请先解锁本章");
        }
        if (!user.has("_last_read")) {
            user.add("_last_read", new JsonObject());
        }
        // Keyed by work id, this is what detail reads back as chapter_id.
        user.getAsJsonObject("_last_read").add(found[0].get("id").getAsString(), found[1].get("id"));
        JsonArray history = MineEndpoints.rows(call, kind.equals("comics") ? "comics/history" : "novel/history");
        // asList() is a live view of the array that MineEndpoints.rows returned, so the removal
        // and the insert at index 0 change the stored history; each work stays once, the latest
        // read first.
        history.asList().removeIf(row -> row.getAsJsonObject().get("id").equals(found[0].get("id")));
        history.asList().add(0, item(found[0]));
        return found;
    }

    private static JsonElement comicsChapter(AppCall call) throws ApiError {
        JsonObject[] found = readable(call, "comics");
        JsonObject chapter = found[1];
        String id = chapter.get("id").getAsString();
        // Image URLs are built from the request's Host header, so they point back at whichever
        // address the client used.
        String base = "http://" + call.exchange.getRequestHeaders().getFirst("Host");
        JsonArray content = new JsonArray();
        // For chapter id "c7" with pages 3 this yields /img/page_c7_1.png, _2.png and _3.png.
        for (int i = 1; i <= chapter.get("pages").getAsInt(); i++) {
            JsonObject image = new JsonObject();
            image.addProperty("url", base + "/img/page_" + id + "_" + i + ".png");
            content.add(image);
        }
        JsonObject detail = new JsonObject();
        detail.add("id", chapter.get("id"));
        detail.add("name", chapter.get("name"));
        detail.add("img", found[0].get("cover"));
        detail.add("content", content);
        JsonObject item = new JsonObject();
        item.add("id", chapter.get("id"));
        item.add("name", chapter.get("name"));
        item.add("pay_type", chapter.get("pay_type"));
        // Always true here because readable() has already refused locked chapters.
        item.addProperty("is_unlocked", true);
        item.add("detail", detail);
        return item;
    }

    /** Audio novels answer the chapter's audio file URL, text novels the URL of its encrypted text. */
    private static JsonElement novelChapter(AppCall call) throws ApiError {
        JsonObject[] found = readable(call, "novels");
        JsonObject work = found[0];
        JsonObject chapter = found[1];
        String id = chapter.get("id").getAsString();
        String base = "http://" + call.exchange.getRequestHeaders().getFirst("Host");
        // An audio work gets url = /novel/audio/{id}.mp3 and an empty content; any other
        // media_type gets an empty url and content = /novel/text/{id}, which text() serves.
        boolean audio = "audio".equals(work.get("media_type").getAsString());
        JsonObject detail = new JsonObject();
        detail.add("image", work.get("cover"));
        detail.add("name", chapter.get("name"));
        detail.addProperty("url", audio ? base + "/novel/audio/" + id + ".mp3" : "");
        JsonObject text = new JsonObject();
        text.add("title", chapter.get("name"));
        text.addProperty("content", audio ? "" : base + "/novel/text/" + id);
        JsonObject item = new JsonObject();
        item.add("name", work.get("title"));
        item.add("detail", detail);
        item.add("chapter", text);
        return item;
    }

    private static JsonElement favorite(AppCall call, String kind) throws ApiError {
        String id = call.str("id");
        if (work(call.state, kind, id) == null) {
            throw new ApiError(1004, "内容不存在");
        }
        JsonArray favorites = userList(call.user(), "_fav_" + kind);
        // Toggles: an absent id is added and reported as status true, a present one is removed and
        // reported as false.
        boolean now = !contains(favorites, id);
        if (now) {
            favorites.add(id);
        } else {
            for (int i = 0; i < favorites.size(); i++) {
                if (favorites.get(i).getAsString().equals(id)) {
                    // Removing the first match is enough, because an id is only added when it is
                    // not yet in the list.
                    favorites.remove(i);
                    break;
                }
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("status", now);
        return result;
    }

    /** Mine's lists: the works the user favourited, or those with a chapter the user bought; all on page 1. */
    private static JsonElement mine(AppCall call, String kind, boolean favorites) {
        JsonObject user = call.user();
        JsonArray list = new JsonArray();
        // Every match comes on page 1; later pages are empty.
        for (JsonElement element : call.integer("page", 1) > 1 ? new JsonArray() : call.state.seed.getAsJsonArray(kind)) {
            JsonObject work = element.getAsJsonObject();
            boolean in = favorites && contains(userList(user, "_fav_" + kind), work.get("id").getAsString());
            for (JsonElement chapter : work.getAsJsonArray("chapters")) {
                in |= !favorites && contains(userList(user, "_bought"), chapter.getAsJsonObject().get("id").getAsString());
            }
            if (in) {
                list.add(item(work));
            }
        }
        return list;
    }

    /** Coin chapters only; the price comes off the user's balance, refused when it is short. */
    private static JsonElement buy(AppCall call, String kind) throws ApiError {
        JsonObject[] found = chapter(call.state, kind, call.str("id"));
        // A missing chapter and a chapter that is not "money" both give the same error 1004.
        if (found == null || !"money".equals(found[1].get("pay_type").getAsString())) {
            throw new ApiError(1004, "章节不可购买");
        }
        JsonObject user = call.user();
        JsonArray bought = userList(user, "_bought");
        String id = found[1].get("id").getAsString();
        // Buying an owned chapter again charges nothing and still answers status true.
        if (!contains(bought, id)) {
            int price = found[1].get("price").getAsInt();
            int balance = user.get("balance").getAsInt();
            // With balance 50 and price 30 the balance becomes 20; with balance 20 the purchase
            // fails with 3001 and nothing is recorded.
            if (balance < price) {
                throw new ApiError(3001, "金币不足");
            }
            user.addProperty("balance", balance - price);
            bought.add(id);
        }
        JsonObject result = new JsonObject();
        result.addProperty("status", true);
        return result;
    }

    /** VerifyDialog's unlock mode: the answer to a system/captcha key lifts the user's verification. */
    private static JsonElement unlock(AppCall call) throws ApiError {
        String key = call.str("key");
        String answer = call.state.captchas.get(key);
        // An unknown or already used key gives a null answer and fails; the comparison ignores
        // case.
        if (answer == null || !answer.equalsIgnoreCase(call.str("value"))) {
            throw new ApiError(1002, "验证码错误");
        }
        // A key answers only once; a wrong answer leaves it in place for another try.
        call.state.captchas.remove(key);
        call.user().addProperty("_unlocked", true);
        JsonObject result = new JsonObject();
        result.addProperty("status", true);
        return result;
    }

    /** A few bytes stand for the chapter's audio; the tests give the player its length. */
    private static void audio(HttpExchange exchange, State state) throws IOException {
        // Sends 1024 zero bytes whatever the path asks for, without reading state.
        StubServer.send(exchange, 200, "audio/mpeg", new byte[1024]);
    }

    private static void text(HttpExchange exchange, State state) throws IOException {
        // The chapter id is everything after the prefix, e.g. /novel/text/n3 gives "n3".
        String id = exchange.getRequestURI().getPath().substring("/novel/text/".length());
        JsonObject[] found;
        // The lookup holds the state's monitor while it scans the seed that the other handlers
        // also read and write.
        synchronized (state) {
            found = chapter(state, "novels", id);
        }
        if (found == null) {
            // An unknown chapter id gets a 404 with an empty body.
            StubServer.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(NOVEL_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            // The chapter's plain "text" field is encrypted with AES/ECB/PKCS5Padding under
            // NOVEL_KEY, the form the reader decrypts.
            byte[] body = cipher.doFinal(found[1].get("text").getAsString().getBytes(StandardCharsets.UTF_8));
            StubServer.send(exchange, 200, "application/octet-stream", body);
        } catch (Exception e) {
            // Cipher failures leave as IOException, the only checked exception this raw handler
            // declares.
            throw new IOException(e);
        }
    }
}
