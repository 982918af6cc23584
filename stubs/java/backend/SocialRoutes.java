// Part of the backend stand-in: the social screens' routes. Dynamics (a user's posts with their
// media, praises and comments, kept in memory, latest first), a user's profile with their
// dynamics, and editing one's own profile.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static backend.BackendServer.RET_OK;
import static backend.BackendServer.RET_REFUSED;
import static backend.BackendServer.answer;
import static backend.BackendServer.number;
import static backend.BackendServer.page;
import static backend.BackendServer.text;

class SocialRoutes {

    /** A post. content is kept URL-encoded, as the app sends it and decodes it for display. */
    static class Dynamic {
        int id;
        BackendServer.User user;
        String content;
        String location;
        double lat;
        double lng;
        long time;
        /** [{type: 1 image / 2 video, url}] */
        JsonArray media = new JsonArray();
        /** In the order they praised. */
        Set<BackendServer.User> praisers = new LinkedHashSet<>();
        /** Oldest first. */
        List<Comment> comments = new ArrayList<>();
    }

    /** A comment, or a reply to replyTo's comment; content URL-encoded like a post's. */
    static class Comment {
        int id;
        BackendServer.User user;
        BackendServer.User replyTo;
        String content;
        long time;
    }

    private final BackendServer server;
    /** Latest first. */
    private final List<Dynamic> dynamics = new ArrayList<>();
    private int lastDynamicId;
    private int lastCommentId;

    SocialRoutes(BackendServer server, JsonObject seed) {
        this.server = server;
        seedDynamics(seed);
        server.signedIn.put("POST /app/dynamic/list", this::dynamicList);
        server.signedIn.put("POST /app/dynamic/info", this::dynamicInfo);
        server.signedIn.put("POST /app/dynamic/add", this::addDynamic);
        server.signedIn.put("POST /app/dynamic/praise", this::praiseDynamic);
        server.signedIn.put("POST /app/dynamic/comment/add", this::addComment);
        server.signedIn.put("POST /app/dynamic/delete", this::deleteDynamic);
        server.signedIn.put("POST /app/user/info", this::userInfo);
        server.signedIn.put("POST /app/user/edit/user", this::editUser);
    }

    /** Seeded posts name their author, praisers and commenters by mobile; the oldest comes first. */
    private void seedDynamics(JsonObject seed) {
        long now = System.currentTimeMillis();
        for (JsonElement element : seed.getAsJsonArray("dynamics")) {
            JsonObject row = element.getAsJsonObject();
            Dynamic dynamic = new Dynamic();
            dynamic.id = ++lastDynamicId;
            dynamic.user = byMobile(row.get("mobile").getAsString());
            dynamic.content = encode(row.get("content").getAsString());
            dynamic.location = row.get("location").getAsString();
            dynamic.time = now - row.get("minutes_ago").getAsLong() * 60000;
            for (JsonElement media : row.getAsJsonArray("media")) {
                JsonObject item = media.getAsJsonObject().deepCopy();
                item.addProperty("url", server.getBaseUrl() + item.get("url").getAsString());
                dynamic.media.add(item);
            }
            for (JsonElement mobile : row.getAsJsonArray("praised_by")) {
                dynamic.praisers.add(byMobile(mobile.getAsString()));
            }
            for (JsonElement c : row.getAsJsonArray("comments")) {
                Comment comment = new Comment();
                comment.id = ++lastCommentId;
                comment.user = byMobile(c.getAsJsonObject().get("mobile").getAsString());
                comment.content = encode(c.getAsJsonObject().get("content").getAsString());
                comment.time = dynamic.time;
                dynamic.comments.add(comment);
            }
            dynamics.add(0, dynamic);
        }
    }

    /** uid 0 is the viewer's own list (the side menu's "my dynamics" sends none). */
    private JsonObject dynamicList(BackendServer.User viewer, Map<String, String> form) {
        int uid = (int) number(form, "uid");
        BackendServer.User owner = uid == 0 ? viewer : byUid(uid);
        if (owner == null) {
            return answer(RET_REFUSED, "用户不存在", null);
        }
        JsonObject data = new JsonObject();
        data.add("user", author(owner));
        data.add("list", rows(viewer, owner, form));
        return answer(RET_OK, "成功", data);
    }

    private JsonObject dynamicInfo(BackendServer.User viewer, Map<String, String> form) {
        Dynamic dynamic = find(form);
        if (dynamic == null) {
            return answer(RET_REFUSED, "动态不存在", null);
        }
        JsonObject data = new JsonObject();
        data.add("user", author(dynamic.user));
        data.add("info", row(viewer, dynamic));
        return answer(RET_OK, "成功", data);
    }

