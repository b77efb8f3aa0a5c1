// Stands in for the app backend's video-home endpoints: video blocks and search with filters and paging, tag
// homes, filter groups, rankings, movie lists (favourite, remove from an own list), follows and the user's
// video history / favourite / bought lists. Data comes from seed-video.json; actions change the state.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import stubs.server.StubServer.ApiError;
import stubs.server.StubServer.AppCall;

final class VideoEndpoints {
    private VideoEndpoints() {
    }

    /** Request keys that are not filters. */
    private static final Set<String> NOT_FILTERS = Set.of("page", "page_size", "position", "show_video_user", "ad_code",
            "code", "banner_style", "is_simple");

    static void register(StubServer server) {
        server.app("movie/home", true, VideoEndpoints::home);
        server.app("movie/search", true, VideoEndpoints::search);
        server.app("movie/homeTags", true, VideoEndpoints::homeTags);
        server.app("novel/blockHome", true, VideoEndpoints::homeTags);
        server.app("movie/filter", true, call -> {
            JsonObject filters = array(call, "filters").getAsJsonObject();
            return filters.has(call.str("position")) ? filters.get(call.str("position")) : filters.get("movie");
        });
        server.app("system/rankHome", true, call -> {
            JsonObject ranks = new JsonObject();
            ranks.add("list", array(call, "ranks").deepCopy());
            return ranks;
        });
        server.app("user/doFollow", true, VideoEndpoints::doFollow);
        server.app("movie/history", true, call -> page(call, watched(call)));
        server.app("movie/favorite", true, call -> page(call, mine(call, "_favorites")));
        server.app("movie/buyLogs", true, call -> page(call, mine(call, "_bought")));
        server.app("movieList/home", true, call -> call.state.seed.get("movie_list_home").deepCopy());
        server.app("movieList/search", true, VideoEndpoints::listSearch);
        server.app("movieList/detail", true, VideoEndpoints::listDetail);
        server.app("movieList/doFavorite", true, VideoEndpoints::listFavorite);
        server.app("movieList/removeMovie", true, VideoEndpoints::listRemove);
        server.app("movieList/favorite", true, call -> pageLists(call,
                list -> fans(list).contains(new JsonPrimitive(call.session.uid))));
        server.app("movieList/mine", true, call -> pageLists(call,
                list -> call.session.uid.equals(str(list, "_owner"))));
    }

