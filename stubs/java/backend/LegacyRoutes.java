// Stands in for the app's backend routes of the legacy home and the O2O home set (MainActivity,
// BindPhoneActivity, O2OMainActivity and its pages, StrategyInfoActivity, TourismInfoActivity):
// the home by area, the home tag pages, plans and tours, a guide's online state, the check before
// a video call and binding a phone number. Plans are seeded under "legacy" in seed.json; the tours
// are BackendServer's (O2ORoutes seeds and publishes them).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer.Item;

import static backend.BackendServer.RET_OK;
import static backend.BackendServer.RET_REFUSED;
import static backend.BackendServer.answer;
import static backend.BackendServer.number;
import static backend.BackendServer.text;

class LegacyRoutes {

    /** A guide is in an open city's area when that city is the nearest one and this close. */
    private static final double AREA_METERS = 100000;
    /** Live room states by status, as a refused call check names them. */
    private static final String[] BUSY = {"", "在线", "正在通话中", "正在畅游中", "正在休息", "已离线"};

    private final BackendServer server;
    private final JsonArray ads;
    private final JsonArray openCities;
    /** Honey a video call costs per minute (preload setting.vedio_honey). */
    private final int videoHoney;
    /** Oldest first. */
    private final List<Item> plans = new ArrayList<>();

    LegacyRoutes(BackendServer server, JsonObject seed) {
        this.server = server;
        ads = seed.getAsJsonArray("ads");
        openCities = seed.getAsJsonObject("preload").getAsJsonArray("open_list");
        videoHoney = seed.getAsJsonObject("preload").getAsJsonObject("setting").get("vedio_honey").getAsInt();
        seedPlans(seed.getAsJsonObject("legacy").getAsJsonArray("plans"));

        server.signedIn.put("POST /app/home/info", this::homeInfo);
        server.signedIn.put("POST /app/home/tag/info", this::tagInfo);
        server.signedIn.put("POST /app/plan/info", (user, form) -> itemInfo(user, find(plans, form, "plan_id"), "攻略不存在"));
        server.signedIn.put("POST /app/tour/info", (user, form) -> itemInfo(user, find(server.tours, form, "tour_id"), "路线不存在"));
        server.signedIn.put("POST /app/live/edit/status", this::editLiveStatus);
        server.signedIn.put("POST /app/live/chat/check", this::checkLiveChat);
        server.signedIn.put("POST /app/user/bind/mobile", this::bindMobile);
    }

    private void seedPlans(JsonArray seeded) {
        for (JsonElement element : seeded) {
            Item item = server.gson.fromJson(element, Item.class);
            item.id = plans.size() + 1;
            item.user = server.accounts.get("0/" + element.getAsJsonObject().get("user").getAsString());
            item.pic = server.getBaseUrl() + item.pic;
            for (JsonElement block : item.character) {
                if (block.getAsJsonObject().get("type").getAsInt() == 2) {
                    block.getAsJsonObject().addProperty("content",
                            server.getBaseUrl() + block.getAsJsonObject().get("content").getAsString());
                }
            }
            plans.add(item);
        }
    }

    /**
     * The legacy home of an area (district_id = an open city's id, 0 = 全国): banners, the area's
     * guides and their services on sale, as app/guide/service/list lists them for each guide.
     */
    private JsonObject homeInfo(BackendServer.User viewer, Map<String, String> form) {
        int districtId = (int) number(form, "district_id");
        JsonArray guideList = new JsonArray();
        JsonArray serviceList = new JsonArray();
        for (BackendServer.User guide : server.getGuides()) {
            if (districtId != 0 && areaOf(guide) != districtId) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("uid", guide.uid);
            row.addProperty("avatar", guide.avatar);
            guideList.add(row);
            serviceList.addAll(servicesOf(viewer, guide));
        }
        JsonObject data = new JsonObject();
        data.addProperty("total_guide", guideList.size());
        data.add("ad_list", ads);
        data.add("guide_list", guideList);
        data.add("service_list", serviceList);
        return answer(RET_OK, "成功", data);
    }

