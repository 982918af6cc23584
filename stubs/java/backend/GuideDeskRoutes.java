// The guide desk's part of the backend stand-in: the reviews a user sent and a guide's replies to the
// reviews of his services, a guide's services from publishing through review to the shelf, the
// application to become a guide, the balance with its bills and withdrawals, the bank list and the
// upload tokens of the Wangsu (WCS) store. Services and reviews are BookingRoutes' own; the city,
// introduction and media of an application are the user's. Seed data: seed.json's "guide_desk".
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import backend.BackendServer.SignedIn;
import backend.BackendServer.User;
import backend.BookingRoutes.Evaluate;
import backend.BookingRoutes.Service;

import static backend.BackendServer.RET_OK;
import static backend.BackendServer.RET_REFUSED;
import static backend.BackendServer.answer;
import static backend.BackendServer.number;
import static backend.BackendServer.page;
import static backend.BackendServer.text;

class GuideDeskRoutes {

    /** Service states: 未通过 (back from review), 审核中, 已上架, 已下架. */
    static final int REJECTED = -1, REVIEWING = 0, ON_SALE = 1, OFF_SALE = 2;
    /** A user's application states (User.apply_status); NONE = never applied. */
    static final int APPLY_REJECTED = -1, APPLY_REVIEWING = 0, APPLY_PASSED = 1, APPLY_NONE = 2;

    /** An application to become a guide, as app/user/apply/check answers it with the user's part. */
    static class Apply {
        List<String> certificate = new ArrayList<>();
        String realname;
        String id_card;
        String front;
        String reverse;
        String handheld;
        String reason = "";
    }

    /** A line of a user's bill; type 1 income, 2 withdrawal. */
    static class Bill {
        String title;
        double gold;
        String dateline;
        int type;
    }

