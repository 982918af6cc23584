// Part of the backend stand-in: the routes of the one-to-one side (live rooms, video calls and their
// settlement, gifts, follows, short videos, tours and tour invitations, journeys, families, recharge
// and VIP price lists, pay orders). The tours are BackendServer's, seeded here. Registered in BackendServer's signedIn map. Messages the server
// pushes to a user (gift heat 306, invitations and their answers 401) go out over IM through
// ImHub as the account "system", in the JSON that ImObserverManager reads.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.sdk.ImHub;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import backend.BackendServer.Item;
import backend.BackendServer.Journey;
import backend.BackendServer.Live;
import backend.BackendServer.User;
import backend.BackendServer.Video;

import static backend.BackendServer.RET_OK;
import static backend.BackendServer.RET_REFUSED;
import static backend.BackendServer.answer;
import static backend.BackendServer.distance;
import static backend.BackendServer.number;
import static backend.BackendServer.page;
import static backend.BackendServer.text;

/**
 * Serves the one-to-one routes from in-memory state held for the life of the object: rooms, calls,
 * tours, invitations, journeys and orders live in maps and lists. The video and journey lists come
 * in from the constructor, and tours go into BackendServer's list. Honey moves between two users
 * only when a call is closed, flowers are sent, or a journey leaves status 2. Pay orders are only
 * recorded and answered with a locally made, MD5-signed string; this stub never talks to Alipay or
 * WeChat, which return real orders and signatures.
 */
class O2ORoutes {
    /** A flower (gift 1) costs this much honey. */
    private static final int FLOWER_HONEY = 10;
    private static final long HOUR = 3600000L;

    /** A paid video call between a user and a guide, by the chat id of the call. */
    static class Chat {
        String chatId;
        User payer;
        User guide;
        long start;
        long end;
        int minutes;
        int honey;
        int credits;
        int gifts;
    }

    private final BackendServer server;
    private final int videoHoney;
    private final int creditsRate;
    private final List<Video> videos;
    private final List<Journey> journeys;
    private final List<Item> tours;
    private final Map<Integer, String> families = new HashMap<>();
    private final JsonArray recharges;
    private final JsonArray vips;
    private final String vipImg;
    private final Map<String, Chat> chats = new HashMap<>();
    /** Invitations not answered yet (journeys in waiting; they join the journey list when accepted). */
    private final List<Journey> invitations = new ArrayList<>();
    /** Contact phone of each live room. */
    private final Map<User, String> roomMobiles = new IdentityHashMap<>();
    /** Pay orders: order number → {item id, type, pay_type, amount, paid}. Nothing here ever pays them. */
    private final Map<String, JsonObject> orders = new HashMap<>();
    private int nextTourId = 1;
    private int nextJourneyId = 1000;

    O2ORoutes(BackendServer server, JsonObject seed, JsonObject setting, List<Video> videos, List<Journey> journeys) {
        this.server = server;
        this.videos = videos;
        this.journeys = journeys;
        tours = server.tours;
        videoHoney = setting.get("vedio_honey").getAsInt();
        creditsRate = setting.get("credits_rate").getAsInt();
        recharges = seed.getAsJsonArray("recharges");
        vips = seed.getAsJsonArray("vips");
        vipImg = server.getBaseUrl() + seed.get("vip_img").getAsString();
        for (JsonElement family : seed.getAsJsonArray("families")) {
            families.put(family.getAsJsonObject().get("id").getAsInt(), family.getAsJsonObject().get("name").getAsString());
        }
        for (JsonElement element : seed.getAsJsonArray("tours")) {
            JsonObject row = element.getAsJsonObject();
            Item tour = server.gson.fromJson(row, Item.class);
            tour.id = nextTourId++;
            tour.user = server.accounts.get("0/" + row.get("mobile").getAsString());
            for (JsonElement part : tour.character) {
                JsonObject item = part.getAsJsonObject();
                if (item.get("type").getAsInt() == 2) {
                    item.addProperty("content", server.getBaseUrl() + item.get("content").getAsString());
                }
            }
            tour.pic = firstImage(tour.character);
            tours.add(tour);
        }

        server.signedIn.put("POST /app/live/info", this::liveInfo);
        server.signedIn.put("POST /app/live/create", this::createLive);
        server.signedIn.put("POST /app/live/chat/create", this::createChat);
        server.signedIn.put("POST /app/live/chat/close", this::closeChat);
        server.signedIn.put("POST /app/gift/add", this::sendGift);
        server.signedIn.put("POST /app/user/follow", this::follow);
        server.signedIn.put("POST /app/vedio/praise", this::praise);
        server.signedIn.put("POST /app/vedio/create", this::createVideo);
        server.signedIn.put("POST /app/tour/list", this::tourList);
        server.signedIn.put("POST /app/tour/add", this::addTour);
        server.signedIn.put("POST /app/tour/type/list", this::tourTypes);
        server.signedIn.put("POST /app/tour/update/status", this::updateTour);
        server.signedIn.put("POST /app/user/tour/add", this::invite);
        server.signedIn.put("POST /app/user/tour/deal", this::dealInvitation);
        server.signedIn.put("POST /app/user/tour/detail/info", this::journeyInfo);
        server.signedIn.put("POST /app/journey/update/status", this::updateJourney);
        server.signedIn.put("POST /app/family/bind", this::bindFamily);
        server.signedIn.put("POST /app/recharge/list", (user, form) -> list(recharges));
        server.signedIn.put("POST /app/recharge/vip/list", this::vipList);
        server.signedIn.put("POST /app/pay/create/order", this::createOrder);
    }

