/*
 * Part of the server stand-in: the notices of an institution and of its classes, newest first,
 * and their publishing.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class NoticeRoutes {

    private final StubServer server;
    private final List<JsonObject> notices = new ArrayList<>();

    NoticeRoutes(StubServer server) {
        this.server = server;
        server.seed.getAsJsonArray("notices").forEach(n -> notices.add(n.getAsJsonObject()));
        server.routes.put("moment/getMoments", server.signedIn(this::getMoments));
        server.routes.put("moment/publish", server.signedIn(this::publish));
    }

    /** Whether the caller reads the notice: an institution's to its users, a class's to the users of the class. */
    private boolean reads(JsonObject caller, JsonObject notice) {
        if (!StubServer.str(caller, "instId").equals(StubServer.str(notice, "instId"))) {
            return false;
        }
        if ("inst_notice".equals(StubServer.str(notice, "momentType"))) {
            return true;
        }
        for (JsonElement id : notice.getAsJsonArray("groupIds")) {
            JsonObject group = server.groups.get(id.getAsString());
            if (group != null && GroupRoutes.sees(caller, group)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject getMoments(JsonObject args, JsonObject caller) {
        List<JsonObject> found = new ArrayList<>();
        for (int i = notices.size() - 1; i >= 0; i--) {
            JsonObject notice = notices.get(i);
            if (StubServer.str(args, "momentType").equals(StubServer.str(notice, "momentType")) && reads(caller, notice)
                    && (StubServer.str(args, "targetId") == null || notice.getAsJsonArray("groupIds").contains(args.get("targetId")))) {
                found.add(notice);
            }
        }
        JsonArray moments = new JsonArray();
        GroupRoutes.page(found, args).forEach(moments::add);
        JsonObject reply = StubServer.ok();
        reply.add("moments", moments);
        return reply;
    }

    /** An institution's notice comes from its administrator, a class's from its teachers, to the class (targetId). */
    private JsonObject publish(JsonObject args, JsonObject caller) {
        boolean inst = "inst_notice".equals(StubServer.str(args, "momentType"));
        boolean admin = StubServer.MANAGER.equals(StubServer.str(caller, "role")) && caller.get("adminRole").getAsInt() > 0;
        if (inst ? !admin : StubServer.STUDENT.equals(StubServer.str(caller, "role"))) {
            return StubServer.error(30, "没有发布的权限");
        }
        String content = StubServer.str(args, "content");
        if (content == null || content.trim().isEmpty()) {
            return StubServer.error(31, "内容不能为空");
        }
        JsonArray groupIds = new JsonArray();
        server.groups.values().stream().filter(g -> !inst && GroupRoutes.sees(caller, g) && StubServer.str(g, "id").equals(StubServer.str(args, "targetId"))).forEach(g -> groupIds.add(StubServer.str(g, "id")));
        JsonObject notice = new JsonObject();
        notice.addProperty("id", "n" + server.nextId++);
        notice.addProperty("instId", StubServer.str(caller, "instId"));
        notice.addProperty("momentType", StubServer.str(args, "momentType"));
        notice.add("groupIds", groupIds);
        notice.addProperty("title", StubServer.str(args, "title"));
        notice.addProperty("content", content);
        notice.add("pictureUrls", new JsonArray());
        notice.addProperty("publisherName", StubServer.str(caller, "nickname"));
        notice.addProperty("createTime", System.currentTimeMillis());
        notices.add(notice);
        return StubServer.ok();
    }
}
