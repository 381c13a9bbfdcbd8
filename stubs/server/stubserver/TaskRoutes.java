/*
 * Stand-in for the app's server, task part: the days of a multi-day workcell (each task carries its
 * day, from 1) and copying one day's content to others. Seeded from seed.json (taskWorkcells) into
 * the workcells of WorkcellRoutes.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.error;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.str;

final class TaskRoutes {

    private final StubServer server;
    private final WorkcellRoutes work;

    TaskRoutes(StubServer server, WorkcellRoutes work) {
        this.server = server;
        this.work = work;
        server.seed.getAsJsonArray("taskWorkcells").forEach(w -> work.workcells.put(str(w.getAsJsonObject(), "workcellId"), w.getAsJsonObject()));
        server.routes.put("workcell/syncDays", server.signedIn(this::syncDays));
        server.routes.put("workcell/fetchAssignments", server.signedIn(this::fetchAssignments));
        server.routes.put("workcell/getWorkcellStatus", server.signedIn(this::getWorkcellStatus));
    }

    private static List<JsonObject> tasksOnDay(JsonObject workcell, int day) {
        List<JsonObject> tasks = new ArrayList<>();
        for (JsonElement task : workcell.getAsJsonArray("tasks")) {
            if (task.getAsJsonObject().has("day") && task.getAsJsonObject().get("day").getAsInt() == day) {
                tasks.add(task.getAsJsonObject());
            }
        }
        return tasks;
    }

    /** Replaces the content of each of the days with a copy of the content of day index. */
    private JsonObject syncDays(JsonObject args, JsonObject caller) {
        JsonObject workcell = work.workcells.get(str(args, "workcellId"));
        if (workcell == null) {
            return error(404, "作业不存在");
        }
        List<JsonObject> source = tasksOnDay(workcell, args.get("index").getAsInt());
        JsonArray tasks = workcell.getAsJsonArray("tasks");
        for (JsonElement dayElement : args.getAsJsonArray("days")) {
            int day = dayElement.getAsInt();
            tasksOnDay(workcell, day).forEach(tasks::remove);
            for (JsonObject task : source) {
                JsonObject copy = task.deepCopy();
                copy.addProperty("taskId", "t" + server.nextId++);
                copy.addProperty("day", day);
                tasks.add(copy);
            }
        }
        return ok();
    }

    /** The content of one day of a workcell, as one assignment holding an element per task. */
    private JsonObject fetchAssignments(JsonObject args, JsonObject caller) {
        JsonObject workcell = work.workcells.get(str(args, "workcellId"));
        if (workcell == null) {
            return error(404, "作业不存在");
        }
        JsonArray elements = new JsonArray();
        for (JsonObject task : tasksOnDay(workcell, args.get("day").getAsInt())) {
            JsonObject element = new JsonObject();
            element.addProperty("contentId", str(task, "contentId"));
            element.addProperty("contentType", str(task, "contentType"));
            element.add("task", task);
            elements.add(element);
        }
        JsonObject assignment = new JsonObject();
        assignment.add("elements", elements);
        JsonArray assignments = new JsonArray();
        assignments.add(assignment);
        JsonObject reply = ok();
        reply.add("assignments", assignments);
        return reply;
    }

    /** Each student of a share (on one day when date is given): tasks answered of all, and the score. */
    private JsonObject getWorkcellStatus(JsonObject args, JsonObject caller) {
        JsonObject share = work.shares.get(str(args, "shareId"));
        if (share == null) {
            return error(404, "作业不存在");
        }
        String date = str(args, "date");
        int tasks = work.workcells.get(str(share, "workcellId")).getAsJsonArray("tasks").size();
        Map<String, JsonObject> students = new LinkedHashMap<>();
        for (JsonObject copy : work.assignments) {
            if (!str(share, "shareId").equals(str(copy, "shareId")) || date != null && copy.has("date") && !date.equals(str(copy, "date"))) {
                continue;
            }
            JsonObject status = students.computeIfAbsent(str(copy, "toUserId"), id -> {
                JsonObject item = new JsonObject();
                item.add("user", StubServer.profile(server.users.get(id)));
                item.addProperty("date", date);
                item.addProperty("finished", 0);
                item.addProperty("total", 0);
                item.addProperty("score", 0);
                return item;
            });
            status.addProperty("total", status.get("total").getAsInt() + tasks);
            for (Map.Entry<String, JsonElement> answer : copy.getAsJsonObject("answers").entrySet()) {
                JsonElement score = answer.getValue().getAsJsonObject().get("score");
                status.addProperty("finished", status.get("finished").getAsInt() + 1);
                status.addProperty("score", status.get("score").getAsInt() + (score == null ? 0 : score.getAsInt()));
            }
        }
        JsonArray list = new JsonArray();
        students.values().forEach(list::add);
        JsonObject reply = ok();
        reply.add("students", list);
        return reply;
    }
}
