/*
 * Part of the server stand-in: custom tasks that teachers make, the students' answers to them, the
 * files those carry (an upload keeps its bytes and is served back at its address), the done state
 * of a homework element (its answer in the student's copy of WorkcellRoutes), and the backgrounds and frames an answer can be shown on.
 * Seeded pictures are the placeholder images in pictures/, named by their path there.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

final class CustomTaskRoutes {

    private final StubServer server;
    /** Tasks and answers by id; an answer keeps the id of its task under taskContentId. */
    private final Map<String, JsonObject> contents = new HashMap<>();
    private final WorkcellRoutes homework;

    CustomTaskRoutes(StubServer server, WorkcellRoutes homework) {
        this.server = server;
        this.homework = homework;
        JsonObject seed = server.seed.getAsJsonObject("customTasks");
        seed.getAsJsonArray("contents").forEach(c -> contents.put(StubServer.str(c.getAsJsonObject(), "id"), c.getAsJsonObject()));
        server.routes.put("agc/getContent", server.signedIn(this::getContent));
        server.routes.put("agc/saveContent", server.signedIn(this::saveContent));
        server.routes.put("agc/uploadFile", server.signedIn(this::uploadFile));
        server.routes.put("agc/updateElementAnswer", server.signedIn(this::updateElementAnswer));
        server.routes.put("workcell/getAnswer", server.signedIn(this::getAnswer));
        server.routes.put("agc/getPictureBgs", server.signedIn((args, caller) -> pictures("backgrounds", "pictures", "thumbnailUrl")));
        server.routes.put("agc/getPictureFrames", server.signedIn((args, caller) -> pictures("frames", "frames", "snapshotUrl")));
    }

    private static boolean isStudent(JsonObject user) {
        return StubServer.STUDENT.equals(StubServer.str(user, "role"));
    }

    private JsonObject getContent(JsonObject args, JsonObject caller) {
        JsonObject content = contents.get(StubServer.str(args, "id"));
        if (content != null && "CustomAnswer".equals(StubServer.str(args, "localType"))) {
            if (isStudent(caller) && !StubServer.str(caller, "userId").equals(StubServer.str(content, "userId"))) {
                return StubServer.error(403, "无权查看");
            }
            content = contents.get(StubServer.str(content, "taskContentId"));
        }
        if (content == null) {
            return StubServer.error(404, "内容不存在");
        }
        return reply("content", content);
    }

    /** A student's answer itself, for its student and the teachers. */
    private JsonObject getAnswer(JsonObject args, JsonObject caller) {
        JsonObject answer = contents.get(StubServer.str(args, "contentId"));
        if (answer == null || !"CustomAnswer".equals(StubServer.str(answer, "contentType"))) {
            return StubServer.error(404, "作答不存在");
        }
        if (isStudent(caller) && !StubServer.str(caller, "userId").equals(StubServer.str(answer, "userId"))) {
            return StubServer.error(403, "无权查看");
        }
        return reply("answer", answer);
    }

    /** A stored content as answered, its seeded pictures at their addresses on this server. */
    private JsonObject reply(String key, JsonObject content) {
        JsonObject copy = content.deepCopy();
        for (JsonElement attach : copy.getAsJsonArray("attachs")) {
            String url = StubServer.str(attach.getAsJsonObject(), "url");
            if (url.startsWith("pictures/")) {
                attach.getAsJsonObject().addProperty("url", server.url() + url);
            }
        }
        JsonObject reply = StubServer.ok();
        reply.add(key, copy);
        return reply;
    }

    private JsonObject saveContent(JsonObject args, JsonObject caller) {
        JsonObject content = args.getAsJsonObject("content").deepCopy();
        String id = StubServer.str(content, "id");
        String userId = StubServer.str(caller, "userId");
        boolean answer = "CustomAnswer".equals(StubServer.str(content, "contentType"));
        if (!answer && isStudent(caller)) {
            return StubServer.error(403, "学生不能创建作业");
        }
        JsonObject old = id == null ? null : contents.get(id);
        if (id != null && (old == null || !userId.equals(StubServer.str(old, "userId")))) {
            return StubServer.error(403, "无权修改");
        }
        if (old == null) {
            id = (answer ? "ans" : "agc") + server.nextId++;
        } else if (old.has("taskContentId")) {
            content.add("taskContentId", old.get("taskContentId"));
        }
        content.addProperty("id", id);
        content.addProperty("userId", userId);
        content.addProperty("sample", args.get("sample").getAsBoolean());
        content.addProperty("published", args.get("publish").getAsBoolean() && !isStudent(caller));
        contents.put(id, content);
        JsonObject reply = StubServer.ok();
        reply.add("content", content.deepCopy());
        return reply;
    }

    /** Keeps the bytes; they are served back as they are at the address answered. */
    private JsonObject uploadFile(JsonObject args, JsonObject caller) {
        String path = "files/" + server.nextId++ + "-" + StubServer.str(args, "name");
        server.files.put(path, Base64.getDecoder().decode(StubServer.str(args, "data")));
        JsonObject reply = StubServer.ok();
        reply.addProperty("url", server.url() + path);
        return reply;
    }

    private JsonObject updateElementAnswer(JsonObject args, JsonObject caller) {
        JsonObject answer = args.getAsJsonObject("answer");
        JsonObject content = contents.get(StubServer.str(answer, "contentId"));
        String userId = StubServer.str(caller, "userId");
        JsonObject copy = homework.assignments.stream().filter(a -> StubServer.str(args, "assignmentId").equals(StubServer.str(a, "assignmentId"))
                && userId.equals(StubServer.str(a, "toUserId"))).findFirst().orElse(null);
        if (content == null || copy == null || !userId.equals(StubServer.str(content, "userId"))) {
            return StubServer.error(403, "无权提交");
        }
        content.addProperty("taskContentId", StubServer.str(args, "contentId"));
        copy.getAsJsonObject("answers").add(StubServer.str(args, "taskId"), answer.deepCopy());
        return StubServer.ok();
    }

    private JsonObject pictures(String seedKey, String replyKey, String field) {
        JsonArray list = new JsonArray();
        for (JsonElement path : server.seed.getAsJsonObject("customTasks").getAsJsonArray(seedKey)) {
            JsonObject bean = new JsonObject();
            bean.addProperty(field, server.url() + path.getAsString());
            list.add(bean);
        }
        JsonObject reply = StubServer.ok();
        reply.add(replyKey, list);
        return reply;
    }
}
