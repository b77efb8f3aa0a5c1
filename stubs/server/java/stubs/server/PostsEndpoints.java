// Stands in for the app backend's square (posts), creators, apps block and AI endpoints: the post feed with
// likes and paid posts bought with coins, comments, tags, creators, the apps home, AI chat, AI templates and the
// user's AI jobs. Answers come from seed-posts.json; a user's likes and purchases are kept on the user ("_" keys),
// follows under "_follows" as the video stub's user/doFollow keeps them.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubs.server.StubServer.ApiError;
import stubs.server.StubServer.AppCall;

final class PostsEndpoints {
    private static final int PAGE_SIZE = 10;
    private static final java.util.List<String> POST_TYPES = java.util.List.of("post", "image", "ai", "bt", "game");

    private PostsEndpoints() {
    }

    static void register(StubServer server) {
        server.app("post/search", true, PostsEndpoints::search);
        server.app("post/detail", true, call -> postView(call, post(call, call.str("id"))));
        server.app("post/doLove", true, call -> toggle(call, "_post_loves", post(call, call.str("id"))));
        server.app("post/doBuy", true, PostsEndpoints::buy);
        server.app("post/buyLogs", true, call -> {
            JsonArray bought = new JsonArray();
            for (JsonElement post : call.state.seed.getAsJsonArray("posts")) {
                if (has(call.user(), "_bought", post.getAsJsonObject().get("id").getAsString())) {
                    bought.add(postView(call, post.getAsJsonObject()));
                }
            }
            return page(call, bought);
        });
        server.app("post/categories", true, call -> call.state.seed.getAsJsonArray("post_categories").deepCopy());
        server.app("post/filter", true, call -> call.state.seed.getAsJsonArray("post_filters").deepCopy());
        // One comment list for every kind: posts' comments here, the videos' and comics' from the player stub
        server.app("comment/logs", true, call -> POST_TYPES.contains(call.str("type")) ? comments(call) : PlayerEndpoints.comments(call));
        server.app("comment/doLove", true, call -> toggle(call, "_comment_loves", find(call, "post_comments", call.str("id"))));
        server.app("user/doSearchUp", true, call -> page(call, creators(call, "up")));
        server.app("user/doSearchUpByGroup", true, PostsEndpoints::creatorGroups);
        server.app("app/appHome", true, call -> call.state.seed.getAsJsonObject("app_home").deepCopy());
        server.app("ai/configs", true, call -> call.state.seed.getAsJsonObject("ai_config").deepCopy());
        server.app("post/sendAiMessage", true, PostsEndpoints::sendAiMessage);
        server.app("post/aiMessages", true, call -> list(call.user(), "_ai_messages"));
        server.app("ai/templates", true, PostsEndpoints::templates);
        server.app("ai/doFaceImage", true, call -> aiJob(call, "face_image", true));
        server.app("ai/doFaceVideo", true, call -> aiJob(call, "face_video", true));
        server.app("ai/doChange", true, call -> aiJob(call, "change", false));
        server.app("ai/doEmoji", true, call -> aiJob(call, "emoji", false));
        server.app("ai/my", true, call -> page(call, list(call.user(), "_ai_jobs")));
        server.app("ai/detail", true, call -> {
            for (JsonElement job : list(call.user(), "_ai_jobs")) {
                if (job.getAsJsonObject().get("id").getAsString().equals(call.str("id"))) {
                    return job.deepCopy();
                }
            }
            throw new ApiError(404, "作品不存在");
        });
    }

    /** position: 0 posts, 1 images, 3 seeds (or the type's code); tag and keywords narrow the list. */
    private static JsonElement search(AppCall call) {
        String position = call.str("position");
        String code = position.equals("1") ? "image" : position.equals("3") ? "bt" : position.isEmpty() || position.equals("0") ? "post" : position;
        String tag = call.str("tag");
        String keywords = call.str("keywords");
        String userId = call.str("user_id");
        JsonArray found = new JsonArray();
        for (JsonElement element : call.state.seed.getAsJsonArray("posts")) {
            JsonObject post = element.getAsJsonObject();
            if (!post.get("_position").getAsString().equals(code)
                    || !tag.isEmpty() && !post.get("tags").toString().contains("\"" + tag + "\"")
                    || !keywords.isEmpty() && !post.get("title").getAsString().contains(keywords)
                    || !userId.isEmpty() && !post.get("user_id").getAsString().equals(userId)) {
                continue;
            }
            found.add(postView(call, post));
        }
        return page(call, found);
    }