    private static JsonElement array(AppCall call, String key) {
        return call.state.seed.get(key);
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** The blocks of a home tab (code), one page of five; each holds the first page of its videos. */
    private static JsonElement home(AppCall call) {
        List<JsonObject> blocks = new ArrayList<>();
        for (JsonElement element : call.state.seed.getAsJsonArray("blocks")) {
            JsonObject block = element.getAsJsonObject();
            if (call.str("code").isEmpty() || call.str("code").equals(str(block, "_code"))) {
                blocks.add(block);
            }
        }
        JsonArray page = new JsonArray();
        for (JsonObject block : slice(blocks, call.integer("page", 1), 5)) {
            JsonObject view = publicCopy(block);
            int size = block.get("page_size").getAsInt();
            JsonArray items = new JsonArray();
            slice(videos(call, v -> str(block, "id").equals(str(v, "_block"))), 1, size).forEach(v -> items.add(view(call, v)));
            view.add("items", items);
            view.addProperty("page", 1);
            page.add(view);
        }
        JsonObject data = new JsonObject();
        data.add("block", page);
        for (String key : new String[]{"banner", "menus", "buttons", "child_nav_items", "up"}) {
            data.add(key, new JsonArray());
        }
        return data;
    }

    /** A tag home (code): banner, tag tiles with their filters and the list tabs. */
    private static JsonElement homeTags(AppCall call) {
        JsonObject homes = call.state.seed.getAsJsonObject("home_tags");
        JsonObject data = homes.has(call.str("code")) ? homes.getAsJsonObject(call.str("code")).deepCopy() : new JsonObject();
        for (String key : new String[]{"block", "banner", "menus", "buttons", "child_nav_items", "up"}) {
            if (!data.has(key)) {
                data.add(key, new JsonArray());
            }
        }
        return data;
    }

    /** Videos of a position ("movie" when absent) matching every filter sent, a page at a time. */
    private static JsonElement search(AppCall call) {
        String position = call.str("position").isEmpty() ? "movie" : call.str("position");
        List<JsonObject> found = videos(call, video -> {
            if (!position.equals(str(video, "_position").isEmpty() ? "movie" : str(video, "_position"))) {
                return false;
            }
            for (Map.Entry<String, JsonElement> param : call.params.entrySet()) {
                String value = param.getValue().isJsonNull() ? "" : param.getValue().getAsString();
                if (!NOT_FILTERS.contains(param.getKey()) && !value.isEmpty() && !matches(video, param.getKey(), value)) {
                    return false;
                }
            }
            return true;
        });
        if ("hot".equals(call.str("sort"))) {
            found.sort(Comparator.comparingInt((JsonObject v) -> v.has("_plays") ? v.get("_plays").getAsInt() : 0).reversed());
        }
        return page(call, found);
    }

    private static boolean matches(JsonObject video, String key, String value) {
        switch (key) {
            case "keywords":
                return str(video, "name").contains(value);
            case "block_id":
                return value.equals(str(video, "_block"));
            case "tag":
                if (!video.has("tags") || !video.get("tags").isJsonArray()) {
                    return false;
                }
                for (JsonElement tag : video.getAsJsonArray("tags")) {
                    if (value.equals(str(tag.getAsJsonObject(), "tag_id"))) {
                        return true;
                    }
                }
                return false;
            case "sort":
                return true;
            default:
                return value.equals(str(video, "_" + key));
        }
    }

    private static List<JsonObject> videos(AppCall call, Predicate<JsonObject> filter) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : call.state.seed.getAsJsonArray("videos")) {
            if (filter.test(element.getAsJsonObject())) {
                found.add(element.getAsJsonObject());
            }
        }
        return found;
    }

    /** One page of videos as the app sees them. */
    private static JsonElement page(AppCall call, List<JsonObject> found) {
        JsonArray page = new JsonArray();
        for (JsonObject video : slice(found, call.integer("page", 1), call.integer("page_size", 6))) {
            page.add(view(call, video));
        }
        return page;
    }

    /** A video as lists show it: the uploader carries whether the caller follows them. */
    private static JsonObject view(AppCall call, JsonObject video) {
        JsonObject view = publicCopy(video);
        view.remove("lines"); // a video's lines come with its detail, behind the pay gate
        JsonObject user = call.state.users.get(str(video, "user_id"));
        if (user != null) {
            JsonObject owner = State.publicView(user);
            owner.addProperty("id", str(user, "uid"));
            owner.addProperty("is_follow", followsOf(call).contains(user.get("uid")));
            view.add("user", owner);
        }
        return view;
    }

    private static <T> List<T> slice(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + size));
    }

    private static JsonObject publicCopy(JsonObject object) {
        JsonObject view = new JsonObject();
        object.entrySet().stream().filter(e -> !e.getKey().startsWith("_"))
                .forEach(e -> view.add(e.getKey(), e.getValue().deepCopy()));
        return view;
    }

    private static List<JsonObject> mine(AppCall call, String key) {
        JsonArray ids = call.user().has(key) ? call.user().getAsJsonArray(key) : new JsonArray();
        return videos(call, video -> ids.contains(video.get("id")));
    }

    /** The videos movie/doHistory recorded for the caller, the last watched first. */
    private static List<JsonObject> watched(AppCall call) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject entry : call.state.history) {
            if (entry.get("uid").getAsString().equals(call.session.uid)) {
                found.addAll(0, videos(call, video -> video.get("id").equals(entry.get("id"))));
            }
        }
        return found;
    }

    private static JsonArray followsOf(AppCall call) {
        JsonObject user = call.user();
        if (!user.has("_follows")) {
            user.add("_follows", new JsonArray());
        }
        return user.getAsJsonArray("_follows");
    }

    /** Toggles the caller's follow of user id; status is whether they follow now. */
    private static JsonElement doFollow(AppCall call) throws ApiError {
        JsonObject target = call.state.users.get(call.str("id"));
        if (target == null) {
            throw new ApiError(1020, "用户不存在");
        }
        JsonArray follows = followsOf(call);
        boolean now = !follows.remove(target.get("uid"));
        if (now) {
            follows.add(target.get("uid"));
        }
        target.addProperty("fans_count", target.get("fans_count").getAsInt() + (now ? 1 : -1));
        JsonObject result = new JsonObject();
        result.addProperty("status", now);
        return result;
    }

    private static JsonObject movieList(AppCall call) throws ApiError {
        for (JsonElement element : call.state.seed.getAsJsonArray("movie_lists")) {
            if (call.str("id").equals(str(element.getAsJsonObject(), "id"))) {
                return element.getAsJsonObject();
            }
        }
        throw new ApiError(1021, "影单不存在");
    }

    private static JsonArray fans(JsonObject list) {
        if (!list.has("_fans")) {
            list.add("_fans", new JsonArray());
        }
        return list.getAsJsonArray("_fans");
    }

    private static JsonObject listView(AppCall call, JsonObject list) {
        JsonObject view = publicCopy(list);
        view.addProperty("is_favorite", fans(list).contains(new JsonPrimitive(call.session.uid)));
        return view;
    }

    private static JsonElement pageLists(AppCall call, Predicate<JsonObject> filter) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : call.state.seed.getAsJsonArray("movie_lists")) {
            if (filter.test(element.getAsJsonObject())) {
                found.add(element.getAsJsonObject());
            }
        }
        if ("hot".equals(call.str("sort"))) {
            found.sort(Comparator.comparingInt((JsonObject l) -> fans(l).size()).reversed());
        }
        JsonArray page = new JsonArray();
        slice(found, call.integer("page", 1), call.integer("page_size", 6)).forEach(list -> page.add(listView(call, list)));
        return page;
    }

    /** Movie lists of a tab's filter (tag), a page at a time. */
    private static JsonElement listSearch(AppCall call) {
        String tag = call.str("tag");
        return pageLists(call, list -> tag.isEmpty() || list.getAsJsonArray("tags").contains(new JsonPrimitive(tag)));
    }

    private static JsonElement listDetail(AppCall call) throws ApiError {
        JsonObject list = movieList(call);
        JsonObject view = listView(call, list);
        JsonArray ids = list.getAsJsonArray("_movie_ids");
        JsonArray related = new JsonArray();
        for (JsonElement id : ids) {
            videos(call, video -> video.get("id").equals(id)).forEach(video -> related.add(publicCopy(video)));
        }
        view.add("related", related);
        view.addProperty("click_txt", ids.size() + "部影片");
        return view;
    }

    private static JsonElement listFavorite(AppCall call) throws ApiError {
        JsonArray fans = fans(movieList(call));
        JsonPrimitive uid = new JsonPrimitive(call.session.uid);
        boolean now = !fans.remove(uid);
        if (now) {
            fans.add(uid);
        }
        JsonObject result = new JsonObject();
        result.addProperty("status", now);
        return result;
    }

    /** Only the list's owner removes videos (movie_ids, comma separated). */
    private static JsonElement listRemove(AppCall call) throws ApiError {
        JsonObject list = movieList(call);
        if (!call.session.uid.equals(str(list, "_owner"))) {
            throw new ApiError(1022, "只能编辑自己的影单");
        }
        List<String> remove = Arrays.asList(call.str("movie_ids").split(","));
        JsonArray kept = new JsonArray();
        list.getAsJsonArray("_movie_ids").forEach(id -> {
            if (!remove.contains(id.getAsString())) {
                kept.add(id);
            }
        });
        list.add("_movie_ids", kept);
        return new JsonObject();
    }
}