    /** image_fs and vedio_fs are the uploaded files' addresses, each followed by a comma. */
    private JsonObject addDynamic(BackendServer.User viewer, Map<String, String> form) {
        Dynamic dynamic = new Dynamic();
        addMedia(dynamic.media, text(form, "image_fs"), 1);
        addMedia(dynamic.media, text(form, "vedio_fs"), 2);
        if (decode(text(form, "content")).trim().isEmpty() && dynamic.media.size() == 0) {
            return answer(RET_REFUSED, "请输入动态内容", null);
        }
        dynamic.id = ++lastDynamicId;
        dynamic.user = viewer;
        dynamic.content = text(form, "content");
        dynamic.location = text(form, "location");
        dynamic.lat = number(form, "lat");
        dynamic.lng = number(form, "lng");
        dynamic.time = System.currentTimeMillis();
        dynamics.add(0, dynamic);
        return answer(RET_OK, "发布成功", null);
    }

    /** Praises, or takes the viewer's praise back. */
    private JsonObject praiseDynamic(BackendServer.User viewer, Map<String, String> form) {
        Dynamic dynamic = find(form);
        if (dynamic == null) {
            return answer(RET_REFUSED, "动态不存在", null);
        }
        if (!dynamic.praisers.remove(viewer)) {
            dynamic.praisers.add(viewer);
        }
        return answer(RET_OK, "成功", null);
    }

    /** reply_uid 0 is a comment on the post, otherwise a reply to that user. */
    private JsonObject addComment(BackendServer.User viewer, Map<String, String> form) {
        Dynamic dynamic = find(form);
        if (dynamic == null) {
            return answer(RET_REFUSED, "动态不存在", null);
        }
        if (decode(text(form, "content")).trim().isEmpty()) {
            return answer(RET_REFUSED, "请输入评论内容", null);
        }
        int replyUid = (int) number(form, "reply_uid");
        BackendServer.User replyTo = replyUid == 0 ? null : byUid(replyUid);
        if (replyUid != 0 && replyTo == null) {
            return answer(RET_REFUSED, "用户不存在", null);
        }
        Comment comment = new Comment();
        comment.id = ++lastCommentId;
        comment.user = viewer;
        comment.replyTo = replyTo;
        comment.content = text(form, "content");
        comment.time = System.currentTimeMillis();
        dynamic.comments.add(comment);
        return answer(RET_OK, "评论成功", null);
    }

    private JsonObject deleteDynamic(BackendServer.User viewer, Map<String, String> form) {
        Dynamic dynamic = find(form);
        if (dynamic == null) {
            return answer(RET_REFUSED, "动态不存在", null);
        }
        if (dynamic.user != viewer) {
            return answer(RET_REFUSED, "只能删除自己的动态", null);
        }
        dynamics.remove(dynamic);
        return answer(RET_OK, "删除成功", null);
    }

    /** A user's profile as the self shape without their tokens, and all their dynamics. */
    private JsonObject userInfo(BackendServer.User viewer, Map<String, String> form) {
        BackendServer.User user = byUid((int) number(form, "uid"));
        if (user == null) {
            return answer(RET_REFUSED, "用户不存在", null);
        }
        JsonObject info = server.gson.toJsonTree(user).getAsJsonObject();
        info.remove("token");
        info.remove("netease_token");
        info.remove("mobile");
        JsonObject data = new JsonObject();
        data.add("info", info);
        data.add("list", rows(viewer, user, null));
        return answer(RET_OK, "成功", data);
    }

    /** Sets each field the form holds; remark is a JSON array [{type, url}]. */
    private JsonObject editUser(BackendServer.User viewer, Map<String, String> form) {
        if (form.containsKey("nickname") && text(form, "nickname").trim().isEmpty()) {
            return answer(RET_REFUSED, "昵称不能为空", null);
        }
        JsonArray remark = null;
        if (form.containsKey("remark")) {
            JsonElement parsed;
            try {
                parsed = text(form, "remark").isEmpty() ? new JsonArray() : new JsonParser().parse(text(form, "remark"));
            } catch (JsonParseException e) {
                parsed = null;
            }
            if (parsed == null || !parsed.isJsonArray()) {
                return answer(RET_REFUSED, "资料格式错误", null);
            }
            remark = parsed.getAsJsonArray();
        }
        if (form.containsKey("nickname")) {
            viewer.nickname = text(form, "nickname");
        }
        if (form.containsKey("fs")) {
            viewer.avatar = text(form, "fs");
        }
        if (form.containsKey("gender")) {
            viewer.gender = (int) number(form, "gender");
        }
        if (form.containsKey("bday")) {
            viewer.bday = text(form, "bday");
        }
        if (form.containsKey("city")) {
            viewer.city = text(form, "city");
        }
        if (form.containsKey("province")) {
            viewer.province = text(form, "province");
        }
        if (form.containsKey("constellation")) {
            viewer.constellation = text(form, "constellation");
        }
        if (form.containsKey("affective")) {
            viewer.affective = (int) number(form, "affective");
        }
        if (form.containsKey("sign")) {
            viewer.sign = text(form, "sign");
        }
        if (remark != null) {
            viewer.remark = remark;
        }
        return answer(RET_OK, "保存成功", null);
    }

