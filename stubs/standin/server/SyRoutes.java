package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import standin.server.StandInServer.Request;
import standin.server.StandInServer.Response;

/**
 * Stand-in for the sy SDK's servers (SY_SERVER, LOG_SERVER, and the ad servers' paths; not the real ones): every path
 * the sy SDK calls, answered from what was sent. It keeps the publisher's record of each app's secret, checks the
 * signed requests with it, and reads the v1-encrypted request body the way SecretInterceptor encodes it
 * (AES-256-CBC, key SHA-256 of the timestamp header, zero IV, Base64). Orders are unpaid and users are not VIP
 * unless a test puts them into {@link #PAID_ORDERS} / {@link #VIP_USERS}. The H5 pages under /h5sdk/ are plain pages.
 */
public final class SyRoutes {

    /** The publisher's record: app key to app secret (the app of this program's manifest). */
    static final Map<String, String> APP_SECRETS = Map.of("3001", "sy-standin-secret");

    /** Orders (order_sn) the payment side has seen paid; a test adds them. */
    public static final Set<String> PAID_ORDERS = ConcurrentHashMap.newKeySet();

    /** Users (user_id) with a VIP membership; a test adds them. */
    public static final Set<String> VIP_USERS = ConcurrentHashMap.newKeySet();

    private SyRoutes() {
    }

    static void register(StandInServer s) {
        // every client of the stand-in is on this machine
        s.route("/noncore/ip", r -> ok(new JsonPrimitive("127.0.0.1")));
        s.route("/game/info/game-client-url", r -> {
            String appKey = r.param("appkey");
            String secret = APP_SECRETS.get(appKey);
            if (secret == null) {
                return fail("应用不存在");
            }
            if (!StandInServer.md5(secret + appKey + r.param("sdk_version") + r.param("timestamp")).equalsIgnoreCase(r.param("sign"))) {
                return fail("签名错误");
            }
            String host = "http://" + r.headers.get("Host");
            JsonObject urls = new JsonObject();
            urls.addProperty("login_url", host + "/h5sdk/client/v2/login");
            urls.addProperty("payment_url", host + "/h5sdk/charge");
            urls.addProperty("personal_information_protection", host + "/h5sdk/privacy?appkey=" + appKey);
            urls.addProperty("box_authorization_url", host + "/h5sdk/box/authorize");
            return ok(urls);
        });
        s.routePrefix("/game/info/status/", r -> {
            String appKey = r.path.substring("/game/info/status/".length());
            if (appKey.isEmpty()) {
                return fail("应用不存在");
            }
            // the package is intact when its body decrypts with the timestamp it names
            JsonObject config;
            try {
                config = JsonParser.parseString(decrypt(r.json().get("data").getAsString(), r.headers.get("timestamp"))).getAsJsonObject();
            } catch (Exception e) {
                return resp(4001, "包体已损坏", JsonNull.INSTANCE);
            }
            if (!config.has("sign_sha256")) {
                return resp(4001, "包体已损坏", JsonNull.INSTANCE);
            }
            JsonObject content = new JsonObject();
            content.addProperty("os", "android");
            content.addProperty("full_screen", 1);
            content.addProperty("auto_login", 0);
            content.addProperty("login_type", 1);
            content.addProperty("screen_bangs", 0);
            content.addProperty("use_ysdk_day_status", false);
            content.addProperty("ysdk_status", 1);
            content.addProperty("ysdk_day_status", 1);
            return ok(content);
        });
        s.route("/user/info/status", r -> ok(object("status", isId(r.param("user_id")) ? 1 : 0)));
        s.route("/activity/wechat-enterprise-drainage/detail", r -> r.param("appkey") == null || !isId(r.param("user_id"))
                ? fail("参数错误") : ok(object("registerMinutes", 0)));
        s.route("/order/user/timely/sum-money", r -> isId(r.param("userId")) ? ok(new JsonPrimitive(0)) : fail("参数错误"));
        s.route("/user/anti-addiction/beat", r -> signedIn(r) ? ok(object("result", 0)) : expired());
        s.route("/pay/voucher/show/list", r -> signedIn(r) ? ok(new JsonArray()) : expired());
        s.route("/activity/show", r -> ok(JsonNull.INSTANCE));
        s.route("/sdkPackets/v2/float-info", r -> ok(new JsonObject()));
        s.route("/noncore/event-track", r -> ok(new JsonPrimitive(String.valueOf(r.param("event")))));
        s.route("/noncore/event-track/extra", r -> ok(new JsonPrimitive(String.valueOf(r.param("event")))));
        s.route("/pay/order/show", r -> signedIn(r)
                ? ok(object("pay_status", PAID_ORDERS.contains(String.valueOf(r.param("order_sn"))) ? 1 : 0)) : expired());
        s.route("/user/authorize-code", r -> signedIn(r)
                ? ok(object("authorize_code", StandInServer.md5(r.param("user_id") + ":" + r.param("access_token")).substring(0, 16)))
                : expired());
        s.route("/game/info/suit-age", r -> ok(object("status", 0)));
        s.route("/game/sdk-float/remind", r -> ok(object("remind", 0)));
        s.route("/third-service/sdk-login-mapper", SyRoutes::thirdLogin);
        s.route("/data/role/level-up", r -> ok(new JsonArray()));
        s.route("/game/sdk-float/bubble", r -> ok(object("float_bubble_list", new JsonArray())));
        s.route("/sdkPackets/rule", r -> ok(new JsonArray()));
        s.route("/sdkPackets/thresholdReport", r -> ok(JsonNull.INSTANCE));
        s.route("/game/notice/exit", r -> ok(JsonNull.INSTANCE));
        s.route("/user/vip/check", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("code", VIP_USERS.contains(String.valueOf(r.param("user_id"))) ? 1 : 0);
            return Response.json(o);
        });
        s.route("/ad/pangolin/begin", r -> {
            JsonObject content = new JsonObject();
            content.addProperty("status", 1);
            content.addProperty("order_sn", "AD" + r.param("user_id") + "_" + r.param("cp_trade_sn"));
            return ok(content);
        });
        // LOG_SERVER: a report needs only HTTP 200
        for (String path : new String[]{"/data/attribute", "/data/server-page", "/data/role-create-page",
                "/data/enter-game", "/data/role-create-succeed", "/data/tutorial-finish", "/data/game-event",
                "/data/exception"}) {
            s.route(path, r -> ok(JsonNull.INSTANCE));
        }
        // AD_SERVER / AD_PATCH_SERVER
        s.route("/sdk/report-check", r -> {
            JsonObject data = new JsonObject();
            data.addProperty("can_report", 1);
            data.addProperty("price", new BigDecimal(r.param("price") == null ? "0" : r.param("price")));
            data.addProperty("auto_report", false);
            return ad(data);
        });
        s.route("/sdk/log", r -> ad(new JsonPrimitive("")));
        s.route("/sdk/patch-order/list", r -> {
            JsonObject data = new JsonObject();
            data.addProperty("interval", 300);
            data.add("list", new JsonArray());
            data.addProperty("auto_report", false);
            return ad(data);
        });
        // H5 pages (login, pay, box login and authorisation, privacy, float ball…): plain pages
        s.routePrefix("/h5sdk/", r -> Response.bytes("text/html; charset=utf-8",
                ("<!DOCTYPE html><html><head><title>" + r.path + "</title></head><body></body></html>")
                        .getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Maps a third-party account to an sy account; the password is DES-CBC with the first 8 characters of the app
     * secret and a zero IV, in Base64.
     */
    private static Response thirdLogin(Request r) throws Exception {
        String appKey = r.param("appkey");
        String secret = APP_SECRETS.get(appKey);
        if (secret == null) {
            return fail("应用不存在");
        }
        String signStr = r.param("unique_id") + r.param("sdk_id") + r.param("time") + appKey;
        String sign = StandInServer.md5(signStr + StandInServer.md5(signStr + secret) + secret);
        if (!sign.equalsIgnoreCase(r.param("sign"))) {
            return fail("签名错误");
        }
        String password = StandInServer.md5(r.param("unique_id") + secret).substring(0, 12);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secret.substring(0, 8).getBytes(StandardCharsets.UTF_8), "DES"),
                new IvParameterSpec(new byte[8]));
        JsonObject content = new JsonObject();
        content.addProperty("account_id", r.param("channel") + "_" + r.param("unique_id"));
        content.addProperty("password", Base64.getEncoder().encodeToString(cipher.doFinal(password.getBytes(StandardCharsets.UTF_8))));
        return ok(content);
    }