    /** The guide's services on sale, as app/guide/service/list answers them with a uid. */
    private JsonArray servicesOf(BackendServer.User viewer, BackendServer.User guide) {
        Map<String, String> form = new HashMap<>();
        form.put("uid", String.valueOf(guide.uid));
        form.put("startrow", "1");
        form.put("endrow", "100");
        return server.signedIn.get("POST /app/guide/service/list").answer(viewer, form)
                .getAsJsonObject("data").getAsJsonArray("list");
    }

    /** The id of the open city nearest the user, or 0 when none is within AREA_METERS. */
    private int areaOf(BackendServer.User user) {
        int area = 0;
        double nearest = AREA_METERS;
        for (JsonElement element : openCities) {
            JsonObject city = element.getAsJsonObject();
            double meters = meters(user.lat, user.lng, city.get("lat").getAsDouble(), city.get("lng").getAsDouble());
            if (meters <= nearest) {
                nearest = meters;
                area = city.get("id").getAsInt();
            }
        }
        return area;
    }

    /**
     * One page of an O2O home tab: tag_id 1 向导, 2 畅游, 3 攻略, 4 关注. type 0 keeps each tab's own
     * order (guides by credits, tours on sale and plans latest first, follows latest first), 1 puts online
     * guides first, 2 the nearest guides first (for tours and plans: by their guide).
     */
    private JsonObject tagInfo(final BackendServer.User viewer, Map<String, String> form) {
        final int type = (int) number(form, "type");
        Comparator<BackendServer.User> order = new Comparator<BackendServer.User>() {
            @Override
            public int compare(BackendServer.User a, BackendServer.User b) {
                if (type == 1) {
                    return Integer.compare(a.user_live == null ? 5 : a.user_live.status, b.user_live == null ? 5 : b.user_live.status);
                }
                return type == 2 ? Double.compare(meters(viewer, a), meters(viewer, b)) : 0;
            }
        };
        JsonObject data = new JsonObject();
        switch ((int) number(form, "tag_id")) {
            case 1: {
                List<BackendServer.User> guides = server.getGuides();
                guides.sort(Comparator.<BackendServer.User>comparingInt(user -> user.user_live.credits).reversed());
                guides.sort(order);
                JsonObject liveData = new JsonObject();
                liveData.add("ad_list", ads);
                liveData.add("live_list", guideRows(viewer, BackendServer.page(guides, form)));
                data.add("live_data", liveData);
                break;
            }
            case 2:
                data.add("tour_list", itemRows(sorted(server.tours, order), form));
                break;
            case 3:
                data.add("plan_list", itemRows(sorted(plans, order), form));
                break;
            case 4: {
                List<BackendServer.User> followed = new ArrayList<>();
                for (BackendServer.User user : viewer.follows) {
                    if (user.user_live != null) {
                        followed.add(0, user);
                    }
                }
                followed.sort(order);
                data.add("follow_list", guideRows(viewer, BackendServer.page(followed, form)));
                break;
            }
            default:
                return answer(RET_REFUSED, "没有这个分类", null);
        }
        return answer(RET_OK, "成功", data);
    }

    /** Latest first, without tours taken down (status 2), in this order of their guides. */
    private static List<Item> sorted(List<Item> items, final Comparator<BackendServer.User> order) {
        List<Item> copy = new ArrayList<>();
        for (Item item : items) {
            if (item.status != 2) {
                copy.add(0, item);
            }
        }
        copy.sort((a, b) -> order.compare(a.user, b.user));
        return copy;
    }

    /** Guides as the home lists show them: the live room, uid, nickname, gender and distance. */
    private JsonArray guideRows(BackendServer.User viewer, List<BackendServer.User> guides) {
        JsonArray rows = new JsonArray();
        for (BackendServer.User guide : guides) {
            JsonObject row = server.gson.toJsonTree(guide.user_live).getAsJsonObject();
            row.addProperty("uid", guide.uid);
            row.addProperty("nickname", guide.nickname);
            row.addProperty("gender", guide.gender);
            row.addProperty("distance", BackendServer.distance(viewer, guide));
            rows.add(row);
        }
        return rows;
    }

