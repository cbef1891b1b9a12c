package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

import standin.server.StandInServer.Request;
import standin.server.StandInServer.Response;

/**
 * Stand-in for the publisher's (fx) server paths: access version, oauth/after, oauth/user, oauth/token, the two
 * order paths. It keeps the publisher's record of each game's secret, checks every signed request with it, and
 * answers from what was sent. Not the real server.
 */
public final class FxRoutes {

    /** The publisher's record: game id to secret (the game of this app's manifest). */
    static final Map<String, String> GAME_SECRETS = Map.of("1001", "wxfx-game-secret");

    /** Which publisher flow the server gives the game: 1 the old one, 2 the new one. */
    public static volatile int accessVersion = 2;

    private FxRoutes() {
    }

    static void register(StandInServer s) {
        s.route("/api/v1/game/access/v/c", r -> {
            String secret = GAME_SECRETS.get(r.param("xx_game_id"));
            if (!signed(r, "ip=" + r.param("ip") + "&os=" + r.param("os") + "&timestamp=" + r.param("timestamp")
                    + "&xx_game_id=" + r.param("xx_game_id") + "&" + secret)) {
                return fail("sign error");
            }
            JsonObject content = new JsonObject();
            content.addProperty("game_id", r.param("xx_game_id"));
            content.addProperty("ver", accessVersion);
            content.add("sdk1", domains(s.url()));
            content.add("sdk2", domains(s.url()));
            return ok(content);
        });
        s.route("/api/v1/user/login/oauth/after/c", r -> {
            String secret = GAME_SECRETS.get(r.param("xx_game_id"));
            if (!signed(r, "channel_id=" + r.param("channel_id") + "&device_id=" + r.param("device_id")
                    + "&ip=" + r.param("ip") + "&timestamp=" + r.param("timestamp")
                    + "&unique_flag=" + r.param("unique_flag") + "&user_id=" + r.param("user_id")
                    + "&xx_game_id=" + r.param("xx_game_id") + "&" + secret)) {
                return fail("sign error");
            }
            JsonObject content = new JsonObject();
            content.addProperty("user_id", r.param("user_id"));
            return ok(content);
        });
        s.route("/oauth/user", r -> {
            String secret = GAME_SECRETS.get(r.param("xx_game_id"));
            String imei = r.param("imei");
            if (!signed(r, "channel=" + r.param("channel") + "&device_id=" + r.param("device_id") + "&"
                    + (imei == null || imei.isEmpty() ? "" : "imei=" + imei + "&")
                    + "oaid=" + r.param("oaid") + "&user_id=" + r.param("user_id")
                    + "&xx_game_id=" + r.param("xx_game_id") + "&xx_game_secret=" + secret)) {
                return fail("sign error");
            }
            return ok(new JsonPrimitive(r.param("user_id")));
        });
        s.route("/oauth/token", r -> {
            String secret = GAME_SECRETS.get(r.param("xx_game_id"));
            if (!signed(r, "authorize_code=" + r.param("authorize_code") + "&channel=" + r.param("channel")
                    + "&ext_info=" + r.param("ext_info") + "&ip=" + r.param("ip") + "&time=" + r.param("time")
                    + "&xx_game_id=" + r.param("xx_game_id") + "&xx_game_secret=" + secret)) {
                return fail("sign error");
            }
            // the platform's authorize code is token__sy__uid__sy__channel
            String[] parts = r.param("authorize_code").split("__sy__");
            String uid = parts.length > 1 ? parts[1] : parts[0];
            JsonObject content = new JsonObject();
            content.addProperty("access_token", StandInServer.md5(r.param("authorize_code")));
            content.addProperty("user_id", "fx_" + uid);
            content.addProperty("user_name", "fx-" + uid);
            return ok(content);
        });
        s.route("/pay/pay", r -> {
            String secret = GAME_SECRETS.get(r.param("xx_game_id"));
            if (secret == null) {
                return fail("unknown game");
            }
            String nonce = StandInServer.md5(r.param("app_order_id") + r.param("user_id")).substring(0, 16);
            JsonObject order = new JsonObject();
            for (String key : new String[]{"user_id", "channel_id", "xx_game_id", "notify_url", "product_id",
                    "total_fee", "app_role_id", "app_order_id", "server_id", "app_role_name", "tp"}) {
                order.addProperty(key, r.param(key));
            }
            JsonObject content = new JsonObject();
            content.addProperty("notify_url", r.param("notify_url"));
            content.addProperty("nonce_str", nonce);
            content.addProperty("sign", StandInServer.md5("app_order_id=" + r.param("app_order_id")
                    + "&nonce_str=" + nonce + "&total_fee=" + r.param("total_fee") + "&" + secret));
            content.addProperty("ext_info", r.param("tp"));
            content.add("order_info", order);
            return ok(content);
        });
        s.route("/api/v1/create/order/c", r -> {
            String secret = GAME_SECRETS.get(r.param("xx_game_id"));
            if (!signed(r, "app_order_id=" + r.param("app_order_id") + "&app_role_id=" + r.param("app_role_id")
                    + "&channel_id=" + r.param("channel_id") + "&product_id=" + r.param("product_id")
                    + "&server_id=" + r.param("server_id") + "&timestamp=" + r.param("timestamp")
                    + "&total_fee=" + r.param("total_fee") + "&user_id=" + r.param("user_id")
                    + "&xx_game_id=" + r.param("xx_game_id") + secret)) {
                return fail("sign error");
            }
            JsonObject content = new JsonObject();
            for (String key : new String[]{"notify_url", "app_order_id", "product_id", "tp", "user_id", "server_id",
                    "app_role_id", "app_role_name", "total_fee"}) {
                content.addProperty(key, r.param(key));
            }
            return ok(content);
        });
    }

    private static boolean signed(Request r, String text) {
        return StandInServer.md5(text).equalsIgnoreCase(r.param("sign"));
    }

    private static JsonObject domains(String url) {
        JsonArray list = new JsonArray();
        list.add(url);
        JsonObject o = new JsonObject();
        o.add("domain_list", list);
        return o;
    }

    static Response ok(JsonElement content) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", 1);
        o.addProperty("msg", "success");
        o.add("content", content);
        return Response.json(o);
    }

    static Response fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", 0);
        o.addProperty("msg", msg);
        return Response.json(o);
    }
}
