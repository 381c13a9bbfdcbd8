/*
 * Stand-in for the app's server, task part: the days of a multi-day workcell (each task carries its
 * day, from 1) and copying one day's content to others. Seeded from seed.json (taskWorkcells) into
 * the workcells of WorkcellRoutes.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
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
        server.routes.put("social/getRankList", server.signedIn(this::getRankList));
        server.routes.put("workcell/getAssignmentRecords", server.signedIn(this::getAssignmentRecords));
        for (JsonElement element : server.seed.getAsJsonArray("taskSubmissions")) {
            JsonObject submission = element.getAsJsonObject();
            JsonObject answer = new JsonObject();
            answer.addProperty("contentId", str(submission, "contentId"));
            answer.addProperty("contentType", "CustomAnswer");
            answer.addProperty("contentTimestamp", System.currentTimeMillis() - submission.get("minutesAgo").getAsLong() * 60000);
            answer.addProperty("status", "submitted");
            answer.add("score", submission.get("score"));
            work.assignments.stream().filter(a -> str(submission, "shareId").equals(str(a, "shareId")) && str(submission, "toUserId").equals(str(a, "toUserId"))
                    && (!a.has("date") || LocalDate.now().toString().equals(str(a, "date"))))
                    .forEach(a -> a.getAsJsonObject("answers").add(str(submission, "taskId"), answer));
        }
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

    /** The students of a class (else of the caller's institution) by the tasks each answered in the time scope. */
    private JsonObject getRankList(JsonObject args, JsonObject caller) {
        String groupId = str(args, "groupId");
        List<String> students = new ArrayList<>();
        if (groupId != null) {
            server.groups.get(groupId).getAsJsonArray("memberIds").forEach(id -> students.add(id.getAsString()));
        } else {
            server.users.values().stream().filter(u -> StubServer.STUDENT.equals(str(u, "role")) && str(caller, "instId").equals(str(u, "instId")))
                    .forEach(u -> students.add(str(u, "userId")));
        }
        LocalDate today = LocalDate.now();
        String scope = str(args, "timeScope");
        LocalDate since = "day".equals(scope) ? today : "week".equals(scope) ? today.with(DayOfWeek.MONDAY)
                : "month".equals(scope) ? today.withDayOfMonth(1) : LocalDate.MIN;
        long from = since == LocalDate.MIN ? Long.MIN_VALUE : since.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        Map<String, Integer> counts = new LinkedHashMap<>();
        students.forEach(id -> counts.put(id, 0));
        for (JsonObject copy : work.assignments) {
            JsonObject share = work.shares.get(str(copy, "shareId"));
            if (!counts.containsKey(str(copy, "toUserId")) || share == null || groupId != null && !groupId.equals(str(share, "groupId"))) {
                continue;
            }
            for (Map.Entry<String, JsonElement> answer : copy.getAsJsonObject("answers").entrySet()) {
                if (answer.getValue().getAsJsonObject().get("contentTimestamp").getAsLong() >= from) {
                    counts.merge(str(copy, "toUserId"), 1, Integer::sum);
                }
            }
        }
        JsonArray ranks = new JsonArray();
        counts.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(entry -> {
            JsonObject item = new JsonObject();
            item.add("user", StubServer.profile(server.users.get(entry.getKey())));
            item.addProperty("rank", ranks.size() + 1);
            item.addProperty("value", entry.getValue());
            ranks.add(item);
        });
        JsonObject reply = ok();
        reply.add("ranks", ranks);
        return reply;
    }

    /** A student's answered elements, newest first: the student's own, or any for a teacher or manager. */
    private JsonObject getAssignmentRecords(JsonObject args, JsonObject caller) {
        String userId = str(args, "userId");
        if (StubServer.STUDENT.equals(str(caller, "role")) && !userId.equals(str(caller, "userId"))) {
            return error(403, "只能查看自己的作业记录");
        }
        boolean onlyUnchecked = args.has("onlyUnchecked") && args.get("onlyUnchecked").getAsBoolean();
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject copy : work.assignments) {
            JsonObject share = work.shares.get(str(copy, "shareId"));
            if (share == null || !userId.equals(str(copy, "toUserId"))) {
                continue;
            }
            for (JsonElement taskElement : work.workcells.get(str(share, "workcellId")).getAsJsonArray("tasks")) {
                JsonObject task = taskElement.getAsJsonObject();
                JsonElement answer = copy.getAsJsonObject("answers").get(str(task, "taskId"));
                if (answer == null || onlyUnchecked && "checked".equals(str(answer.getAsJsonObject(), "status"))) {
                    continue;
                }
                JsonObject element = new JsonObject();
                element.addProperty("contentId", str(task, "contentId"));
                element.addProperty("contentType", str(task, "contentType"));
                element.add("task", task);
                element.add("answer", answer);
                JsonObject record = new JsonObject();
                record.add("element", element);
                record.add("user", StubServer.profile(server.users.get(userId)));
                record.addProperty("workcellTitle", str(share, "title"));
                records.add(record);
            }
        }
        records.sort((a, b) -> Long.compare(b.getAsJsonObject("element").getAsJsonObject("answer").get("contentTimestamp").getAsLong(),
                a.getAsJsonObject("element").getAsJsonObject("answer").get("contentTimestamp").getAsLong()));
        JsonArray page = new JsonArray();
        records.stream().skip(args.get("skip").getAsInt()).limit(args.get("count").getAsInt()).forEach(page::add);
        JsonObject reply = ok();
        reply.add("assignmentRecords", page);
        return reply;
    }
}