    /** The owner's dynamics, latest first, paged by startrow/endrow when a form is given. */
    private JsonArray rows(BackendServer.User viewer, BackendServer.User owner, Map<String, String> form) {
        List<Dynamic> own = new ArrayList<>();
        for (Dynamic dynamic : dynamics) {
            if (dynamic.user == owner) {
                own.add(dynamic);
            }
        }
        JsonArray list = new JsonArray();
        for (Dynamic dynamic : form == null ? own : page(own, form)) {
            list.add(row(viewer, dynamic));
        }
        return list;
    }

    /** One post as entity/QuanListItemEntity reads it. */
    private JsonObject row(BackendServer.User viewer, Dynamic dynamic) {
        JsonObject row = new JsonObject();
        row.addProperty("id", dynamic.id);
        row.addProperty("nickname", dynamic.user.nickname);
        row.addProperty("avatar", dynamic.user.avatar);
        row.addProperty("role_id", dynamic.user.role_id);
        row.addProperty("content", dynamic.content);
        row.addProperty("location", dynamic.location);
        row.addProperty("lat", dynamic.lat);
        row.addProperty("lng", dynamic.lng);
        row.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(dynamic.time)));
        row.addProperty("time_msg", timeMsg(dynamic.time));
        row.add("image_list", dynamic.media);
        JsonArray praises = new JsonArray();
        for (BackendServer.User praiser : dynamic.praisers) {
            JsonObject praise = new JsonObject();
            praise.addProperty("uid", praiser.uid);
            praise.addProperty("avatar", praiser.avatar);
            praises.add(praise);
        }
        row.add("praise_list", praises);
        row.addProperty("praises", dynamic.praisers.size());
        row.addProperty("is_praise", dynamic.praisers.contains(viewer));
        row.addProperty("is_self", dynamic.user == viewer);
        JsonArray comments = new JsonArray();
        for (Comment comment : dynamic.comments) {
            JsonObject item = new JsonObject();
            item.addProperty("id", comment.id);
            item.addProperty("uid", comment.user.uid);
            item.addProperty("nickname", comment.user.nickname);
            item.addProperty("avatar", comment.user.avatar);
            item.addProperty("content", comment.content);
            item.addProperty("reply_uid", comment.replyTo == null ? 0 : comment.replyTo.uid);
            if (comment.replyTo != null) {
                item.addProperty("reply_nickname", comment.replyTo.nickname);
            }
            item.addProperty("time_msg", timeMsg(comment.time));
            comments.add(item);
        }
        row.add("comment_list", comments);
        row.addProperty("comtents", dynamic.comments.size());
        return row;
    }

    private static JsonObject author(BackendServer.User user) {
        JsonObject author = new JsonObject();
        author.addProperty("nickname", user.nickname);
        author.addProperty("avatar", user.avatar);
        return author;
    }

    /** "刚刚", "5分钟前", "3小时前", "2天前", then the date. */
    private static String timeMsg(long time) {
        long minutes = (System.currentTimeMillis() - time) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        } else if (minutes < 30 * 24 * 60) {
            return minutes / (24 * 60) + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }

    private static void addMedia(JsonArray media, String urls, int type) {
        for (String url : urls.split(",")) {
            if (!url.trim().isEmpty()) {
                JsonObject item = new JsonObject();
                item.addProperty("type", type);
                item.addProperty("url", url.trim());
                media.add(item);
            }
        }
    }

    private Dynamic find(Map<String, String> form) {
        int id = (int) number(form, "id");
        for (Dynamic dynamic : dynamics) {
            if (dynamic.id == id) {
                return dynamic;
            }
        }
        return null;
    }

    private BackendServer.User byUid(int uid) {
        for (BackendServer.User user : server.accounts.values()) {
            if (user.uid == uid) {
                return user;
            }
        }
        return null;
    }

    private BackendServer.User byMobile(String mobile) {
        return server.accounts.get("0/" + mobile);
    }

    /** A malformed escape reads as empty text. */
    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return "";
        }
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