    private static String decrypt(String data, String timestamp) throws Exception {
        byte[] key = MessageDigest.getInstance("SHA-256").digest(timestamp.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(data)), StandardCharsets.UTF_8);
    }

    private static boolean isId(String id) {
        return id != null && id.matches("[1-9][0-9]*");
    }

    private static boolean signedIn(Request r) {
        String token = r.param("access_token");
        return isId(r.param("user_id")) && token != null && !token.isEmpty();
    }

    private static JsonObject object(String key, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof JsonElement) {
            o.add(key, (JsonElement) value);
        } else if (value instanceof Number) {
            o.addProperty(key, (Number) value);
        } else {
            o.addProperty(key, String.valueOf(value));
        }
        return o;
    }

    private static Response ok(JsonElement content) {
        return resp(1, "success", content);
    }

    private static Response fail(String msg) {
        return resp(0, msg, JsonNull.INSTANCE);
    }

    /** A request without a signed-in user: the token is taken as expired. */
    private static Response expired() {
        return resp(501, "登录已过期", JsonNull.INSTANCE);
    }

    private static Response resp(int ret, String msg, JsonElement content) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", ret);
        o.addProperty("msg", msg);
        o.add("content", content);
        return Response.json(o);
    }

    private static Response ad(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", "success");
        o.add("data", data);
        return Response.json(o);
    }
}
