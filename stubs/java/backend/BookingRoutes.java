// Stands in for the booking side of the app's backend: guides and their services, reviews, the
// guide's calendar, and service orders through payment, cancel, confirm, edit, delete and review.
// Registered in BackendServer's signedIn map; state is in memory, seeded from seed.json "booking".
// Its services and reviews are the only ones: GuideDeskRoutes publishes and replies to them here.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import backend.BackendServer.User;

import static backend.BackendServer.RET_OK;
import static backend.BackendServer.RET_REFUSED;
import static backend.BackendServer.answer;
import static backend.BackendServer.number;
import static backend.BackendServer.page;
import static backend.BackendServer.text;

class BookingRoutes {

    static final int UNPAID = 0, WAITING = 1, CONFIRMED = 2, DONE = 3, CANCELLED = -1;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    /** A guide's service; status -1 未通过 (back from review, with reason), 0 审核中, 1 已上架, 2 已下架. */
    static class Service {
        int id;
        String title;
        double price;
        int day;
        /** Places per date. */
        int number;
        String pic;
        int status = 1;
        JsonArray character;
        String reason = "";
        transient User guide;
    }

    static class Order {
        int id;
        String order_num;
        String deal_num = "";
        String dateline;
        int adults;
        int childrens;
        double price;
        double adults_price;
        double childrens_price;
        int pay_type;
        boolean is_group;
        String order_name;
        String order_mobile;
        String weixin_name;
        String remark;
        int status;
        String create_time;
        String cancel_time = "";
        String comment_time = "";
        transient LocalDateTime created;
        transient LocalDateTime dealt;
        transient int reminds;
        transient User user;
        transient Service service;
        /** Sides (buyer or guide) that deleted the order from their lists. */
        transient Set<User> deletedBy = new HashSet<>();
    }

    static class Evaluate {
        int id;
        String content;
        double attitude;
        double arrange;
        String reply_content = "";
        String time;
        List<String> images = new ArrayList<>();
        transient Order order;
    }

    private final BackendServer server;
    private final double modulus;
    final List<Service> services = new ArrayList<>();
    /** Oldest first. */
    final List<Order> orders = new ArrayList<>();
    /** Oldest first. */
    final List<Evaluate> evaluates = new ArrayList<>();
    private int lastServiceId;

    BookingRoutes(BackendServer server, JsonObject seed) {
        this.server = server;
        modulus = seed.getAsJsonObject("preload").getAsJsonObject("setting").get("modulus").getAsDouble();
        seed(seed.getAsJsonObject("booking"));
        Map<String, BackendServer.SignedIn> routes = server.signedIn;
        routes.put("POST /app/guide/list", this::guideList);
        routes.put("POST /app/guide/info", this::guideInfo);
        routes.put("POST /app/guide/daily", this::guideCalendar);
        routes.put("POST /app/guide/service/info", this::serviceInfo);
        routes.put("POST /app/guide/service/list", this::serviceList);
        routes.put("POST /app/guide/service/daily", this::servicesOfDay);
        routes.put("POST /app/evaluate/type/list", this::evaluateTypes);
        routes.put("POST /app/evaluate/list", this::evaluateList);
        routes.put("POST /app/evaluate/add", this::addEvaluate);
        routes.put("POST /app/evaluate/update", this::updateEvaluate);
        routes.put("POST /app/evaluate/info", this::evaluateInfo);
        routes.put("POST /app/order/service/add", this::addOrder);
        routes.put("POST /app/order/service/cancel", this::cancelOrder);
        routes.put("POST /app/order/service/update", this::updateOrder);
        routes.put("POST /app/order/service/delete", this::deleteOrder);
        routes.put("POST /app/user/order/type/list", (user, form) -> orderTypes(user, false));
        routes.put("POST /app/guide/order/type/list", (user, form) -> orderTypes(user, true));
        routes.put("POST /app/user/order/list", (user, form) -> orderList(user, form, false));
        routes.put("POST /app/guide/order/list", (user, form) -> orderList(user, form, true));
        routes.put("POST /app/user/order/info", this::orderInfo);
        routes.put("POST /app/guide/order/deal", this::dealOrder);
        routes.put("POST /app/guide/order/remind", this::remindOrder);
    }