    /** The post as this user sees it: liked or not, the author's follow state, unlocked when free, bought or VIP. */
    private static JsonObject postView(AppCall call, JsonObject post) {
        JsonObject user = call.user();
        JsonObject view = new JsonObject();
        for (String key : post.keySet()) {
            if (!key.startsWith("_")) {
                view.add(key, post.get(key).deepCopy());
            }
        }
        String id = post.get("id").getAsString();
        String payType = post.has("pay_type") ? post.get("pay_type").getAsString() : "";
        boolean unlocked = payType.isEmpty()
                || "vip".equals(payType) && user.get("is_vip").getAsBoolean()
                || has(user, "_bought", id);
        view.addProperty("is_unlocked", unlocked);
        view.addProperty("is_love", has(user, "_post_loves", id));
        if (!unlocked && view.has("content")) {
            String content = view.get("content").getAsString();
            view.addProperty("content", content.substring(0, Math.min(20, content.length())));
        }
        JsonObject author = call.state.users.get(post.get("user_id").getAsString());
        if (author != null) {
            JsonObject authorView = State.publicView(author);
            authorView.addProperty("is_follow", has(user, "_follows", author.get("uid").getAsString()));
            view.add("user", authorView);
        }
        return view;
    }

    private static JsonObject post(AppCall call, String id) throws ApiError {
        return find(call, "posts", id);
    }

    private static JsonObject find(AppCall call, String key, String id) throws ApiError {
        for (JsonElement element : call.state.seed.getAsJsonArray(key)) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        throw new ApiError(404, "内容不存在");
    }

    /** Likes or unlikes for this user and moves the item's "love" count; status is the new state. */
    private static JsonElement toggle(AppCall call, String key, JsonObject item) {
        String id = item.get("id").getAsString();
        boolean on = !has(call.user(), key, id);
        set(call.user(), key, id, on);
        item.addProperty("love", item.get("love").getAsInt() + (on ? 1 : -1));
        return status(on);
    }

    /** A coin post is bought once; the price comes off the balance, which must cover it. */
    private static JsonElement buy(AppCall call) throws ApiError {
        JsonObject post = post(call, call.str("id"));
        JsonObject user = call.user();
        String id = post.get("id").getAsString();
        if (!"money".equals(post.has("pay_type") ? post.get("pay_type").getAsString() : "")) {
            throw new ApiError(1101, "该帖子无需购买");
        }
        if (has(user, "_bought", id)) {
            return status(true);
        }
        int price = post.get("price").getAsInt();
        charge(user, price);
        set(user, "_bought", id, true);
        return status(true);
    }

    /** A price (a post's, an AI message's or template's) comes off the balance, which must cover it. */
    private static void charge(JsonObject user, int price) throws ApiError {
        double balance = user.get("balance").getAsDouble();
        if (balance < price) {
            throw new ApiError(1102, "金币不足，请先充值");
        }
        user.addProperty("balance", balance - price);
    }

    private static JsonElement comments(AppCall call) {
        JsonArray found = new JsonArray();
        for (JsonElement element : call.state.seed.getAsJsonArray("post_comments")) {
            JsonObject comment = element.getAsJsonObject();
            if (comment.get("_post_id").getAsString().equals(call.str("id"))) {
                JsonObject view = new JsonObject();
                comment.keySet().stream().filter(key -> !key.startsWith("_")).forEach(key -> view.add(key, comment.get(key)));
                view.addProperty("is_love", has(call.user(), "_comment_loves", comment.get("id").getAsString()));
                found.add(view);
            }
        }
        return page(call, found);
    }

    /** Users that are creators (is_up), or those named by the seed's actor groups, with this user's follow state. */
    private static JsonArray creators(AppCall call, String kind) {
        JsonArray found = new JsonArray();
        String keywords = call.str("keywords");
        for (JsonObject user : call.state.users.values()) {
            if (user.get("is_up").getAsBoolean() && (keywords.isEmpty() || user.get("nickname").getAsString().contains(keywords))) {
                found.add(creatorView(call, user));
            }
        }
        return found;
    }

    private static JsonObject creatorView(AppCall call, JsonObject user) {
        JsonObject view = State.publicView(user);
        view.addProperty("id", user.get("uid").getAsString());
        view.addProperty("is_follow", has(call.user(), "_follows", user.get("uid").getAsString()));
        return view;
    }

    private static JsonElement creatorGroups(AppCall call) {
        JsonArray groups = new JsonArray();
        for (JsonElement element : call.state.seed.getAsJsonArray("actor_groups")) {
            JsonObject group = element.getAsJsonObject();
            if (!group.get("type").getAsString().equals(call.str("type"))) {
                continue;
            }
            JsonObject view = new JsonObject();
            view.add("name", group.get("name"));
            view.add("items", group.get("items").deepCopy());
            groups.add(view);
        }
        return call.integer("page", 1) > 1 ? new JsonArray() : groups;
    }

