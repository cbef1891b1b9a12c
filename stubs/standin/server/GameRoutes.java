package standin.server;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.server.StandInServer.Response;

/**
 * Stand-in for the game's own server and CDN: the game config (xml/sya.json), the order numbers, the second login
 * check, and the CDN's game directory (the hot-update manifest, the update package built for the current version,
 * the game page). Not the real server.
 */
public final class GameRoutes {

    /** The game version the CDN serves. */
    public static volatile int cdnVersion = 1;
    /** Platform user ids the game server refuses at the second check (banned accounts). */
    public static final Set<String> banned = ConcurrentHashMap.newKeySet();

    private static final String GAME_DIR = "/cdn/ProjectNet_web/assets/game/";
    private static final AtomicInteger orders = new AtomicInteger();

    private GameRoutes() {
    }

    static void register(StandInServer s) {
        s.route("/xml/sya.json", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("url", s.url() + "serverlist/list.php");
            o.addProperty("cdnurl", s.url() + "cdn");
            o.addProperty("spid", "sya");
            return Response.json(o);
        });
        s.route("/getOrderNumber.php", r -> {
            if (r.param("userid") == null || r.param("userid").isEmpty()) {
                return Response.status(400, "no user");
            }
            JsonObject o = new JsonObject();
            o.addProperty("orderId", r.param("spid") + "-" + r.param("serverId") + "-" + r.param("userid") + "-"
                    + orders.incrementAndGet());
            return Response.json(o);
        });
        s.route("/wanxin/check_v2.php", r -> {
            // QuickSDK's authorize code is token__sy__uid__sy__channel; the sy platform's is its session id
            String code = r.param("authorize_code");
            String[] parts = String.valueOf(code).split("__sy__");
            String uid = parts.length == 3 ? parts[1] : code;
            if (uid == null || uid.isEmpty() || banned.contains(uid)) {
                return FxRoutes.fail("账号验证失败");
            }
            JsonObject content = new JsonObject();
            content.addProperty("fx_user_id", "fx_" + uid);
            content.addProperty("user_name", "player-" + uid);
            content.addProperty("access_token", StandInServer.md5(r.param("authorize_code")));
            content.addProperty("user_id", uid);
            content.addProperty("unique_flag", StandInServer.md5(uid + r.param("channel_id")).substring(0, 16));
            return FxRoutes.ok(content);
        });
        s.route(GAME_DIR + "version.json", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("version", String.valueOf(cdnVersion));
            o.addProperty("zip", zipName());
            o.addProperty("size", gamePackage(cdnVersion).length);
            return Response.json(o);
        });
        s.routePrefix(GAME_DIR + "game_", r -> r.path.equals(GAME_DIR + zipName())
                ? Response.bytes("application/zip", gamePackage(cdnVersion))
                : Response.status(404, "no such package"));
        s.route(GAME_DIR + "index_android_wan_xin.html", r -> Response.bytes("text/html; charset=utf-8",
                page(cdnVersion).getBytes(StandardCharsets.UTF_8)));
    }

    private static String zipName() {
        return "game_" + cdnVersion + ".zip";
    }

    private static String page(int version) {
        return "<!DOCTYPE html><html><head><title>game v" + version + "</title></head><body></body></html>";
    }

    /** The update package of a version: the game page and its resource list. */
    static byte[] gamePackage(int version) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("index_android_wan_xin.html"));
            zip.write(page(version).getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("resource/default.res.json"));
            zip.write(("{\"version\":" + version + "}").getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }
}