    /** Services of the seeded guides (named by mobile); past orders with their reviews. */
    private void seed(JsonObject booking) {
        for (JsonElement element : booking.getAsJsonArray("services")) {
            Service service = server.gson.fromJson(element, Service.class);
            add(service, server.accounts.get("0/" + element.getAsJsonObject().get("mobile").getAsString()));
            service.pic = server.getBaseUrl() + service.pic;
            for (JsonElement c : service.character) {
                JsonObject content = c.getAsJsonObject();
                if (content.get("type").getAsInt() == 2) {
                    content.addProperty("content", server.getBaseUrl() + content.get("content").getAsString());
                }
            }
        }
        for (JsonElement element : booking.getAsJsonArray("orders")) {
            JsonObject seeded = element.getAsJsonObject();
            User user = server.accounts.get("0/" + seeded.get("user").getAsString());
            User guide = server.accounts.get("0/" + seeded.get("guide").getAsString());
            Service service = servicesOf(guide, 1).get(seeded.get("service").getAsInt());
            Order order = newOrder(user, service, LocalDate.now().minusDays(seeded.get("days_ago").getAsInt()),
                    seeded.get("adults").getAsInt(), seeded.get("childrens").getAsInt(), service.price, false);
            order.order_name = user.nickname;
            order.order_mobile = user.mobile;
            order.weixin_name = "";
            order.remark = "";
            order.status = seeded.get("status").getAsInt();
            order.created = order.created.minusDays(seeded.get("days_ago").getAsInt() + 3);
            order.create_time = order.created.format(TIME);
            order.dealt = order.created.plusMinutes(30);
            order.deal_num = "D" + order.order_num;
            if (seeded.has("review")) {
                Evaluate evaluate = server.gson.fromJson(seeded.get("review"), Evaluate.class);
                evaluate.id = evaluates.size() + 1;
                evaluate.order = order;
                evaluate.time = order.created.plusDays(4).format(TIME);
                evaluate.reply_content = seeded.getAsJsonObject("review").has("reply")
                        ? seeded.getAsJsonObject("review").get("reply").getAsString() : "";
                for (int i = 0; i < evaluate.images.size(); i++) {
                    evaluate.images.set(i, server.getBaseUrl() + evaluate.images.get(i));
                }
                order.comment_time = evaluate.time;
                evaluates.add(evaluate);
            }
        }
    }

    // ---- guides and services ----