    // ---------------------------------------------------------------- live rooms

    /** uid 0 = the viewer's own room. */
    private JsonObject liveInfo(User viewer, Map<String, String> form) {
        User guide = (int) number(form, "uid") == 0 ? viewer : user((int) number(form, "uid"));
        if (guide == null || guide.user_live == null) {
            return answer(RET_REFUSED, guide == viewer ? "你还没有创建房间" : "房间不存在", null);
        }
        Live live = guide.user_live;
        JsonObject info = server.gson.toJsonTree(live).getAsJsonObject();
        info.addProperty("uid", guide.uid);
        info.addProperty("avatar", guide.avatar);
        info.addProperty("nickname", guide.nickname);
        info.addProperty("gender", guide.gender);
        info.addProperty("lat", guide.lat);
        info.addProperty("lng", guide.lng);
        info.addProperty("mobile", roomMobiles.containsKey(guide) ? roomMobiles.get(guide) : guide.mobile);
        info.addProperty("distance", distance(viewer, guide));
        info.addProperty("tour_status", server.countTours(guide, 1));
        int sort = 1;
        for (User other : server.getGuides()) {
            if (other.user_live.credits > live.credits) {
                sort++;
            }
        }
        info.addProperty("sort", sort);
        JsonObject roomUser = new JsonObject();
        roomUser.addProperty("uid", viewer.uid);
        roomUser.addProperty("honey", viewer.honey);
        roomUser.addProperty("give_calls", viewer.give_calls);
        JsonArray videoList = new JsonArray();
        videoList.add(videoRow(live.vedio, live.pic));
        for (Video video : videos) {
            if (video.user == guide) {
                videoList.add(videoRow(video.url, video.url));
            }
        }
        JsonObject data = new JsonObject();
        data.add("info", info);
        data.add("room_user", roomUser);
        data.addProperty("is_follow", viewer.follows.contains(guide));
        data.add("vedio_list", videoList);
        return answer(RET_OK, "成功", data);
    }

    /** Creates or edits the viewer's room; tag_list is comma-joined. */
    private JsonObject createLive(User viewer, Map<String, String> form) {
        String[] tags = text(form, "tag_list").split(",");
        if (text(form, "title").isEmpty() || text(form, "tag_list").isEmpty()) {
            return answer(RET_REFUSED, "请填写房间标题和标签", null);
        }
        if (!text(form, "mobile").matches("1\\d{10}")) {
            return answer(RET_REFUSED, "请输入正确的手机号", null);
        }
        if (text(form, "pic").isEmpty() || text(form, "vedio").isEmpty()) {
            return answer(RET_REFUSED, "请上传封面和小视频", null);
        }
        if (viewer.user_live == null) {
            viewer.user_live = new Live();
            viewer.user_live.status = 5;
        }
        Live live = viewer.user_live;
        live.title = text(form, "title");
        live.tag_list = new ArrayList<>();
        for (String tag : tags) {
            if (!tag.trim().isEmpty()) {
                live.tag_list.add(tag.trim());
            }
        }
        live.pic = text(form, "pic");
        live.vedio = text(form, "vedio");
        live.room_status = 1;
        roomMobiles.put(viewer, text(form, "mobile"));
        return answer(RET_OK, "成功", null);
    }

