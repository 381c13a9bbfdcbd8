/*
 * Stand-in for the app's server, homework part: workcells (homework with their tasks), their
 * assignment to classes (shares) and each student's copy (assignments, per day for a serial one)
 * with the answers, check and export state. Seeded from seed.json (homeworkWorkcells,
 * homeworkShares, homeworkAssignments); seeded dates are days from today.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static stubserver.StubServer.error;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.profile;
import static stubserver.StubServer.str;

final class WorkcellRoutes {

    private final StubServer server;
    final Map<String, JsonObject> workcells = new LinkedHashMap<>();
    final Map<String, JsonObject> shares = new LinkedHashMap<>();
    final List<JsonObject> assignments = new ArrayList<>();

    WorkcellRoutes(StubServer server) {
        this.server = server;
        LocalDate today = LocalDate.now();
        server.seed.getAsJsonArray("homeworkWorkcells").forEach(w -> workcells.put(str(w.getAsJsonObject(), "workcellId"), w.getAsJsonObject()));
        for (JsonElement element : server.seed.getAsJsonArray("homeworkShares")) {
            JsonObject share = element.getAsJsonObject().deepCopy();
            share.addProperty("startDate", today.plusDays(share.remove("startOffset").getAsInt()).toString());
            share.addProperty("endDate", today.plusDays(share.remove("endOffset").getAsInt()).toString());
            shares.put(str(share, "shareId"), share);
        }
        for (JsonElement element : server.seed.getAsJsonArray("homeworkAssignments")) {
            JsonObject assignment = element.getAsJsonObject().deepCopy();
            if (assignment.has("dayOffset")) {
                assignment.addProperty("date", today.plusDays(assignment.remove("dayOffset").getAsInt()).toString());
            }
            assignments.add(assignment);
        }
        server.routes.put("workcell/getPublishedAssignments", server.signedIn(this::getPublishedAssignments));
        server.routes.put("social/getShares", server.signedIn(this::getShares));
        server.routes.put("social/getSerialDays", server.signedIn(this::getSerialDays));
        server.routes.put("social/deleteShare", server.signedIn(this::deleteShare));
        server.routes.put("workcell/getWorkcellDetail", server.signedIn(this::getWorkcellDetail));
        server.routes.put("workcell/getAssignments", server.signedIn(this::getAssignments));
        server.routes.put("workcell/checkWorkcell", server.signedIn(this::checkWorkcell));
        server.routes.put("workcell/exportWorkcell", server.signedIn(this::exportWorkcell));
        server.routes.put("workcell/updateContentStatus", server.signedIn(this::updateContentStatus));
        server.routes.put("workcell/modifyGroupWorkcell", server.signedIn(this::modifyGroupWorkcell));
        server.routes.put("workcell/postGroupWorkcell", server.signedIn(this::postGroupWorkcell));
        server.routes.put("workcell/getStatistics", server.signedIn(this::getStatistics));
        server.routes.put("workcell/getModels", server.signedIn(this::getModels));
        new TaskRoutes(server, this);
        new AssignRoutes(server, this);
        new CustomTaskRoutes(server, this);
    }

    private static LocalDate day(String date) {
        return LocalDate.parse(date);
    }

    private boolean teaches(JsonObject caller, String groupId) {
        JsonObject group = server.groups.get(groupId);
        String userId = str(caller, "userId");
        return group != null && (userId.equals(str(group, "creatorId")) || group.getAsJsonArray("teacherIds").toString().contains("\"" + userId + "\""));
    }

    private List<JsonObject> copiesOf(String shareId) {
        return assignments.stream().filter(a -> shareId.equals(str(a, "shareId"))).collect(Collectors.toList());
    }

    /** The caller's own user id when a student, whose homework is only the copies made for it; else null. */
    private static String learner(JsonObject caller) {
        return StubServer.STUDENT.equals(str(caller, "role")) ? str(caller, "userId") : null;
    }

    private List<JsonObject> copiesOf(String shareId, String learner) {
        return copiesOf(shareId).stream().filter(a -> learner == null || learner.equals(str(a, "toUserId"))).collect(Collectors.toList());
    }

    private JsonArray tasksOf(JsonObject share) {
        return workcells.get(str(share, "workcellId")).getAsJsonArray("tasks");
    }

    private boolean finished(JsonObject assignment) {
        JsonObject answers = assignment.getAsJsonObject("answers");
        for (JsonElement task : tasksOf(shares.get(str(assignment, "shareId")))) {
            if (!answers.has(str(task.getAsJsonObject(), "taskId"))) {
                return false;
            }
        }
        return true;
    }

    /** Students whose every copy is finished. */
    private int completed(String shareId) {
        Map<String, Boolean> done = new LinkedHashMap<>();
        for (JsonObject copy : copiesOf(shareId)) {
            done.merge(str(copy, "toUserId"), finished(copy), Boolean::logicalAnd);
        }
        return (int) done.values().stream().filter(b -> b).count();
    }

    private int students(String shareId) {
        return (int) copiesOf(shareId).stream().map(a -> str(a, "toUserId")).distinct().count();
    }

    /** A student's own state, or all students' for anyone else: done once every copy is finished. */
    private String status(JsonObject share, String learner) {
        LocalDate today = LocalDate.now();
        if (today.isBefore(day(str(share, "startDate")))) {
            return "publishing";
        }
        if (today.isAfter(day(str(share, "endDate")))) {
            return "expired";
        }
        List<JsonObject> copies = copiesOf(str(share, "shareId"), learner);
        return !copies.isEmpty() && copies.stream().allMatch(this::finished) ? "done" : "ongoing";
    }

    /** A share as both the class list (SShare) and the publisher's list (SShareAssignment) read it. */
    private JsonObject shareReply(JsonObject share, String learner) {
        JsonObject workcell = workcells.get(str(share, "workcellId"));
        String shareId = str(share, "shareId");
        JsonObject reply = new JsonObject();
        reply.addProperty("shareId", shareId);
        reply.addProperty("id", shareId);
        reply.addProperty("title", str(share, "title"));
        reply.addProperty("description", str(workcell, "description"));
        reply.addProperty("desc", str(workcell, "description"));
        reply.addProperty("mediaId", str(workcell, "workcellId"));
        reply.addProperty("workcellType", str(workcell, "workcellType"));
        reply.addProperty("taskChannel", str(workcell, "taskChannel"));
        reply.addProperty("labelType", str(workcell, "labelType"));
        reply.addProperty("workcellStatus", status(share, learner));
        reply.addProperty("date", str(share, "startDate"));
        reply.addProperty("startDate", str(share, "startDate"));
        reply.addProperty("endDate", str(share, "endDate"));
        reply.addProperty("name", str(server.groups.get(str(share, "groupId")), "title"));
        reply.add("user", profile(server.users.get(str(share, "userId"))));
        int completed = completed(shareId);
        reply.addProperty("completedNum", String.valueOf(completed));
        reply.addProperty("undoneNum", String.valueOf(students(shareId) - completed));
        return reply;
    }

    private JsonObject page(String key, List<JsonObject> items, JsonObject args) {
        int skip = args.has("skip") ? args.get("skip").getAsInt() : 0;
        int count = args.has("count") ? args.get("count").getAsInt() : items.size();
        JsonArray array = new JsonArray();
        items.stream().skip(skip).limit(count).forEach(array::add);
        JsonObject reply = ok();
        reply.add(key, array);
        return reply;
    }

    private List<JsonObject> listShares(JsonObject args, JsonObject caller, Predicate<JsonObject> scope) {
        String key = str(args, "key");
        String status = str(args, "status");
        String type = str(args, "workcellType");
        return shares.values().stream().filter(scope)
                .filter(s -> key == null || str(s, "title").contains(key))
                .filter(s -> type == null || type.equals(str(workcells.get(str(s, "workcellId")), "workcellType")))
                .filter(s -> status == null || status.equals(status(s, learner(caller))))
                .sorted(Comparator.comparing((JsonObject s) -> str(s, "startDate")).reversed())
                .map(s -> shareReply(s, learner(caller))).collect(Collectors.toList());
    }

    private JsonObject getPublishedAssignments(JsonObject args, JsonObject caller) {
        boolean sameClass = "sameClass".equals(str(args, "scope"));
        String userId = str(caller, "userId");
        return page("assignments", listShares(args, caller, s -> sameClass ? teaches(caller, str(s, "groupId")) : userId.equals(str(s, "userId"))), args);
    }

    private JsonObject getShares(JsonObject args, JsonObject caller) {
        String groupId = str(args, "groupId");
        String learner = learner(caller);
        return page("shares", listShares(args, caller, s -> groupId != null ? groupId.equals(str(s, "groupId"))
                : learner != null ? !copiesOf(str(s, "shareId"), learner).isEmpty() : teaches(caller, str(s, "groupId"))), args);
    }

    private JsonObject getSerialDays(JsonObject args, JsonObject caller) {
        JsonObject share = shares.get(str(args, "shareId"));
        if (share == null) {
            return error(404, "作业不存在");
        }
        JsonObject reply = ok();
        reply.addProperty("days", day(str(share, "endDate")).toEpochDay() - day(str(share, "startDate")).toEpochDay() + 1);
        return reply;
    }

    /** The share the caller may change: its publisher's, or any of the institution's for a manager. */
    private JsonObject ownShare(JsonObject args, JsonObject caller) {
        JsonObject share = shares.get(str(args, "shareId"));
        boolean own = share != null && (str(caller, "userId").equals(str(share, "userId")) || StubServer.MANAGER.equals(str(caller, "role")));
        return own ? share : null;
    }

    private JsonObject deleteShare(JsonObject args, JsonObject caller) {
        JsonObject share = ownShare(args, caller);
        if (share == null) {
            return error(403, "只能删除自己布置的作业");
        }
        shares.remove(str(share, "shareId"));
        assignments.removeIf(a -> str(share, "shareId").equals(str(a, "shareId")));
        return ok();
    }

    private JsonObject getWorkcellDetail(JsonObject args, JsonObject caller) {
        JsonObject share = shares.get(str(args, "shareId"));
        if (share == null) {
            return error(404, "作业不存在");
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("title", str(share, "title"));
        detail.addProperty("startDate", str(share, "startDate"));
        detail.addProperty("endDate", str(share, "endDate"));
        detail.addProperty("description", str(workcells.get(str(share, "workcellId")), "description"));
        JsonObject reply = ok();
        reply.add("workcellDetail", detail);
        return reply;
    }

    /** One student's copy with its elements: each task of the workcell and the answer given to it. */
    private JsonObject assignmentReply(JsonObject assignment) {
        JsonObject share = shares.get(str(assignment, "shareId"));
        boolean serial = "serial".equals(str(workcells.get(str(share, "workcellId")), "workcellType"));
        JsonArray elements = new JsonArray();
        int score = 0;
        for (JsonElement taskElement : tasksOf(share)) {
            JsonObject task = taskElement.getAsJsonObject().deepCopy();
            task.addProperty("endDate", str(share, "endDate"));
            JsonObject element = new JsonObject();
            element.addProperty("contentId", str(task, "contentId"));
            element.addProperty("contentType", str(task, "contentType"));
            element.addProperty("serial", serial);
            element.add("task", task);
            JsonElement answer = assignment.getAsJsonObject("answers").get(str(task, "taskId"));
            if (answer != null) {
                element.add("answer", answer);
                score += answer.getAsJsonObject().has("score") ? answer.getAsJsonObject().get("score").getAsInt() : 0;
            }
            elements.add(element);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("assignmentId", str(assignment, "assignmentId"));
        reply.addProperty("shareId", str(assignment, "shareId"));
        reply.addProperty("date", str(assignment, "date"));
        reply.add("toUser", profile(server.users.get(str(assignment, "toUserId"))));
        reply.add("elements", elements);
        reply.addProperty("score", score);
        reply.addProperty("totalScore", 100 * elements.size());
        return reply;
    }

    private List<JsonObject> copiesOn(JsonObject args) {
        String date = str(args, "date");
        return copiesOf(str(args, "shareId")).stream().filter(a -> date == null || date.equals(str(a, "date"))).collect(Collectors.toList());
    }

    private JsonObject getAssignments(JsonObject args, JsonObject caller) {
        JsonObject share = shares.get(str(args, "shareId"));
        if (share == null) {
            return error(404, "作业不存在");
        }
        JsonObject reply = page("assignments", copiesOn(args).stream().filter(a -> learner(caller) == null || learner(caller).equals(str(a, "toUserId"))).map(this::assignmentReply).collect(Collectors.toList()), args);
        reply.addProperty("urgeWorkcellDate", str(share, "urgeWorkcellDate"));
        return reply;
    }

    private JsonObject checkWorkcell(JsonObject args, JsonObject caller) {
        if (!teaches(caller, str(shares.getOrDefault(str(args, "shareId"), new JsonObject()), "groupId"))) {
            return error(403, "只有班级老师可以检查作业");
        }
        int checked = 0;
        for (JsonObject copy : copiesOn(args)) {
            for (Map.Entry<String, JsonElement> answer : copy.getAsJsonObject("answers").entrySet()) {
                if (!"checked".equals(str(answer.getValue().getAsJsonObject(), "status"))) {
                    answer.getValue().getAsJsonObject().addProperty("status", "checked");
                    checked++;
                }
            }
        }
        JsonObject reply = ok();
        reply.addProperty("recordCount", String.valueOf(checked));
        return reply;
    }

    private JsonObject exportWorkcell(JsonObject args, JsonObject caller) {
        JsonObject share = shares.get(str(args, "shareId"));
        if (share == null || !teaches(caller, str(share, "groupId"))) {
            return error(403, "只有班级老师可以导出作业");
        }
        share.addProperty("urgeWorkcellDate", LocalDate.now().toString());
        JsonObject reply = ok();
        reply.addProperty("message", "已导出 " + str(share, "title"));
        return reply;
    }

    private JsonObject findAnswer(String contentId) {
        for (JsonObject copy : assignments) {
            for (Map.Entry<String, JsonElement> answer : copy.getAsJsonObject("answers").entrySet()) {
                if (contentId != null && contentId.equals(str(answer.getValue().getAsJsonObject(), "contentId"))) {
                    return answer.getValue().getAsJsonObject();
                }
            }
        }
        return null;
    }

    private JsonObject updateContentStatus(JsonObject args, JsonObject caller) {
        JsonObject answer = findAnswer(str(args, "contentId"));
        if (answer == null) {
            return error(404, "作答不存在");
        }
        answer.addProperty("status", "checked");
        return ok();
    }

    private JsonObject modifyGroupWorkcell(JsonObject args, JsonObject caller) {
        JsonObject share = ownShare(args, caller);
        if (share == null) {
            return error(403, "只能修改自己布置的作业");
        }
        for (String field : new String[]{"title", "startDate", "endDate"}) {
            String value = str(args, field);
            if (value != null && !value.isEmpty()) {
                share.addProperty(field, value);
            }
        }
        return ok();
    }

    private JsonObject postGroupWorkcell(JsonObject args, JsonObject caller) {
        JsonObject workcell = workcells.get(str(args, "workcellId"));
        String groupId = str(args, "groupId");
        if (workcell == null || !teaches(caller, groupId)) {
            return error(403, "只能给自己的班级布置作业");
        }
        JsonObject share = new JsonObject();
        String shareId = "s" + server.nextId++;
        share.addProperty("shareId", shareId);
        share.addProperty("workcellId", str(workcell, "workcellId"));
        share.addProperty("groupId", groupId);
        share.addProperty("userId", str(caller, "userId"));
        share.addProperty("title", str(args, "title") != null ? str(args, "title") : str(workcell, "title"));
        share.addProperty("startDate", str(args, "startDate"));
        share.addProperty("endDate", str(args, "endDate"));
        shares.put(shareId, share);
        JsonArray userIds = args.has("userIds") && args.getAsJsonArray("userIds").size() > 0
                ? args.getAsJsonArray("userIds") : server.groups.get(groupId).getAsJsonArray("memberIds");
        boolean serial = "serial".equals(str(workcell, "workcellType"));
        for (JsonElement userId : userIds) {
            for (LocalDate d = day(str(args, "startDate")); !d.isAfter(day(str(args, "endDate"))); d = d.plusDays(1)) {
                JsonObject copy = new JsonObject();
                copy.addProperty("assignmentId", "a" + server.nextId++);
                copy.addProperty("shareId", shareId);
                copy.addProperty("toUserId", userId.getAsString());
                copy.add("answers", new JsonObject());
                if (serial) {
                    copy.addProperty("date", d.toString());
                }
                assignments.add(copy);
                if (!serial) {
                    break;
                }
            }
        }
        JsonObject reply = ok();
        reply.addProperty("shareId", shareId);
        return reply;
    }

    private JsonObject getStatistics(JsonObject args, JsonObject caller) {
        if (!shares.containsKey(str(args, "shareId"))) {
            return error(404, "作业不存在");
        }
        List<JsonObject> copies = copiesOn(args);
        Map<String, Boolean> done = new LinkedHashMap<>();
        int submitted = 0;
        int checked = 0;
        int scores = 0;
        for (JsonObject copy : copies) {
            done.merge(str(copy, "toUserId"), finished(copy), Boolean::logicalAnd);
            for (Map.Entry<String, JsonElement> answer : copy.getAsJsonObject("answers").entrySet()) {
                JsonObject value = answer.getValue().getAsJsonObject();
                submitted++;
                checked += "checked".equals(str(value, "status")) ? 1 : 0;
                scores += value.has("score") ? value.get("score").getAsInt() : 0;
            }
        }
        JsonObject reply = ok();
        reply.addProperty("studentCount", done.size());
        reply.addProperty("finishedCount", done.values().stream().filter(b -> b).count());
        reply.addProperty("submittedCount", submitted);
        reply.addProperty("checkedCount", checked);
        reply.addProperty("averageScore", submitted == 0 ? 0 : scores / submitted);
        return reply;
    }

    private JsonObject getModels(JsonObject args, JsonObject caller) {
        String type = str(args, "workcellType");
        JsonArray models = new JsonArray();
        for (JsonObject workcell : workcells.values()) {
            if (type == null || type.equals(str(workcell, "workcellType"))) {
                JsonObject model = new JsonObject();
                model.addProperty("workcellId", str(workcell, "workcellId"));
                model.addProperty("title", str(workcell, "title"));
                model.addProperty("description", str(workcell, "description"));
                models.add(model);
            }
        }
        JsonObject reply = ok();
        reply.add("models", models);
        return reply;
    }
}