    /**
     * Guides (users with a live room) by uid; district_id 0 = all, gender -1 = all, 1 = men and
     * 0 = women (any gender but 1: the seeds write women as 2), star -1 = all.
     */
    private JsonObject guideList(User viewer, Map<String, String> form) {
        int district = (int) number(form, "district_id");
        int gender = (int) number(form, "gender");
        int star = (int) number(form, "star");
        List<User> found = new ArrayList<>();
        for (User guide : server.getGuides()) {
            if ((district == 0 || district == guide.district_id)
                    && (gender == -1 || (gender == 1) == (guide.gender == 1))
                    && (star == -1 || star == star(guide))) {
                found.add(guide);
            }
        }
        JsonArray list = new JsonArray();
        for (User guide : page(found, form)) {
            list.add(guideInfoRow(guide));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return answer(RET_OK, "成功", data);
    }

    private JsonObject guideInfoRow(User guide) {
        JsonObject row = new JsonObject();
        row.addProperty("uid", guide.uid);
        row.addProperty("nickname", guide.nickname);
        row.addProperty("avatar", guide.avatar);
        row.addProperty("gender", guide.gender);
        row.addProperty("lat", guide.lat);
        row.addProperty("lng", guide.lng);
        row.addProperty("sign", guide.sign);
        row.addProperty("tag", guide.tag);
        row.addProperty("user_tag", guide.user_tag);
        row.addProperty("star", star(guide));
        int served = 0;
        for (Order order : orders) {
            served += order.service.guide == guide && order.status >= CONFIRMED ? 1 : 0;
        }
        row.addProperty("services", served);
        row.addProperty("comments", reviews(guide, 0).size());
        return row;
    }

    /** The guide page: profile, media, latest review, the next five days, latest dynamic, services on sale. */
    private JsonObject guideInfo(User viewer, Map<String, String> form) {
        User guide = user((int) number(form, "uid"));
        if (guide == null) {
            return answer(RET_REFUSED, "向导不存在", null);
        }
        JsonObject data = new JsonObject();
        data.add("info", guideInfoRow(guide));
        JsonArray introduce = new JsonArray();
        if (guide.user_live != null) {
            introduce.add(media(1, guide.user_live.pic));
        }
        data.add("introduce", introduce);
        List<Evaluate> reviews = reviews(guide, 0);
        if (!reviews.isEmpty()) {
            data.add("evaluates", reviewRow(reviews.get(0), reviews.size()));
        }
        JsonArray daily = new JsonArray();
        for (int i = 0; i < 5; i++) {
            LocalDate date = LocalDate.now().plusDays(i);
            JsonObject day = dayRow(guide, date);
            day.addProperty("dayofweek", date.getDayOfWeek().getValue() % 7);
            daily.add(day);
        }
        data.add("daily", daily);
        // The latest of the guide's dynamics, as their dynamic list (SocialRoutes) gives it.
        Map<String, String> latest = new HashMap<>();
        latest.put("uid", String.valueOf(guide.uid));
        latest.put("startrow", "1");
        latest.put("endrow", "1");
        JsonArray dynamics = server.signedIn.get("POST /app/dynamic/list").answer(viewer, latest)
                .getAsJsonObject("data").getAsJsonArray("list");
        if (dynamics.size() > 0) {
            data.add("dynamics", dynamics.get(0));
        }
        JsonArray list = new JsonArray();
        for (Service service : servicesOf(guide, 1)) {
            list.add(serviceRow(service));
        }
        data.add("services", list);
        return answer(RET_OK, "成功", data);
    }

    /** This month and the next two: {key "yyyy-MM", value [one row per day]}. */
    private JsonObject guideCalendar(User viewer, Map<String, String> form) {
        User guide = user((int) number(form, "uid"));
        if (guide == null) {
            return answer(RET_REFUSED, "向导不存在", null);
        }
        JsonArray months = new JsonArray();
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        for (int m = 0; m < 3; m++) {
            LocalDate month = first.plusMonths(m);
            JsonArray days = new JsonArray();
            for (LocalDate date = month; date.getMonth() == month.getMonth(); date = date.plusDays(1)) {
                JsonObject day = dayRow(guide, date);
                day.addProperty("holiday", "");
                day.addProperty("status", 0);
                days.add(day);
            }
            JsonObject row = new JsonObject();
            row.addProperty("key", month.toString().substring(0, 7));
            row.add("value", days);
            months.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", months);
        return answer(RET_OK, "成功", data);
    }

    /** {date, order_status 0 not bookable / 1 bookable / 2 full, list [the day's travellers]}. */
    private JsonObject dayRow(User guide, LocalDate date) {
        JsonObject day = new JsonObject();
        day.addProperty("date", date.toString());
        day.addProperty("order_status", dayStatus(guide, date));
        JsonArray users = new JsonArray();
        for (Order order : orders) {
            if (order.service.guide == guide && holds(order) && covers(order, date)) {
                users.add(userRow(order.user));
            }
        }
        day.add("list", users);
        return day;
    }

    private JsonObject serviceInfo(User viewer, Map<String, String> form) {
        Service service = service((int) number(form, "service_id"));
        if (service == null) {
            return answer(RET_REFUSED, "服务不存在", null);
        }
        JsonObject info = new JsonObject();
        info.addProperty("id", service.id);
        info.addProperty("title", service.title);
        info.addProperty("price", service.price);
        info.addProperty("pic", service.pic);
        int sales = 0, decided = 0, confirmed = 0;
        long minutes = 0;
        for (Order order : orders) {
            sales += order.service == service && holds(order) ? 1 : 0;
            // Paid orders the guide confirmed, or that were cancelled before a confirmation.
            if (order.service.guide == service.guide && !order.deal_num.isEmpty()
                    && (order.dealt != null || order.status == CANCELLED)) {
                decided++;
                if (order.dealt != null) {
                    confirmed++;
                    minutes += java.time.Duration.between(order.created, order.dealt).toMinutes();
                }
            }
        }
        info.addProperty("sales", sales);
        JsonObject more = userRow(service.guide);
        more.addProperty("nickname", service.guide.nickname);
        more.addProperty("rate", (decided == 0 ? 100 : confirmed * 100 / decided) + "%");
        more.addProperty("mins", confirmed == 0 ? 0 : minutes / confirmed);
        JsonObject data = new JsonObject();
        data.add("info", info);
        data.add("more", more);
        List<Evaluate> reviews = reviews(service.guide, service.id);
        if (!reviews.isEmpty()) {
            data.add("evaluates", reviewRow(reviews.get(0), reviews.size()));
        }
        data.add("character", service.character);
        return answer(RET_OK, "成功", data);
    }

    /**
     * With uid (ServiceListActivity, the legacy home): that guide's services on sale. Without uid
     * (MyServiceFragment): the viewer's own services in the given status.
     */
    private JsonObject serviceList(User viewer, Map<String, String> form) {
        boolean own = !form.containsKey("uid");
        List<Service> found = servicesOf(own ? viewer : user((int) number(form, "uid")), own ? (int) number(form, "status") : 1);
        JsonArray list = new JsonArray();
        for (Service service : page(found, form)) {
            list.add(serviceRow(service));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return answer(RET_OK, "成功", data);
    }

    private JsonObject serviceRow(Service service) {
        JsonObject row = new JsonObject();
        row.addProperty("id", service.id);
        row.addProperty("uid", service.guide.uid);
        row.addProperty("title", service.title);
        row.addProperty("city", server.cityOf(service.guide));
        row.addProperty("price", service.price);
        row.addProperty("day", service.day);
        row.addProperty("pic", service.pic);
        row.addProperty("avatar", service.guide.avatar);
        row.addProperty("nickname", service.guide.nickname);
        row.addProperty("gender", service.guide.gender);
        row.addProperty("star", star(service.guide));
        return row;
    }

    /**
     * What can be booked on a date: the open group starting that day (is_order, join only), or
     * every service on sale whose days are all free. Nothing bookable is refused.
     */
    private JsonObject servicesOfDay(User viewer, Map<String, String> form) {
        User guide = user((int) number(form, "uid"));
        LocalDate date = date(text(form, "date"));
        if (guide == null || date == null) {
            return answer(RET_REFUSED, "日期有误", null);
        }
        Order group = openGroup(guide, date);
        JsonArray list = new JsonArray();
        if (group != null) {
            JsonObject row = serviceOfDayRow(group.service, date);
            int adults = 0, childrens = 0;
            JsonArray users = new JsonArray();
            for (Order member : members(group)) {
                adults += member.adults;
                childrens += member.childrens;
                users.add(userRow(member.user));
            }
            row.addProperty("adults", adults);
            row.addProperty("childrens", childrens);
            row.addProperty("must_num", group.service.number - adults - childrens);
            row.add("users", users);
            list.add(row);
        } else if (!date.isBefore(LocalDate.now())) {
            for (Service service : servicesOf(guide, 1)) {
                if (free(guide, date, service.day)) {
                    list.add(serviceOfDayRow(service, date));
                }
            }
        }
        if (list.size() == 0) {
            return answer(RET_REFUSED, "该日期不可预订", null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("is_order", group != null);
        data.add("list", list);
        return answer(RET_OK, "成功", data);
    }

    private JsonObject serviceOfDayRow(Service service, LocalDate date) {
        JsonObject row = serviceRow(service);
        row.addProperty("must_num", service.number);
        row.addProperty("adults", 0);
        row.addProperty("childrens", 0);
        row.addProperty("start_time", date.toString());
        row.addProperty("end_time", date.plusDays(service.day - 1).toString());
        row.add("users", new JsonArray());
        return row;
    }

    // ---- reviews ----

    /** Tags over a guide's reviews (of one service when id > 0): 0 all, 1 good, 2 fair or poor, 3 with pictures. */
    private JsonObject evaluateTypes(User viewer, Map<String, String> form) {
        List<Evaluate> reviews = reviews(user((int) number(form, "uid")), (int) number(form, "id"));
        String[] names = {"全部", "好评", "中差评", "有图"};
        String[] colors = {"#FF7F50", "#3499FF", "#969FA9", "#31C27C"};
        JsonArray list = new JsonArray();
        for (int type = 0; type < names.length; type++) {
            JsonObject row = new JsonObject();
            row.addProperty("key", type);
            row.addProperty("value", names[type]);
            row.addProperty("total", ofType(reviews, type).size());
            row.addProperty("color", colors[type]);
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return answer(RET_OK, "成功", data);
    }

    private JsonObject evaluateList(User viewer, Map<String, String> form) {
        return reviewPage(ofType(reviews(user((int) number(form, "uid")), (int) number(form, "id")),
                (int) number(form, "type")), form);
    }

    /** A page of these reviews with their count. */
    JsonObject reviewPage(List<Evaluate> reviews, Map<String, String> form) {
        JsonArray list = new JsonArray();
        for (Evaluate evaluate : page(reviews, form)) {
            list.add(reviewRow(evaluate, reviews.size()));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("total", reviews.size());
        return answer(RET_OK, "成功", data);
    }

    private static List<Evaluate> ofType(List<Evaluate> reviews, int type) {
        List<Evaluate> found = new ArrayList<>();
        for (Evaluate evaluate : reviews) {
            double star = (evaluate.attitude + evaluate.arrange) / 2;
            if (type == 0 || (type == 1 && star >= 4) || (type == 2 && star < 4) || (type == 3 && !evaluate.images.isEmpty())) {
                found.add(evaluate);
            }
        }
        return found;
    }

    /** The buyer reviews an order waiting for review; the order is then done. */
    private JsonObject addEvaluate(User user, Map<String, String> form) {
        Order order = order((int) number(form, "order_id"));
        if (order == null || order.user != user || order.service.id != (int) number(form, "service_id")) {
            return answer(RET_REFUSED, "订单不存在", null);
        }
        if (order.status != CONFIRMED) {
            return answer(RET_REFUSED, "该订单当前不能评价", null);
        }
        Evaluate evaluate = new Evaluate();
        JsonObject refused = fillEvaluate(evaluate, form);
        if (refused != null) {
            return refused;
        }
        evaluate.id = evaluates.size() + 1;
        evaluate.order = order;
        evaluate.time = LocalDateTime.now().format(TIME);
        evaluates.add(evaluate);
        order.status = DONE;
        order.comment_time = evaluate.time;
        return answer(RET_OK, "评价成功", null);
    }

    private JsonObject updateEvaluate(User user, Map<String, String> form) {
        Evaluate evaluate = evaluate((int) number(form, "id"));
        if (evaluate == null || evaluate.order.user != user) {
            return answer(RET_REFUSED, "评价不存在", null);
        }
        JsonObject refused = fillEvaluate(evaluate, form);
        return refused != null ? refused : answer(RET_OK, "修改成功", null);
    }

    /** Content, both scores (1-5) and image_fs (URLs joined by commas); null when all are valid. */
    private static JsonObject fillEvaluate(Evaluate evaluate, Map<String, String> form) {
        double attitude = number(form, "attitude");
        double arrange = number(form, "arrange");
        if (text(form, "content").trim().isEmpty()) {
            return answer(RET_REFUSED, "请输入评价内容", null);
        }
        if (attitude < 1 || attitude > 5 || arrange < 1 || arrange > 5) {
            return answer(RET_REFUSED, "请为服务态度和行程安排打分", null);
        }
        evaluate.content = text(form, "content").trim();
        evaluate.attitude = attitude;
        evaluate.arrange = arrange;
        evaluate.images.clear();
        for (String url : text(form, "image_fs").split(",")) {
            if (!url.isEmpty()) {
                evaluate.images.add(url);
            }
        }
        return null;
    }

    /** One review, for its author or the guide reviewed. */
    private JsonObject evaluateInfo(User user, Map<String, String> form) {
        Evaluate evaluate = evaluate((int) number(form, "id"));
        if (evaluate == null || (evaluate.order.user != user && evaluate.order.service.guide != user)) {
            return answer(RET_REFUSED, "评价不存在", null);
        }
        JsonObject data = new JsonObject();
        data.add("info", reviewRow(evaluate, 1));
        return answer(RET_OK, "成功", data);
    }

    /** A review as the lists, the guide and service pages and the edit screen read it. */
    JsonObject reviewRow(Evaluate evaluate, int total) {
        JsonObject row = server.gson.toJsonTree(evaluate).getAsJsonObject();
        row.remove("images");
        Order order = evaluate.order;
        row.addProperty("total", total);
        row.addProperty("total_star", (evaluate.attitude + evaluate.arrange) / 2);
        row.addProperty("time_msg", evaluate.time.substring(0, 10));
        row.addProperty("service_id", order.service.id);
        row.addProperty("title", order.service.title);
        row.addProperty("city", server.cityOf(order.service.guide));
        row.addProperty("day", order.service.day);
        row.addProperty("price", order.price);
        row.addProperty("nickname", order.user.nickname);
        row.addProperty("mobile", order.user.mobile);
        row.addProperty("role_id", order.user.role_id);
        row.addProperty("is_reply", !evaluate.reply_content.isEmpty());
        row.addProperty("is_image", !evaluate.images.isEmpty());
        JsonArray list = new JsonArray();
        for (String url : evaluate.images) {
            list.add(media(1, url));
        }
        row.add("list", list);
        return row;
    }

    // ---- orders ----

    /**
     * Books a service on a date, or joins the open group of that date. The price must be what the
     * app shows: the service price, or the group share (price × (1 + modulus) shared by all
     * travellers, a child counting half). Balance (pay_type 0) is taken here and the order waits
     * for the guide; Alipay (1) leaves the order unpaid and answers the order string for the SDK.
     */
    private JsonObject addOrder(User user, Map<String, String> form) {
        Service service = service((int) number(form, "service_id"));
        LocalDate date = date(text(form, "dateline"));
        int adults = (int) number(form, "adults");
        int childrens = (int) number(form, "childrens");
        int payType = (int) number(form, "pay_type");
        double price = number(form, "price");
        if (service == null || service.status != 1) {
            return answer(RET_REFUSED, "服务不存在或已下架", null);
        }
        if (service.guide == user) {
            return answer(RET_REFUSED, "不能预订自己的服务", null);
        }
        if (date == null || date.isBefore(LocalDate.now())) {
            return answer(RET_REFUSED, "日期有误", null);
        }
        if (adults < 1 || childrens < 0) {
            return answer(RET_REFUSED, "至少需要一位成人", null);
        }
        if (text(form, "order_name").isEmpty()) {
            return answer(RET_REFUSED, "请输入联系人", null);
        }
        if (!text(form, "mobile").matches("1\\d{10}")) {
            return answer(RET_REFUSED, "请输入正确的手机号", null);
        }
        if (payType != 0 && payType != 1) {
            return answer(RET_REFUSED, "暂不支持该支付方式", null);
        }
        Order group = openGroup(service.guide, date);
        boolean join = group != null && group.service == service;
        if (!join && !free(service.guide, date, service.day)) {
            return answer(RET_REFUSED, "该日期不可预订", null);
        }
        int places = service.number;
        double expected = service.price;
        if (join) {
            double persons = adults + 0.5 * childrens;
            for (Order member : members(group)) {
                places -= member.adults + member.childrens;
                persons += member.adults + 0.5 * member.childrens;
            }
            double perAdult = service.price * (1 + modulus) / persons;
            expected = perAdult * adults + perAdult / 2 * childrens;
        }
        if (adults + childrens > places) {
            return answer(RET_REFUSED, "名额不足", null);
        }
        if (Math.abs(price - expected) > 0.01) {
            return answer(RET_REFUSED, "订单金额有误，请重新下单", null);
        }
        if (payType == 0 && user.gold < price) {
            return answer(RET_REFUSED, "余额不足", null);
        }
        Order order = newOrder(user, service, date, adults, childrens, price, join || number(form, "is_group") == 1);
        order.pay_type = payType;
        order.order_name = text(form, "order_name");
        order.order_mobile = text(form, "mobile");
        order.weixin_name = text(form, "weixin_name");
        order.remark = text(form, "remark");
        JsonObject data = new JsonObject();
        if (payType == 0) {
            user.gold -= price;
            order.status = WAITING;
            order.deal_num = "B" + order.order_num;
        } else {
            order.status = UNPAID;
            data.addProperty("ali", aliOrder(order));
        }
        return answer(RET_OK, "下单成功", data);
    }

    private Order newOrder(User user, Service service, LocalDate date, int adults, int childrens, double price, boolean group) {
        Order order = new Order();
        order.id = orders.size() + 1;
        order.created = LocalDateTime.now();
        order.create_time = order.created.format(TIME);
        order.order_num = String.format(Locale.US, "MF%s%05d", order.created.format(DateTimeFormatter.BASIC_ISO_DATE), order.id);
        order.user = user;
        order.service = service;
        order.dateline = date.toString();
        order.adults = adults;
        order.childrens = childrens;
        order.price = price;
        order.adults_price = Math.round(price / (adults + 0.5 * childrens) * 100) / 100.0;
        order.childrens_price = Math.round(price / (adults + 0.5 * childrens) * 50) / 100.0;
        order.is_group = group;
        orders.add(order);
        return order;
    }

    /** The unsigned order string the Alipay SDK is handed (no merchant key here, so it pays nothing). */
    private static String aliOrder(Order order) {
        JsonObject content = new JsonObject();
        content.addProperty("out_trade_no", order.order_num);
        content.addProperty("total_amount", String.format(Locale.US, "%.2f", order.price));
        content.addProperty("subject", order.service.title);
        try {
            // The app_id value is left empty and there are no sign, sign_type or timestamp
            // parameters, all of which an Alipay app-payment order string needs, so the SDK cannot
            // complete a payment with this string and the order stays UNPAID.
            return "app_id=&method=alipay.trade.app.pay&charset=utf-8&version=1.0&biz_content="
                    + URLEncoder.encode(content.toString(), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Buyer or guide, before the guide confirmed; balance paid is given back to the buyer. */
    private JsonObject cancelOrder(User user, Map<String, String> form) {
        Order order = order(text(form, "order_num"), user);
        if (order == null) {
            return answer(RET_REFUSED, "订单不存在", null);
        }
        if (order.status != UNPAID && order.status != WAITING) {
            return answer(RET_REFUSED, "该订单当前不能取消", null);
        }
        if (order.status == WAITING && order.pay_type == 0) {
            order.user.gold += order.price;
        }
        order.status = CANCELLED;
        order.cancel_time = LocalDateTime.now().format(TIME);
        return answer(RET_OK, "订单已取消", null);
    }

    /** The buyer changes the contact of an order the guide has not confirmed yet. */
    private JsonObject updateOrder(User user, Map<String, String> form) {
        Order order = order(text(form, "order_num"), user);
        if (order == null || order.user != user) {
            return answer(RET_REFUSED, "订单不存在", null);
        }
        if (order.status != UNPAID && order.status != WAITING) {
            return answer(RET_REFUSED, "该订单当前不能修改", null);
        }
        if (text(form, "order_name").isEmpty() || text(form, "weixin_name").isEmpty()) {
            return answer(RET_REFUSED, "请填写联系人和微信号", null);
        }
        if (!text(form, "mobile").matches("1\\d{10}")) {
            return answer(RET_REFUSED, "请输入正确的手机号", null);
        }
        order.order_name = text(form, "order_name");
        order.order_mobile = text(form, "mobile");
        order.weixin_name = text(form, "weixin_name");
        order.remark = text(form, "remark");
        return answer(RET_OK, "修改成功", null);
    }

    /** A cancelled order leaves the lists of the side that deletes it. */
    private JsonObject deleteOrder(User user, Map<String, String> form) {
        Order order = order(text(form, "order_num"), user);
        if (order == null) {
            return answer(RET_REFUSED, "订单不存在", null);
        }
        if (order.status != CANCELLED) {
            return answer(RET_REFUSED, "只能删除已取消的订单", null);
        }
        order.deletedBy.add(user);
        return answer(RET_OK, "订单已删除", null);
    }

    private JsonObject dealOrder(User user, Map<String, String> form) {
        Order order = order(text(form, "order_num"), user);
        if (order == null || order.service.guide != user) {
            return answer(RET_REFUSED, "订单不存在", null);
        }
        if (order.status != WAITING) {
            return answer(RET_REFUSED, "该订单当前不能确认", null);
        }
        order.status = CONFIRMED;
        order.dealt = LocalDateTime.now();
        return answer(RET_OK, "订单已确认", null);
    }

    private JsonObject remindOrder(User user, Map<String, String> form) {
        Order order = order(text(form, "order_num"), user);
        if (order == null || order.service.guide != user) {
            return answer(RET_REFUSED, "订单不存在", null);
        }
        if (order.status != CONFIRMED) {
            return answer(RET_REFUSED, "该订单当前不需要评价", null);
        }
        order.reminds++;
        return answer(RET_OK, "已提醒对方评价", null);
    }

    /** Tabs of the buyer's or the guide's orders with their counts (unpaid orders are in none). */
    private JsonObject orderTypes(User user, boolean asGuide) {
        int[] keys = {WAITING, CONFIRMED, DONE, CANCELLED};
        String[] names = {"待确认", "待评价", "已完成", "已取消"};
        JsonArray list = new JsonArray();
        for (int i = 0; i < keys.length; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("key", keys[i]);
            row.addProperty("value", names[i]);
            row.addProperty("total", ordersOf(user, asGuide, keys[i]).size());
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return answer(RET_OK, "成功", data);
    }

    private JsonObject orderList(User user, Map<String, String> form, boolean asGuide) {
        JsonArray list = new JsonArray();
        for (Order order : page(ordersOf(user, asGuide, (int) number(form, "status")), form)) {
            list.add(orderRow(order, user));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return answer(RET_OK, "成功", data);
    }

    private JsonObject orderInfo(User user, Map<String, String> form) {
        Order order = order((int) number(form, "id"));
        if (order == null || (order.user != user && order.service.guide != user) || order.deletedBy.contains(user)) {
            return answer(RET_REFUSED, "订单不存在", null);
        }
        JsonObject data = new JsonObject();
        data.add("info", orderRow(order, user));
        return answer(RET_OK, "成功", data);
    }

    /** An order as one side sees it: nickname, avatar and mobile are the other side's. */
    private JsonObject orderRow(Order order, User viewer) {
        User other = order.user == viewer ? order.service.guide : order.user;
        JsonObject row = server.gson.toJsonTree(order).getAsJsonObject();
        row.addProperty("uid", other.uid);
        row.addProperty("nickname", other.nickname);
        row.addProperty("avatar", other.avatar);
        row.addProperty("mobile", other.mobile);
        row.addProperty("service_id", order.service.id);
        row.addProperty("title", order.service.title);
        row.addProperty("city", server.cityOf(order.service.guide));
        row.addProperty("pic", order.service.pic);
        row.addProperty("day", order.service.day);
        row.addProperty("complete", order.status == DONE ? order.comment_time : "");
        return row;
    }

    /** The side's orders in one status, latest first, without those it deleted. */
    private List<Order> ordersOf(User user, boolean asGuide, int status) {
        List<Order> found = new ArrayList<>();
        for (Order order : orders) {
            if ((asGuide ? order.service.guide : order.user) == user && order.status == status
                    && !order.deletedBy.contains(user)) {
                found.add(0, order);
            }
        }
        return found;
    }

    // ---- the guide's days ----

    /** Paid and not cancelled: the order holds its days. */
    private static boolean holds(Order order) {
        return order.status >= WAITING;
    }

    private static boolean covers(Order order, LocalDate date) {
        LocalDate from = LocalDate.parse(order.dateline);
        return !date.isBefore(from) && date.isBefore(from.plusDays(order.service.day));
    }

    /** No held order of the guide takes any of these days. */
    private boolean free(User guide, LocalDate from, int days) {
        for (Order order : orders) {
            for (int i = 0; i < days; i++) {
                if (order.service.guide == guide && holds(order) && covers(order, from.plusDays(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The group order that starts on this date and still has a place, or null. */
    private Order openGroup(User guide, LocalDate date) {
        for (Order order : orders) {
            if (order.service.guide == guide && holds(order) && order.is_group && order.dateline.equals(date.toString())) {
                int taken = 0;
                for (Order member : members(order)) {
                    taken += member.adults + member.childrens;
                }
                return taken < order.service.number ? order : null;
            }
        }
        return null;
    }

    /** The held orders of the same service and start date as this group order. */
    private List<Order> members(Order group) {
        List<Order> members = new ArrayList<>();
        for (Order order : orders) {
            if (order.service == group.service && holds(order) && order.dateline.equals(group.dateline)) {
                members.add(order);
            }
        }
        return members;
    }

    /** 0 past or nothing on sale, 1 bookable (free, or an open group starts), 2 full. */
    private int dayStatus(User guide, LocalDate date) {
        if (date.isBefore(LocalDate.now()) || servicesOf(guide, 1).isEmpty()) {
            return 0;
        }
        return free(guide, date, 1) || openGroup(guide, date) != null ? 1 : 2;
    }

    // ---- look-ups ----

    /** Rounded mean of the guide's review scores; 0 without reviews. */
    private int star(User guide) {
        List<Evaluate> reviews = reviews(guide, 0);
        double sum = 0;
        for (Evaluate evaluate : reviews) {
            sum += (evaluate.attitude + evaluate.arrange) / 2;
        }
        return reviews.isEmpty() ? 0 : (int) Math.round(sum / reviews.size());
    }

    /** The guide's reviews, of one service when serviceId > 0, latest first. */
    private List<Evaluate> reviews(User guide, int serviceId) {
        List<Evaluate> found = new ArrayList<>();
        for (Evaluate evaluate : evaluates) {
            if (evaluate.order.service.guide == guide && (serviceId <= 0 || evaluate.order.service.id == serviceId)) {
                found.add(evaluate);
            }
        }
        Collections.reverse(found);
        return found;
    }

    /** The guide's services in this status, oldest first. */
    List<Service> servicesOf(User guide, int status) {
        List<Service> found = new ArrayList<>();
        for (Service service : services) {
            if (service.guide == guide && service.status == status) {
                found.add(service);
            }
        }
        return found;
    }

    /** Gives the service the next id and adds it to the guide's. */
    void add(Service service, User guide) {
        service.id = ++lastServiceId;
        service.guide = guide;
        services.add(service);
    }

    private User user(int uid) {
        for (User user : server.accounts.values()) {
            if (user.uid == uid) {
                return user;
            }
        }
        return null;
    }

    private Service service(int id) {
        for (Service service : services) {
            if (service.id == id) {
                return service;
            }
        }
        return null;
    }

    private Order order(int id) {
        return id >= 1 && id <= orders.size() ? orders.get(id - 1) : null;
    }

    /** The order with this number if the user is its buyer or its guide. */
    private Order order(String orderNum, User user) {
        for (Order order : orders) {
            if (order.order_num.equals(orderNum) && (order.user == user || order.service.guide == user)) {
                return order;
            }
        }
        return null;
    }

    private Evaluate evaluate(int id) {
        return id >= 1 && id <= evaluates.size() ? evaluates.get(id - 1) : null;
    }

    private static LocalDate date(String text) {
        try {
            return LocalDate.parse(text);
        } catch (java.time.format.DateTimeParseException e) {
            return null;
        }
    }

    private static JsonObject userRow(User user) {
        JsonObject row = new JsonObject();
        row.addProperty("uid", user.uid);
        row.addProperty("avatar", user.avatar);
        return row;
    }

    private static JsonObject media(int type, String url) {
        JsonObject row = new JsonObject();
        row.addProperty("type", type);
        row.addProperty("url", url);
        return row;
    }
}