    // ---------------------------------------------------------------- calls

    /**
     * Sent by the one who answered a call: type 1 = the answerer is the guide and uid pays, 0 = the
     * answerer pays and uid is the guide. The payer needs a free call or a minute's honey.
     */
    private JsonObject createChat(User viewer, Map<String, String> form) {
        String chatId = text(form, "chat_id");
        User other = user((int) number(form, "uid"));
        if (chatId.isEmpty() || chats.containsKey(chatId) || other == null || other == viewer) {
            return answer(RET_REFUSED, "通话无效", null);
        }
        Chat chat = new Chat();
        chat.chatId = chatId;
        chat.payer = (int) number(form, "type") == 1 ? other : viewer;
        chat.guide = chat.payer == viewer ? other : viewer;
        if (chat.guide.user_live == null) {
            return answer(RET_REFUSED, "对方不是向导", null);
        }
        if (chat.payer.give_calls <= 0 && chat.payer.honey < videoHoney) {
            return answer(RET_REFUSED, "蜂蜜不足，请充值", null);
        }
        chat.start = System.currentTimeMillis();
        chats.put(chatId, chat);
        chat.guide.user_live.status = 2;
        return answer(RET_OK, "成功", null);
    }

    /**
     * Ends the call (the first close) and settles it: every started minute costs vedio_honey, one
     * free call (give_calls) pays one minute, honey goes to the guide and credits_rate credits per
     * honey to the guide's room. Each side then gets the settlement as it sees it (type 2 = earner).
     */
    private JsonObject closeChat(User viewer, Map<String, String> form) {
        Chat chat = chats.get(text(form, "chat_id"));
        if (chat == null || (chat.payer != viewer && chat.guide != viewer)) {
            return answer(RET_REFUSED, "通话不存在", null);
        }
        if (chat.end == 0) {
            chat.end = System.currentTimeMillis();
            chat.minutes = (int) Math.max(1, (chat.end - chat.start + 59999) / 60000);
            int paid = chat.minutes;
            if (chat.payer.give_calls > 0) {
                chat.payer.give_calls--;
                paid--;
            }
            chat.honey = Math.min(chat.payer.honey, paid * videoHoney);
            chat.credits = chat.honey * creditsRate;
            chat.payer.honey -= chat.honey;
            chat.guide.honey += chat.honey;
            chat.guide.user_live.credits += chat.credits;
            if (chat.guide.user_live.status == 2) {
                chat.guide.user_live.status = 1;
            }
        }
        User other = chat.payer == viewer ? chat.guide : chat.payer;
        long seconds = (chat.end - chat.start) / 1000;
        JsonObject info = new JsonObject();
        info.addProperty("chat_id", chat.chatId);
        info.addProperty("uid", other.uid);
        info.addProperty("avatar", other.avatar);
        info.addProperty("nickname", other.nickname);
        info.addProperty("date_diff", String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
        info.addProperty("minutes", chat.minutes);
        info.addProperty("honey", chat.honey);
        info.addProperty("credits", chat.credits);
        info.addProperty("gifts", chat.gifts);
        info.addProperty("type", viewer == chat.guide ? 2 : 1);
        JsonObject data = new JsonObject();
        data.add("info", info);
        return answer(RET_OK, "成功", data);
    }

    /** Flowers (gift 1) to a guide: honey from the sender to the guide, credits to the guide's room. */
    private JsonObject sendGift(User viewer, Map<String, String> form) {
        User guide = user((int) number(form, "to_uid"));
        int count = (int) number(form, "gift_number");
        if ((int) number(form, "gift_id") != 1 || count < 1) {
            return answer(RET_REFUSED, "礼物不存在", null);
        }
        if (guide == null || guide.user_live == null || guide == viewer) {
            return answer(RET_REFUSED, "房间不存在", null);
        }
        int honey = count * FLOWER_HONEY;
        if (viewer.honey < honey) {
            return answer(RET_REFUSED, "蜂蜜不足，请充值", null);
        }
        viewer.honey -= honey;
        guide.honey += honey;
        guide.user_live.credits += honey * creditsRate;
        for (Chat chat : chats.values()) {
            if (chat.end == 0 && chat.payer == viewer && chat.guide == guide) {
                chat.gifts += count;
            }
        }
        JsonObject heat = new JsonObject();
        heat.addProperty("credits", guide.user_live.credits);
        push(guide, 3, 306, "", heat, viewer);
        JsonObject live = new JsonObject();
        live.addProperty("uid", guide.uid);
        live.addProperty("credits", guide.user_live.credits);
        live.addProperty("add_credits", honey * creditsRate);
        JsonObject data = new JsonObject();
        data.addProperty("honey", viewer.honey);
        data.add("live", live);
        return answer(RET_OK, "成功", data);
    }

    // ---------------------------------------------------------------- follows and videos

    private JsonObject follow(User viewer, Map<String, String> form) {
        User other = user((int) number(form, "uid"));
        if (other == null || other == viewer) {
            return answer(RET_REFUSED, "用户不存在", null);
        }
        if (!viewer.follows.add(other)) {
            return answer(RET_REFUSED, "已经关注过了", null);
        }
        return answer(RET_OK, "成功", null);
    }

    /** Likes a video, or takes the like back when the viewer liked it already. */
    private JsonObject praise(User viewer, Map<String, String> form) {
        Video video = null;
        for (Video each : videos) {
            if (each.vedio_id == (int) number(form, "vedio_id")) {
                video = each;
            }
        }
        if (video == null) {
            return answer(RET_REFUSED, "视频不存在", null);
        }
        boolean praised = video.praisers.add(viewer);
        if (!praised) {
            video.praisers.remove(viewer);
        }
        video.praises += praised ? 1 : -1;
        JsonObject data = new JsonObject();
        data.addProperty("count", video.praises);
        data.addProperty("is_praise", praised);
        return answer(RET_OK, "成功", data);
    }

    /** A short video the viewer uploaded (url); it heads the feed. */
    private JsonObject createVideo(User viewer, Map<String, String> form) {
        if (text(form, "url").isEmpty()) {
            return answer(RET_REFUSED, "请上传视频", null);
        }
        Video video = new Video();
        video.vedio_id = videos.size() + 1;
        video.title = text(form, "title");
        video.tag = text(form, "tag");
        video.url = text(form, "url");
        video.user = viewer;
        videos.add(0, video);
        return answer(RET_OK, "发布成功", null);
    }

    // ---------------------------------------------------------------- tours

    /** Tours with status = type of the guide uid (0 = the viewer), newest first. */
    private JsonObject tourList(User viewer, Map<String, String> form) {
        User owner = (int) number(form, "uid") == 0 ? viewer : user((int) number(form, "uid"));
        List<Item> found = new ArrayList<>();
        for (Item tour : tours) {
            if (tour.user == owner && tour.status == (int) number(form, "type")) {
                found.add(0, tour);
            }
        }
        JsonArray list = new JsonArray();
        for (Item tour : page(found, form)) {
            JsonObject row = new JsonObject();
            row.addProperty("id", tour.id);
            row.addProperty("title", tour.title);
            row.addProperty("pic", tour.pic);
            row.addProperty("price", tour.price);
            row.addProperty("avatar", tour.user.avatar);
            row.addProperty("nickname", tour.user.nickname);
            row.add("character", tour.character);
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return answer(RET_OK, "成功", data);
    }

    /** tour_id 0 publishes a new tour (上架 at once), another id edits one of the viewer's tours. */
    private JsonObject addTour(User viewer, Map<String, String> form) {
        if (viewer.user_live == null) {
            return answer(RET_REFUSED, "请先创建房间", null);
        }
        if (text(form, "title").isEmpty()) {
            return answer(RET_REFUSED, "标题不能为空", null);
        }
        if (number(form, "price") <= 0 || number(form, "mini_hours") <= 0) {
            return answer(RET_REFUSED, "请填写价格和保底时长", null);
        }
        JsonArray character;
        try {
            character = new JsonParser().parse(text(form, "character")).getAsJsonArray();
        } catch (RuntimeException e) {
            return answer(RET_REFUSED, "畅游详情不能为空", null);
        }
        Item tour;
        if ((int) number(form, "tour_id") == 0) {
            tour = new Item();
            tour.id = nextTourId++;
            tour.user = viewer;
            tour.status = 1;
            tours.add(tour);
        } else {
            tour = tour((int) number(form, "tour_id"));
            if (tour == null || tour.user != viewer) {
                return answer(RET_REFUSED, "畅游服务不存在", null);
            }
        }
        tour.title = text(form, "title");
        tour.price = (int) number(form, "price");
        tour.mini_hours = (int) number(form, "mini_hours");
        tour.character = character;
        tour.pic = firstImage(character);
        return answer(RET_OK, "发布成功", null);
    }

    /** The tabs of the viewer's tours: 1 上架中, 2 已下架, with their counts. */
    private JsonObject tourTypes(User viewer, Map<String, String> form) {
        JsonArray list = new JsonArray();
        String[] names = {"上架中", "已下架"};
        for (int key = 1; key <= 2; key++) {
            JsonObject tab = new JsonObject();
            tab.addProperty("key", key);
            tab.addProperty("value", names[key - 1]);
            tab.addProperty("total", server.countTours(viewer, key));
            list.add(tab);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return answer(RET_OK, "成功", data);
    }

    /** type 2 takes a listed tour down, 1 lists a tour taken down again, -100 deletes one taken down. */
    private JsonObject updateTour(User viewer, Map<String, String> form) {
        Item tour = tour((int) number(form, "tour_id"));
        if (tour == null || tour.user != viewer) {
            return answer(RET_REFUSED, "畅游服务不存在", null);
        }
        int type = (int) number(form, "type");
        if (type == 2 && tour.status == 1) {
            tour.status = 2;
        } else if (type == 1 && tour.status == 2) {
            tour.status = 1;
        } else if (type == -100 && tour.status == 2) {
            tours.remove(tour);
        } else {
            return answer(RET_REFUSED, "当前状态不能进行此操作", null);
        }
        return answer(RET_OK, "操作成功", null);
    }

    // ---------------------------------------------------------------- invitations and journeys

    /** Invites the guide of a listed tour; the guide gets it over IM (401, status 1) to answer. */
    private JsonObject invite(User viewer, Map<String, String> form) {
        Item tour = tour((int) number(form, "tour_id"));
        if (tour == null || tour.status != 1) {
            return answer(RET_REFUSED, "畅游服务不存在", null);
        }
        if (tour.user == viewer) {
            return answer(RET_REFUSED, "不能邀请自己", null);
        }
        for (Journey waiting : invitations) {
            if (waiting.user == viewer && waiting.live == tour.user && waiting.content.equals(tour.title)) {
                return answer(RET_REFUSED, "已邀请，请等待对方回复", null);
            }
        }
        Journey journey = new Journey();
        journey.journey_id = nextJourneyId++;
        journey.price = tour.price;
        journey.content = tour.title;
        journey.time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
        journey.user = viewer;
        journey.live = tour.user;
        journey.miniHours = tour.mini_hours;
        invitations.add(journey);
        push(tour.user, 4, 401, String.valueOf(journey.journey_id), invitation(1, "邀请你畅游「" + tour.title + "」"), viewer);
        return answer(RET_OK, "邀请成功", null);
    }

    /** The invited guide answers: type 1 accepts (the journey starts, status 0), 0 refuses. */
    private JsonObject dealInvitation(User viewer, Map<String, String> form) {
        Journey journey = null;
        for (Journey waiting : invitations) {
            if (waiting.journey_id == (int) number(form, "journey_id") && waiting.live == viewer) {
                journey = waiting;
            }
        }
        if (journey == null) {
            return answer(RET_REFUSED, "邀请不存在或已处理", null);
        }
        invitations.remove(journey);
        boolean accepted = (int) number(form, "type") == 1;
        if (accepted) {
            journey.status = 0;
            journeys.add(0, journey);
        }
        push(journey.user, 4, 401, String.valueOf(journey.journey_id),
                invitation(accepted ? 2 : -1, "「" + journey.content + "」"), viewer);
        return answer(RET_OK, "成功", null);
    }

    private JsonObject journeyInfo(User viewer, Map<String, String> form) {
        Journey journey = journey(viewer, form);
        if (journey == null) {
            return answer(RET_REFUSED, "行程不存在", null);
        }
        JsonObject info = new JsonObject();
        info.addProperty("status", journey.status);
        info.addProperty("distance", distance(journey.user, journey.live));
        info.addProperty("price", journey.price);
        info.addProperty("mini_hours", journey.miniHours);
        info.addProperty("tour_content", journey.content);
        info.addProperty("use_time", journey.useTime());
        info.addProperty("use_honey", journey.charged);
        info.add("live", party(journey.live));
        info.add("user", party(journey.user));
        JsonObject data = new JsonObject();
        data.add("info", info);
        return answer(RET_OK, "成功", data);
    }

    /**
     * type 1 start, 2 end, 3 cancel, 4 restart. Statuses: 0 neither started, 1 the guide started,
     * 3 the user started, 2 both travelling, 4 the guide ended, 5 the user ended, 6 over (also a
     * cancelled journey). The user starts only with the guarantee (price x mini_hours) in honey.
     * Leaving status 2 charges the time travelled so far: every started hour, at least mini_hours.
     */
    private JsonObject updateJourney(User viewer, Map<String, String> form) {
        Journey journey = journey(viewer, form);
        if (journey == null) {
            return answer(RET_REFUSED, "行程不存在", null);
        }
        boolean guide = journey.live == viewer;
        int from = journey.status;
        int to = -1;
        switch ((int) number(form, "type")) {
            case 1:
                if (!guide && (from == 0 || from == 1) && viewer.honey < journey.price * journey.miniHours) {
                    return answer(RET_REFUSED, "蜂蜜不足，请先充值", null);
                }
                to = from == 0 ? (guide ? 1 : 3) : (from == 1 && !guide) || (from == 3 && guide) ? 2 : -1;
                break;
            case 2:
                to = from == 2 ? (guide ? 4 : 5) : from == 4 || from == 5 ? 6 : -1;
                break;
            case 3:
                to = from == 0 || from == 1 || from == 3 ? 6 : -1;
                break;
            case 4:
                to = from == 5 ? 2 : -1;
                break;
        }
        if (to < 0) {
            return answer(RET_REFUSED, "当前状态不能进行此操作", null);
        }
        long now = System.currentTimeMillis();
        if (to == 2) {
            journey.since = now;
        } else if (from == 2) {
            journey.usedMs += now - journey.since;
            long hours = Math.max(journey.miniHours, (journey.usedMs + HOUR - 1) / HOUR);
            int due = (int) Math.min(journey.user.honey, hours * journey.price - journey.charged);
            journey.user.honey -= due;
            journey.live.honey += due;
            journey.charged += due;
        }
        journey.status = to;
        return answer(RET_OK, "操作成功", null);
    }

    // ---------------------------------------------------------------- family, recharge, VIP, orders

    private JsonObject bindFamily(User viewer, Map<String, String> form) {
        String name = families.get((int) number(form, "uid"));
        if (name == null) {
            return answer(RET_REFUSED, "家族不存在", null);
        }
        if (viewer.family_id != 0) {
            return answer(RET_REFUSED, "已绑定家族", null);
        }
        viewer.family_id = (int) number(form, "uid");
        viewer.family_name = name;
        JsonObject data = new JsonObject();
        data.addProperty("family_name", name);
        return answer(RET_OK, "绑定成功", data);
    }

    private JsonObject vipList(User viewer, Map<String, String> form) {
        JsonObject data = list(vips).getAsJsonObject("data");
        data.add("info", server.gson.toJsonTree(viewer));
        data.addProperty("vip_img", vipImg);
        return answer(RET_OK, "成功", data);
    }

    /**
     * An unpaid order for price item id: type 2 = honey (recharge list), 1 = VIP; pay_type 1 answers
     * an Alipay order string, 2 a WeChat prepay. Payment itself is up to the pay services.
     */
    private JsonObject createOrder(User viewer, Map<String, String> form) {
        int type = (int) number(form, "type");
        int payType = (int) number(form, "pay_type");
        JsonObject item = null;
        for (JsonElement each : type == 2 ? recharges : type == 1 ? vips : new JsonArray()) {
            if (text(form, "id").equals(each.getAsJsonObject().get("id").getAsString())) {
                item = each.getAsJsonObject();
            }
        }
        if (item == null || (payType != 1 && payType != 2)) {
            return answer(RET_REFUSED, "订单信息有误", null);
        }
        String orderNo = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + (orders.size() + 1000);
        JsonObject order = new JsonObject();
        order.addProperty("uid", viewer.uid);
        order.addProperty("type", type);
        order.addProperty("pay_type", payType);
        order.add("item", item);
        order.addProperty("extend_params", text(form, "extend_params"));
        order.addProperty("paid", false);
        orders.put(orderNo, order);
        JsonObject data = new JsonObject();
        String nonce = UUID.randomUUID().toString().replace("-", "");
        if (payType == 1) {
            String biz = "{\"out_trade_no\":\"" + orderNo + "\",\"total_amount\":\"" + item.get("gold").getAsString()
                    + "\",\"subject\":\"" + (type == 2 ? "蜂蜜充值" : "会员") + "\"}";
            String params = "app_id=2018000000000000&biz_content=" + biz + "&charset=utf-8&method=alipay.trade.app.pay"
                    + "&sign_type=RSA2&timestamp=" + orderNo.substring(0, 14) + "&version=1.0";
            data.addProperty("ali", params + "&sign=" + md5(params + nonce));
        } else {
            JsonObject weixin = new JsonObject();
            weixin.addProperty("prepay_id", "wx" + orderNo);
            weixin.addProperty("nonce_str", nonce);
            weixin.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
            weixin.addProperty("sign", md5(orderNo + nonce));
            data.add("weixin", weixin);
        }
        return answer(RET_OK, "成功", data);
    }

    // ---------------------------------------------------------------- helpers

    private User user(int uid) {
        for (User user : server.accounts.values()) {
            if (user.uid == uid) {
                return user;
            }
        }
        return null;
    }

    private Item tour(int id) {
        for (Item tour : tours) {
            if (tour.id == id) {
                return tour;
            }
        }
        return null;
    }

    /** A journey of the viewer (as user or guide) by journey_id, or null. */
    private Journey journey(User viewer, Map<String, String> form) {
        for (Journey journey : journeys) {
            if (journey.journey_id == (int) number(form, "journey_id") && (journey.user == viewer || journey.live == viewer)) {
                return journey;
            }
        }
        return null;
    }

    private JsonObject party(User user) {
        JsonObject party = new JsonObject();
        party.addProperty("uid", user.uid);
        party.addProperty("avatar", user.avatar);
        party.addProperty("nickname", user.nickname);
        party.addProperty("honey", user.honey);
        return party;
    }

    private static JsonObject videoRow(String url, String pic) {
        JsonObject row = new JsonObject();
        row.addProperty("url", url);
        row.addProperty("video_pic", pic);
        return row;
    }

    private static JsonObject invitation(int status, String content) {
        JsonObject body = new JsonObject();
        body.addProperty("status", status);
        body.addProperty("content", content);
        return body;
    }

    private static JsonObject list(JsonArray rows) {
        JsonObject data = new JsonObject();
        data.add("list", rows);
        return answer(RET_OK, "成功", data);
    }

    private static String firstImage(JsonArray character) {
        for (JsonElement part : character) {
            if (part.getAsJsonObject().get("type").getAsInt() == 2) {
                return part.getAsJsonObject().get("content").getAsString();
            }
        }
        return null;
    }

    /** An IM message from the server to a user: type 3 room events, 4 invitations; send = who caused it. */
    private void push(User to, int type, int msgType, String id, JsonObject body, User sender) {
        JsonObject send = new JsonObject();
        send.addProperty("uid", String.valueOf(sender.uid));
        send.addProperty("user_type", String.valueOf(sender.user_type));
        send.addProperty("avatar", sender.avatar);
        send.addProperty("nickname", sender.nickname);
        JsonObject msg = new JsonObject();
        msg.addProperty("type", msgType);
        msg.addProperty("id", id);
        msg.addProperty("body", body.toString());
        JsonObject message = new JsonObject();
        message.addProperty("id", UUID.randomUUID().toString());
        message.addProperty("from", String.valueOf(sender.uid));
        message.addProperty("type", type);
        message.add("send", send);
        message.add("msg", msg);
        message.addProperty("dateline", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        ImHub.peer("system").sendText(String.valueOf(to.uid), message.toString());
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
