/*
 * Stand-in for the app's server, assigning part: a teacher's new homework (workcell) is created,
 * loaded, its tasks added, replaced and removed, and its title and description saved. The
 * workcells live with the homework routes' ones, so that they can be assigned there.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.TreeSet;

import static stubserver.StubServer.error;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.str;

final class AssignRoutes {

    private final StubServer server;
    private final WorkcellRoutes homework;

    AssignRoutes(StubServer server, WorkcellRoutes homework) {
        this.server = server;
        this.homework = homework;
        server.routes.put("workcell/createWorkcell", server.signedIn(this::createWorkcell));
        server.routes.put("workcell/getWorkcell", server.signedIn(this::getWorkcell));
        server.routes.put("workcell/saveTaskSettings", server.signedIn(this::saveTaskSettings));
        server.routes.put("workcell/deleteTaskSetting", server.signedIn(this::deleteTaskSetting));
        server.routes.put("workcell/updateWorkcellInfo", server.signedIn(this::updateWorkcellInfo));
        server.routes.put("workcell/updateWorkcell", server.signedIn(this::updateWorkcell));
        server.routes.put("workcell/saveSerialSetting", server.signedIn(this::saveSerialSetting));
        server.routes.put("workcell/fetchValidDays", server.signedIn(this::fetchValidDays));
    }

    private JsonObject createWorkcell(JsonObject args, JsonObject caller) {
        if (str(args, "title") == null || str(args, "title").trim().isEmpty() || str(args, "workcellType") == null) {
            return error(400, "作业标题和类型不能为空");
        }
        JsonObject workcell = new JsonObject();
        workcell.addProperty("workcellId", "w-" + server.nextId++);
        workcell.addProperty("title", str(args, "title"));
        workcell.addProperty("description", str(args, "desc"));
        workcell.addProperty("remark", str(args, "remark"));
        workcell.addProperty("workcellType", str(args, "workcellType"));
        workcell.addProperty("labelType", str(args, "labelType") == null ? "normal" : str(args, "labelType"));
        workcell.addProperty("taskChannel", "normal");
        workcell.addProperty("creatorId", str(caller, "userId"));
        workcell.addProperty("duration", args.has("duration") ? args.get("duration").getAsInt() : 0);
        workcell.add("tasks", new JsonArray());
        homework.workcells.put(str(workcell, "workcellId"), workcell);
        return reply(workcell);
    }

    /** The caller's own workcell, or a seeded one that has no author. */
    private JsonObject own(JsonObject args, JsonObject caller) {
        JsonObject workcell = homework.workcells.get(str(args, "workcellId"));
        if (workcell == null || (workcell.has("creatorId") && !str(caller, "userId").equals(str(workcell, "creatorId")))) {
            return null;
        }
        return workcell;
    }

    private JsonObject getWorkcell(JsonObject args, JsonObject caller) {
        JsonObject workcell = own(args, caller);
        return workcell == null ? error(404, "作业不存在") : reply(workcell);
    }

    private JsonObject saveTaskSettings(JsonObject args, JsonObject caller) {
        JsonObject workcell = own(args, caller);
        if (workcell == null) {
            return error(404, "作业不存在");
        }
        JsonArray tasks = workcell.getAsJsonArray("tasks");
        for (JsonElement element : args.getAsJsonArray("taskSettings")) {
            JsonObject setting = element.getAsJsonObject();
            if (str(setting, "taskType") == null) {
                return error(400, "作业内容没有类型");
            }
            JsonObject task = new JsonObject();
            task.addProperty("taskId", str(setting, "id") != null ? str(setting, "id") : "t" + server.nextId++);
            task.addProperty("title", str(setting, "title"));
            task.addProperty("taskType", str(setting, "taskType"));
            task.addProperty("contentId", str(setting, "contentId"));
            if (setting.has("extendConfigs")) {
                task.add("extendConfigs", setting.get("extendConfigs"));
            }
            int index = indexOf(tasks, str(task, "taskId"));
            if (index >= 0) {
                tasks.set(index, task);
            } else {
                tasks.add(task);
            }
        }
        return reply(workcell);
    }

    private static int indexOf(JsonArray tasks, String taskId) {
        for (int i = 0; i < tasks.size(); i++) {
            if (taskId.equals(str(tasks.get(i).getAsJsonObject(), "taskId"))) {
                return i;
            }
        }
        return -1;
    }

    private JsonObject deleteTaskSetting(JsonObject args, JsonObject caller) {
        JsonObject workcell = own(args, caller);
        if (workcell == null) {
            return error(404, "作业不存在");
        }
        int index = indexOf(workcell.getAsJsonArray("tasks"), String.valueOf(str(args, "id")));
        if (index >= 0) {
            workcell.getAsJsonArray("tasks").remove(index);
        }
        return reply(workcell);
    }

    private JsonObject updateWorkcellInfo(JsonObject args, JsonObject caller) {
        JsonObject workcell = own(args, caller);
        if (workcell == null) {
            return error(404, "作业不存在");
        }
        if (str(args, "title") == null || str(args, "title").trim().isEmpty()) {
            return error(400, "作业标题不能为空");
        }
        workcell.addProperty("title", str(args, "title"));
        workcell.addProperty("description", str(args, "desc"));
        workcell.addProperty("remark", str(args, "remark"));
        return reply(workcell);
    }

    /** A multi-day workcell's number of days (not below 1), title, description and remark. */
    private JsonObject updateWorkcell(JsonObject args, JsonObject caller) {
        JsonObject workcell = own(args, caller);
        if (workcell == null) {
            return error(404, "作业不存在");
        }
        if (args.get("duration").getAsInt() < 1) {
            return error(400, "天数至少为1");
        }
        workcell.addProperty("duration", args.get("duration").getAsInt());
        if (str(args, "title") != null) {
            workcell.addProperty("title", str(args, "title"));
        }
        workcell.addProperty("description", str(args, "desc"));
        workcell.addProperty("remark", str(args, "remark"));
        return reply(workcell);
    }

    /** Adds a task to one day of a multi-day workcell; the reply is the task as a setting. */
    private JsonObject saveSerialSetting(JsonObject args, JsonObject caller) {
        JsonObject workcell = own(args, caller);
        if (workcell == null) {
            return error(404, "作业不存在");
        }
        int day = args.get("day").getAsInt();
        JsonObject setting = args.getAsJsonObject("setting");
        if (day < 1 || day > workcell.get("duration").getAsInt() || str(setting, "taskType") == null) {
            return error(400, "日期或作业内容无效");
        }
        JsonObject task = new JsonObject();
        task.addProperty("taskId", "t" + server.nextId++);
        task.addProperty("day", day);
        task.addProperty("title", str(setting, "title"));
        task.addProperty("taskType", str(setting, "taskType"));
        task.addProperty("contentId", str(setting, "contentId"));
        workcell.getAsJsonArray("tasks").add(task);
        JsonObject reply = ok();
        reply.addProperty("id", str(task, "taskId"));
        reply.addProperty("taskType", str(task, "taskType"));
        reply.addProperty("title", str(task, "title"));
        return reply;
    }

    /** The days (from 1) that have content, in order. */
    private JsonObject fetchValidDays(JsonObject args, JsonObject caller) {
        JsonObject workcell = own(args, caller);
        if (workcell == null) {
            return error(404, "作业不存在");
        }
        JsonArray list = new JsonArray();
        daysWithContent(workcell).forEach(list::add);
        JsonObject reply = ok();
        reply.add("days", list);
        return reply;
    }

    private static TreeSet<Integer> daysWithContent(JsonObject workcell) {
        TreeSet<Integer> days = new TreeSet<>();
        for (JsonElement task : workcell.getAsJsonArray("tasks")) {
            if (task.getAsJsonObject().has("day")) {
                days.add(task.getAsJsonObject().get("day").getAsInt());
            }
        }
        return days;
    }

    /** The workcell as the app reads it: its tasks as task settings. */
    private static JsonObject reply(JsonObject workcell) {
        JsonObject shown = new JsonObject();
        shown.addProperty("workcellId", str(workcell, "workcellId"));
        shown.addProperty("title", str(workcell, "title"));
        shown.addProperty("desc", str(workcell, "description"));
        shown.addProperty("remark", str(workcell, "remark"));
        shown.addProperty("workcellType", str(workcell, "workcellType"));
        shown.addProperty("duration", workcell.has("duration") ? workcell.get("duration").getAsInt() : 0);
        JsonArray settings = new JsonArray();
        for (JsonElement element : workcell.getAsJsonArray("tasks")) {
            JsonObject task = element.getAsJsonObject().deepCopy();
            task.add("id", task.remove("taskId"));
            settings.add(task);
        }
        shown.add("taskSettings", settings);
        shown.addProperty("validDays", daysWithContent(workcell).size());
        JsonObject reply = ok();
        reply.add("workcell", shown);
        return reply;
    }
}