    private final BackendServer backend;
    private final BookingRoutes booking;
    private final JsonArray banks;
    final Map<User, Apply> applies = new HashMap<>();
    /** Latest first. */
    final Map<User, List<Bill>> bills = new HashMap<>();
    /**
     * Both keys are drawn at random each time the server starts and belong to no WCS account. The
     * WCS store checks an upload token's signature against the secret key of the account it names,
     * so it would refuse uploads made with tokens signed here.
     */
    private final String wcsAccessKey = UUID.randomUUID().toString().replace("-", "");
    private final byte[] wcsSecretKey = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);

    GuideDeskRoutes(BackendServer backend, HttpServer server, JsonObject seed, BookingRoutes booking) {
        this.backend = backend;
        this.booking = booking;
        JsonObject desk = seed.getAsJsonObject("guide_desk");
        banks = desk.getAsJsonArray("banks");
        for (JsonElement bank : banks) {
            bank.getAsJsonObject().addProperty("icon", backend.getBaseUrl() + bank.getAsJsonObject().get("icon").getAsString());
        }
        seed(desk);

        Map<String, SignedIn> routes = backend.signedIn;
        routes.put("POST /app/evaluate/my/list", this::myEvaluates);
        routes.put("POST /app/evaluate/reply/type/list", this::replyTypes);
        routes.put("POST /app/evaluate/reply/list", this::replyList);
        routes.put("POST /app/evaluate/reply/add", this::addReply);
        routes.put("POST /app/guide/service/type/list", this::serviceTypes);
        routes.put("POST /app/guide/myservice/info", this::myServiceInfo);
        routes.put("POST /app/guide/service/add", this::addService);
        routes.put("POST /app/guide/service/apply", (user, form) -> moveService(user, form, REVIEWING,
                "服务已提交审核", "审核中或已上架的服务不能提交", REJECTED, OFF_SALE));
        routes.put("POST /app/guide/service/off", (user, form) -> moveService(user, form, OFF_SALE,
                "服务已下架", "该服务未上架", ON_SALE));
        routes.put("POST /app/guide/service/delete", (user, form) -> moveService(user, form, null,
                "服务已删除", "审核中或已上架的服务不能删除", REJECTED, OFF_SALE));
        routes.put("POST /app/user/apply/check", this::checkApply);
        routes.put("POST /app/user/apply", this::apply);
        routes.put("POST /app/user/bill/list", this::billList);
        routes.put("POST /app/user/cash", this::cash);
        routes.put("POST /app/wcs/authorization", this::wcsToken);
        // The bank list is fetched by a GET with neither form nor token: it is open to everyone.
        server.createContext("/app/plugin/bank", this::bankList);
    }

    /** Accounts and applications of the seeded guides, named by mobile. */
    private void seed(JsonObject desk) {
        for (JsonElement element : desk.getAsJsonArray("accounts")) {
            JsonObject account = element.getAsJsonObject();
            User user = byMobile(account.get("mobile").getAsString());
            user.gold = account.get("gold").getAsDouble();
            user.frost_gold = account.get("frost_gold").getAsDouble();
            List<Bill> own = new ArrayList<>();
            for (JsonElement bill : account.getAsJsonArray("bills")) {
                own.add(backend.gson.fromJson(bill, Bill.class));
            }
            bills.put(user, own);
        }
        for (JsonElement element : desk.getAsJsonArray("applies")) {
            Apply apply = backend.gson.fromJson(element, Apply.class);
            apply.front = backend.getBaseUrl() + apply.front;
            apply.reverse = backend.getBaseUrl() + apply.reverse;
            apply.handheld = backend.getBaseUrl() + apply.handheld;
            applies.put(byMobile(element.getAsJsonObject().get("mobile").getAsString()), apply);
        }
    }

    private User byMobile(String mobile) {
        return backend.accounts.get("0/" + mobile);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    private static JsonObject list(List<JsonObject> rows, int total) {
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) {
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("total", total);
        return data;
    }

    private static JsonObject tab(int key, String value, int total) {
        JsonObject tab = new JsonObject();
        tab.addProperty("key", key);
        tab.addProperty("value", value);
        tab.addProperty("total", total);
        return tab;
    }

    // ---- reviews ----

    /** The reviews the user wrote, latest first. */
    private JsonObject myEvaluates(User user, Map<String, String> form) {
        List<Evaluate> own = new ArrayList<>();
        for (Evaluate evaluate : booking.evaluates) {
            if (evaluate.order.user == user) {
                own.add(0, evaluate);
            }
        }
        return booking.reviewPage(own, form);
    }

    /** Reviews of the guide's services, latest first, replied (type 1) or not yet (type 0). */
    private List<Evaluate> received(User guide, boolean replied) {
        List<Evaluate> found = new ArrayList<>();
        for (Evaluate evaluate : booking.evaluates) {
            if (evaluate.order.service.guide == guide && evaluate.reply_content.isEmpty() != replied) {
                found.add(0, evaluate);
            }
        }
        return found;
    }

    private JsonObject replyTypes(User user, Map<String, String> form) {
        JsonArray tabs = new JsonArray();
        tabs.add(tab(0, "待回复", received(user, false).size()));
        tabs.add(tab(1, "已回复", received(user, true).size()));
        JsonObject data = new JsonObject();
        data.add("list", tabs);
        return answer(RET_OK, "成功", data);
    }

    private JsonObject replyList(User user, Map<String, String> form) {
        return booking.reviewPage(received(user, number(form, "type") == 1), form);
    }

    /** Replies to, or changes the reply to, a review of one of the guide's own services. */
    private JsonObject addReply(User user, Map<String, String> form) {
        Evaluate found = null;
        for (Evaluate evaluate : booking.evaluates) {
            if (evaluate.id == (int) number(form, "id") && evaluate.order.service.guide == user) {
                found = evaluate;
            }
        }
        if (found == null) {
            return answer(RET_REFUSED, "评价不存在", null);
        }
        if (text(form, "content").trim().isEmpty()) {
            return answer(RET_REFUSED, "请输入回复内容", null);
        }
        found.reply_content = text(form, "content").trim();
        return answer(RET_OK, "回复成功", null);
    }

    // ---- services ----

    private JsonObject serviceTypes(User user, Map<String, String> form) {
        JsonArray tabs = new JsonArray();
        tabs.add(tab(ON_SALE, "已上架", booking.servicesOf(user, ON_SALE).size()));
        tabs.add(tab(REVIEWING, "审核中", booking.servicesOf(user, REVIEWING).size()));
        tabs.add(tab(REJECTED, "未通过", booking.servicesOf(user, REJECTED).size()));
        tabs.add(tab(OFF_SALE, "已下架", booking.servicesOf(user, OFF_SALE).size()));
        JsonObject data = new JsonObject();
        data.add("list", tabs);
        return answer(RET_OK, "成功", data);
    }

    private Service ownService(User user, Map<String, String> form) {
        for (Service service : booking.services) {
            if (service.id == (int) number(form, "id") && service.guide == user) {
                return service;
            }
        }
        return null;
    }

    private JsonObject myServiceInfo(User user, Map<String, String> form) {
        Service service = ownService(user, form);
        if (service == null) {
            return answer(RET_REFUSED, "服务不存在", null);
        }
        JsonObject data = new JsonObject();
        data.add("info", backend.gson.toJsonTree(service));
        return answer(RET_OK, "成功", data);
    }

    /** Publishes a new service (id 0) or changes one sent back or off the shelf; either goes to review. */
    private JsonObject addService(User user, Map<String, String> form) {
        if (user.user_type != 2) {
            return answer(RET_REFUSED, "您还不是向导，不能发布服务", null);
        }
        Service service = null;
        if (number(form, "id") > 0) {
            service = ownService(user, form);
            if (service == null) {
                return answer(RET_REFUSED, "服务不存在", null);
            }
            if (service.status == REVIEWING || service.status == ON_SALE) {
                return answer(RET_REFUSED, "审核中或已上架的服务不能修改", null);
            }
        }
        String refusal = null;
        JsonArray character = null;
        if (text(form, "title").trim().isEmpty()) {
            refusal = "请输入服务标题";
        } else if (number(form, "day") < 1) {
            refusal = "请输入服务行程时间";
        } else if (number(form, "price") <= 0) {
            refusal = "请输入服务价格";
        } else if (number(form, "number") < 1 || number(form, "number") > 4) {
            refusal = "服务人数为1到4人";
        } else if (text(form, "pic").isEmpty()) {
            refusal = "请上传封面图片";
        } else {
            try {
                character = new JsonParser().parse(text(form, "character")).getAsJsonArray();
            } catch (RuntimeException e) {
                refusal = "服务内容格式错误";
            }
        }
        if (refusal != null) {
            return answer(RET_REFUSED, refusal, null);
        }
        if (service == null) {
            service = new Service();
            booking.add(service, user);
        }
        service.title = text(form, "title").trim();
        service.day = (int) number(form, "day");
        service.price = number(form, "price");
        service.number = (int) number(form, "number");
        service.pic = text(form, "pic");
        service.character = character;
        service.reason = "";
        service.status = REVIEWING;
        return answer(RET_OK, "服务已提交审核", null);
    }

    /** Moves the user's own service from one of the given states to another; to null deletes it. */
    private JsonObject moveService(User user, Map<String, String> form, Integer to, String done,
                                   String refusal, int... from) {
        Service service = ownService(user, form);
        if (service == null) {
            return answer(RET_REFUSED, "服务不存在", null);
        }
        boolean allowed = false;
        for (int status : from) {
            allowed |= service.status == status;
        }
        if (!allowed) {
            return answer(RET_REFUSED, refusal, null);
        }
        if (to == null) {
            booking.services.remove(service);
        } else {
            service.status = to;
        }
        return answer(RET_OK, done, null);
    }

    // ---- applying to be a guide ----

    /** The application with the user's city, introduction and media it gave. */
    private JsonObject checkApply(User user, Map<String, String> form) {
        JsonObject info = new JsonObject();
        if (applies.containsKey(user)) {
            info = backend.gson.toJsonTree(applies.get(user)).getAsJsonObject();
            info.addProperty("district_id", user.district_id);
            info.addProperty("city", backend.cityOf(user));
            info.addProperty("sign", user.sign);
            info.add("remark", user.remark);
        }
        info.addProperty("uid", user.uid);
        info.addProperty("apply_status", user.apply_status);
        JsonObject data = new JsonObject();
        data.add("info", info);
        return answer(RET_OK, "成功", data);
    }

    /** A new application, or one again after a refusal; it waits for review. */
    private JsonObject apply(User user, Map<String, String> form) {
        if (user.apply_status == APPLY_REVIEWING) {
            return answer(RET_REFUSED, "申请正在审核中，请耐心等待", null);
        }
        if (user.apply_status == APPLY_PASSED) {
            return answer(RET_REFUSED, "您已经是向导了", null);
        }
        JsonObject city = backend.openCity((int) number(form, "district_id"));
        JsonArray remark = null;
        String refusal = null;
        if (city == null) {
            refusal = "请选择服务城市";
        } else if (text(form, "name").trim().isEmpty()) {
            refusal = "请填写真实姓名";
        } else if (!text(form, "idcard").trim().matches("\\d{17}[\\dXx]")) {
            refusal = "身份证号码格式不正确";
        } else if (text(form, "front").isEmpty() || text(form, "reverse").isEmpty() || text(form, "handheld").isEmpty()) {
            refusal = "请上传身份证照片";
        } else {
            try {
                remark = new JsonParser().parse(text(form, "remark")).getAsJsonArray();
            } catch (RuntimeException e) {
                refusal = "自我介绍格式错误";
            }
        }
        if (refusal != null) {
            return answer(RET_REFUSED, refusal, null);
        }
        user.district_id = city.get("id").getAsInt();
        user.sign = text(form, "sign");
        user.remark = remark;
        Apply apply = new Apply();
        for (String url : text(form, "certificate").split(",")) {
            if (!url.isEmpty()) {
                apply.certificate.add(url);
            }
        }
        apply.realname = text(form, "name").trim();
        apply.id_card = text(form, "idcard").trim();
        apply.front = text(form, "front");
        apply.reverse = text(form, "reverse");
        apply.handheld = text(form, "handheld");
        applies.put(user, apply);
        user.apply_status = APPLY_REVIEWING;
        return answer(RET_OK, "提交成功，请等待审核", null);
    }

    // ---- balance ----

    private List<Bill> billsOf(User user) {
        if (!bills.containsKey(user)) {
            bills.put(user, new ArrayList<Bill>());
        }
        return bills.get(user);
    }

    private JsonObject billList(User user, Map<String, String> form) {
        List<JsonObject> rows = new ArrayList<>();
        for (Bill bill : page(billsOf(user), form)) {
            rows.add(backend.gson.toJsonTree(bill).getAsJsonObject());
        }
        return answer(RET_OK, "成功", list(rows, billsOf(user).size()));
    }

    private boolean isBank(String name) {
        for (JsonElement bank : banks) {
            if (bank.getAsJsonObject().get("name").getAsString().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /** A withdrawal to a bank card (type 1): the amount leaves the balance and stays frozen until paid out. */
    private JsonObject cash(User user, Map<String, String> form) {
        double gold = number(form, "gold");
        String refusal = null;
        if ((int) number(form, "type") != 1) {
            refusal = "暂不支持该提现方式";
        } else if (!isBank(text(form, "bank"))) {
            refusal = "请选择银行";
        } else if (text(form, "account").trim().isEmpty() || text(form, "account_name").trim().isEmpty()) {
            refusal = "请填写收款账号和户名";
        } else if (gold < 100) {
            refusal = "提现金额必须大于100";
        } else if (gold > user.gold) {
            refusal = "余额不足";
        }
        if (refusal != null) {
            return answer(RET_REFUSED, refusal, null);
        }
        user.gold = Math.round((user.gold - gold) * 100) / 100.0;
        user.frost_gold = Math.round((user.frost_gold + gold) * 100) / 100.0;
        Bill bill = new Bill();
        bill.title = "提现到" + text(form, "bank");
        bill.gold = -gold;
        bill.dateline = now();
        bill.type = 2;
        billsOf(user).add(0, bill);
        return answer(RET_OK, "提现申请已提交", null);
    }

    private void bankList(HttpExchange exchange) throws IOException {
        JsonObject answer = null;
        if ("GET".equals(exchange.getRequestMethod()) && "/app/plugin/bank".equals(exchange.getRequestURI().getPath())) {
            JsonObject data = new JsonObject();
            data.add("bank", banks);
            answer = answer(RET_OK, "成功", data);
        }
        byte[] body = answer == null ? new byte[0] : backend.gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- uploads ----

    /**
     * An upload token in WCS's form, access key : signature : put policy (both URL-safe Base64),
     * for images (type 1) or videos (type 2), good for an hour.
     */
    private JsonObject wcsToken(User user, Map<String, String> form) {
        int type = (int) number(form, "type");
        if (type != 1 && type != 2) {
            return answer(RET_REFUSED, "不支持的上传类型", null);
        }
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", type == 1 ? "meifeng-image" : "meifeng-video");
        policy.addProperty("deadline", System.currentTimeMillis() + 3600 * 1000L);
        policy.addProperty("uid", user.uid);
        Base64.Encoder base64 = Base64.getUrlEncoder();
        String encoded = base64.encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
        String sign;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(wcsSecretKey, "HmacSHA1"));
            sign = base64.encodeToString(mac.doFinal(encoded.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        JsonObject data = new JsonObject();
        data.addProperty("wcs_token", wcsAccessKey + ":" + sign + ":" + encoded);
        return answer(RET_OK, "成功", data);
    }
}