    /** The templates of one type (face_image, face_video, emoji ...), all without a type. */
    private static JsonElement templates(AppCall call) {
        JsonArray found = new JsonArray();
        for (JsonElement template : call.state.seed.getAsJsonArray("ai_templates")) {
            if (call.str("type").isEmpty() || template.getAsJsonObject().get("type").getAsString().equals(call.str("type"))) {
                found.add(template.deepCopy());
            }
        }
        return page(call, found);
    }

    /** The answer is made from the chosen model's reply and the question; the newest message comes first. */
    private static JsonElement sendAiMessage(AppCall call) throws ApiError {
        String content = call.str("content").trim();
        if (content.isEmpty()) {
            throw new ApiError(1201, "请输入内容");
        }
        String modelName = "";
        for (JsonElement model : call.state.seed.getAsJsonObject("ai_config").getAsJsonArray("models")) {
            if (model.getAsJsonObject().get("model").getAsString().equals(call.str("ai_model"))) {
                modelName = model.getAsJsonObject().get("name").getAsString();
            }
        }
        if (modelName.isEmpty()) {
            throw new ApiError(1202, "请选择模型");
        }
        charge(call.user(), call.state.seed.getAsJsonObject("ai_config").get("coins").getAsInt());
        JsonArray messages = list(call.user(), "_ai_messages");
        JsonObject message = new JsonObject();
        message.addProperty("id", String.valueOf(messages.size() + 1));
        message.addProperty("question", content);
        message.addProperty("answer", modelName + "：已收到“" + content + "”");
        message.addProperty("created_at", System.currentTimeMillis() / 1000);
        JsonArray updated = new JsonArray();
        updated.add(message);
        updated.addAll(messages);
        call.user().add("_ai_messages", updated);
        return status(true);
    }

    /** A new AI job for the user's uploaded images; its result is the template's cover (and video). */
    private static JsonElement aiJob(AppCall call, String type, boolean needsContentOrTemplate) throws ApiError {
        String images = call.str("images");
        if (images.isEmpty()) {
            throw new ApiError(1301, "请上传照片");
        }
        JsonObject template = null;
        for (JsonElement element : call.state.seed.getAsJsonArray("ai_templates")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(call.str("template_id"))) {
                template = element.getAsJsonObject();
            }
        }
        if (needsContentOrTemplate && template == null && call.str("content").isEmpty()) {
            throw new ApiError(1302, "请选择模板");
        }
        charge(call.user(), template != null ? template.get("coins").getAsInt() : 0);
        JsonArray jobs = list(call.user(), "_ai_jobs");
        JsonObject job = new JsonObject();
        job.addProperty("id", "ai" + (jobs.size() + 1));
        job.addProperty("type", type);
        job.addProperty("status", 1);
        job.addProperty("status_text", "已完成");
        job.addProperty("content", call.str("content"));
        job.addProperty("is_public", call.str("is_public"));
        job.addProperty("images", images);
        job.addProperty("created_at", System.currentTimeMillis() / 1000);
        JsonArray files = new JsonArray();
        for (String image : images.split(",")) {
            JsonObject file = new JsonObject();
            boolean video = type.equals("face_video");
            file.addProperty("is_video", video);
            file.addProperty("img_url", template != null ? template.get("cover").getAsString() : image.trim());
            file.addProperty("play_url", video && template != null ? template.get("video_url").getAsString() : "");
            file.addProperty("download_url", video && template != null ? template.get("video_url").getAsString() : image.trim());
            files.add(file);
        }
        job.addProperty("cover", files.get(0).getAsJsonObject().get("img_url").getAsString());
        job.add("files", files);
        jobs.add(job);
        call.user().add("_ai_jobs", jobs);
        return job.deepCopy();
    }

    private static JsonArray page(AppCall call, JsonArray all) {
        int page = Math.max(1, call.integer("page", 1));
        int size = call.integer("page_size", PAGE_SIZE);
        JsonArray slice = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            slice.add(all.get(i));
        }
        return slice;
    }

    private static JsonArray list(JsonObject user, String key) {
        return user.has(key) ? user.getAsJsonArray(key) : new JsonArray();
    }

    private static boolean has(JsonObject user, String key, String id) {
        for (JsonElement element : list(user, key)) {
            if (element.getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }

    private static void set(JsonObject user, String key, String id, boolean on) {
        JsonArray updated = new JsonArray();
        for (JsonElement element : list(user, key)) {
            if (!element.getAsString().equals(id)) {
                updated.add(element);
            }
        }
        if (on) {
            updated.add(id);
        }
        user.add(key, updated);
    }

    private static JsonObject status(boolean on) {
        JsonObject result = new JsonObject();
        result.addProperty("status", on);
        return result;
    }
}