    private JsonArray itemRows(List<Item> items, Map<String, String> form) {
        JsonArray rows = new JsonArray();
        for (Item item : BackendServer.page(items, form)) {
            JsonObject row = server.gson.toJsonTree(item).getAsJsonObject();
            row.addProperty("avatar", item.user.avatar);
            row.addProperty("nickname", item.user.nickname);
            rows.add(row);
        }
        return rows;
    }

    private static Item find(List<Item> items, Map<String, String> form, String idName) {
        for (Item item : items) {
            if (item.id == (int) number(form, idName)) {
                return item;
            }
        }
        return null;
    }

    /** A plan or tour with its guide; room_user is the viewer's own balance. */
    private JsonObject itemInfo(BackendServer.User viewer, Item item, String missing) {
        if (item == null) {
            return answer(RET_REFUSED, missing, null);
        }
        JsonObject info = server.gson.toJsonTree(item).getAsJsonObject();
        info.remove("character");
        info.addProperty("uid", item.user.uid);
        info.addProperty("avatar", item.user.avatar);
        info.addProperty("nickname", item.user.nickname);
        JsonObject roomUser = new JsonObject();
        roomUser.addProperty("uid", viewer.uid);
        roomUser.addProperty("honey", viewer.honey);
        JsonObject data = new JsonObject();
        data.add("info", info);
        data.add("character", item.character);
        data.add("room_user", roomUser);
        return answer(RET_OK, "成功", data);
    }

    /** A guide sets the own room online (1) or resting (4). */
    private JsonObject editLiveStatus(BackendServer.User user, Map<String, String> form) {
        int type = (int) number(form, "type");
        if (user.user_live == null) {
            return answer(RET_REFUSED, "你还没有直播间", null);
        }
        if (type != 1 && type != 4) {
            return answer(RET_REFUSED, "状态错误", null);
        }
        user.user_live.status = type;
        return answer(RET_OK, "修改成功", null);
    }

    /** Before a video call: the guide (uid) must be online and the caller able to pay a minute. */
    private JsonObject checkLiveChat(BackendServer.User caller, Map<String, String> form) {
        BackendServer.User guide = null;
        for (BackendServer.User user : server.accounts.values()) {
            if (user.uid == (int) number(form, "uid")) {
                guide = user;
            }
        }
        if (guide == null || guide.user_live == null) {
            return answer(RET_REFUSED, "对方还不是向导", null);
        }
        if (guide == caller) {
            return answer(RET_REFUSED, "不能和自己视频", null);
        }
        if (guide.user_live.status != 1) {
            return answer(RET_REFUSED, "对方" + BUSY[guide.user_live.status] + "，请稍后再试", null);
        }
        if (caller.honey < videoHoney) {
            return answer(RET_REFUSED, "蜂蜜不足，请先充值", null);
        }
        return answer(RET_OK, "成功", null);
    }

    /** Binds a mobile with the code sent to it for binding (SMS type 3), and stores the gender. */
    private JsonObject bindMobile(BackendServer.User user, Map<String, String> form) {
        String mobile = text(form, "mobile");
        String code = server.getSmsCode(mobile, 3);
        if (code == null || !code.equals(text(form, "code"))) {
            return answer(RET_REFUSED, "验证码错误", null);
        }
        for (BackendServer.User other : server.accounts.values()) {
            if (other != user && mobile.equals(other.mobile)) {
                return answer(RET_REFUSED, "该手机号已绑定其他账号", null);
            }
        }
        user.mobile = mobile;
        user.gender = (int) number(form, "gender");
        return answer(RET_OK, "绑定成功", null);
    }

    private static double meters(BackendServer.User a, BackendServer.User b) {
        return meters(a.lat, a.lng, b.lat, b.lng);
    }

    /** Great-circle distance in meters. */
    private static double meters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
