/*
 * Part of the server stand-in: the classes of an institution, their members (students) and
 * teachers, as the class list, the user pickers and a class's management screen call them.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class GroupRoutes {

    private final StubServer server;

    GroupRoutes(StubServer server) {
        this.server = server;
        server.routes.put("group/getGroups", server.signedIn(this::getGroups));
        server.routes.put("group/getGroupDetail", server.signedIn(this::getGroupDetail));
        server.routes.put("group/queryMembers", server.signedIn(this::queryMembers));
        server.routes.put("group/addUsers", server.signedIn(this::addUsers));
        server.routes.put("group/removeUsers", server.signedIn(this::removeUsers));
        server.routes.put("group/transferUsers", server.signedIn(this::transferUsers));
        server.routes.put("group/deleteGroup", server.signedIn(this::deleteGroup));
        server.routes.put("group/updateGroup", server.signedIn(this::updateGroup));
        server.routes.put("group/queryInstUsers", server.signedIn(this::queryInstUsers));
    }

    private static boolean isManager(JsonObject caller) {
        return StubServer.MANAGER.equals(StubServer.str(caller, "role"));
    }

    private static boolean has(JsonObject group, String list, String userId) {
        for (JsonElement id : group.getAsJsonArray(list)) {
            if (id.getAsString().equals(userId)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the caller sees the class: the institution's administrator, its teachers, its members. */
    static boolean sees(JsonObject caller, JsonObject group) {
        String userId = StubServer.str(caller, "userId");
        if (isManager(caller)) {
            return StubServer.str(caller, "instId").equals(StubServer.str(group, "instId"));
        }
        return has(group, "teacherIds", userId) || has(group, "memberIds", userId);
    }

    /** A user of a class as the lists show it, with its role in the class. */
    JsonObject member(String userId, String role) {
        JsonObject user = server.users.get(userId);
        JsonObject member = new JsonObject();
        member.addProperty("userId", userId);
        member.addProperty("username", StubServer.str(user, "username"));
        member.addProperty("mobile", StubServer.str(user, "username"));
        member.addProperty("nickname", StubServer.str(user, "nickname"));
        member.addProperty("instId", StubServer.str(user, "instId"));
        member.addProperty("photourl", StubServer.str(user, "photourl"));
        member.addProperty("role", role);
        member.addProperty("isvalidate", true);
        return member;
    }

    /** A class with its creator and counts. */
    JsonObject info(JsonObject group) {
        JsonObject info = new JsonObject();
        for (String name : new String[]{"id", "title", "photoUrl", "instId", "creatorId", "inviteCode"}) {
            info.addProperty(name, StubServer.str(group, name));
        }
        String creatorId = StubServer.str(group, "creatorId");
        info.add("creator", member(creatorId, server.users.get(creatorId).get("role").getAsString().equals(StubServer.STUDENT) ? "groupMember" : "groupTeacher"));
        int students = group.getAsJsonArray("memberIds").size();
        info.addProperty("studentCount", String.valueOf(students));
        info.addProperty("userCount", String.valueOf(students + group.getAsJsonArray("teacherIds").size()));
        return info;
    }

    static <T> List<T> page(List<T> items, JsonObject args) {
        int start = Math.min(args.get("start").getAsInt(), items.size());
        int count = args.get("count").getAsInt();
        return items.subList(start, count <= 0 ? items.size() : Math.min(items.size(), start + count));
    }

    private JsonObject groupsReply(List<JsonObject> groups) {
        JsonArray array = new JsonArray();
        groups.forEach(g -> array.add(info(g)));
        JsonObject reply = StubServer.ok();
        reply.add("groups", array);
        return reply;
    }

    private JsonObject getGroups(JsonObject args, JsonObject caller) {
        List<JsonObject> groups = new ArrayList<>();
        server.groups.values().stream().filter(g -> sees(caller, g))
                .sorted((a, b) -> StubServer.str(a, "id").compareTo(StubServer.str(b, "id"))).forEach(groups::add);
        return groupsReply(page(groups, args));
    }

    /** The class, if the caller sees it. */
    JsonObject group(JsonObject args, JsonObject caller) {
        JsonObject group = server.groups.get(StubServer.str(args, "groupId"));
        return group != null && sees(caller, group) ? group : null;
    }

    private JsonObject getGroupDetail(JsonObject args, JsonObject caller) {
        JsonObject group = group(args, caller);
        if (group == null) {
            return StubServer.error(20, "班级不存在");
        }
        List<JsonObject> one = new ArrayList<>();
        one.add(group);
        return groupsReply(one);
    }

    /** Members, teachers or both, whose name or phone holds the keyword, paged. */
    private JsonObject queryMembers(JsonObject args, JsonObject caller) {
        JsonObject group = group(args, caller);
        if (group == null) {
            return StubServer.error(20, "班级不存在");
        }
        String queryType = StubServer.str(args, "queryType");
        String keyword = StubServer.str(args, "keyword");
        List<JsonObject> users = new ArrayList<>();
        if (!"groupMember".equals(queryType)) {
            group.getAsJsonArray("teacherIds").forEach(id -> users.add(member(id.getAsString(), "groupTeacher")));
        }
        if (!"adminAndTeacher".equals(queryType)) {
            group.getAsJsonArray("memberIds").forEach(id -> users.add(member(id.getAsString(), "groupMember")));
        }
        if (keyword != null) {
            users.removeIf(u -> !StubServer.str(u, "nickname").contains(keyword) && !StubServer.str(u, "username").contains(keyword));
        }
        JsonArray array = new JsonArray();
        page(users, args).forEach(array::add);
        JsonObject reply = StubServer.ok();
        reply.add("users", array);
        return reply;
    }

    private static boolean isStaff(JsonObject caller) {
        return !StubServer.STUDENT.equals(StubServer.str(caller, "role"));
    }

    /** The class, if the caller is a teacher or an administrator who sees it. */
    private JsonObject managed(String groupId, JsonObject caller) {
        JsonObject group = server.groups.get(groupId);
        return group != null && isStaff(caller) && sees(caller, group) ? group : null;
    }

    private static JsonArray remove(JsonArray ids, String userId) {
        JsonArray left = new JsonArray();
        ids.forEach(id -> {
            if (!id.getAsString().equals(userId)) {
                left.add(id);
            }
        });
        return left;
    }

    /** Students join as members, other users of the institution as teachers. */
    private JsonObject addUsers(JsonObject args, JsonObject caller) {
        JsonObject group = managed(StubServer.str(args, "groupId"), caller);
        if (group == null) {
            return StubServer.error(21, "没有管理该班级的权限");
        }
        for (JsonElement id : args.getAsJsonArray("userIds")) {
            JsonObject user = server.users.get(id.getAsString());
            if (user == null || !StubServer.str(user, "instId").equals(StubServer.str(group, "instId"))) {
                return StubServer.error(22, "用户不在本机构");
            }
            String list = StubServer.STUDENT.equals(StubServer.str(user, "role")) ? "memberIds" : "teacherIds";
            if (!has(group, list, id.getAsString())) {
                group.getAsJsonArray(list).add(id.getAsString());
            }
        }
        return StubServer.ok();
    }

    private JsonObject removeUsers(JsonObject args, JsonObject caller) {
        JsonObject group = managed(StubServer.str(args, "groupId"), caller);
        if (group == null) {
            return StubServer.error(21, "没有管理该班级的权限");
        }
        for (JsonElement id : args.getAsJsonArray("userIds")) {
            group.add("memberIds", remove(group.getAsJsonArray("memberIds"), id.getAsString()));
            group.add("teacherIds", remove(group.getAsJsonArray("teacherIds"), id.getAsString()));
        }
        JsonObject reply = StubServer.ok();
        reply.add("studentMessageList", new JsonArray());
        reply.add("surplusCourseNames", new JsonArray());
        return reply;
    }

    /** Moves users into another class of the institution, each in the role it had. */
    private JsonObject transferUsers(JsonObject args, JsonObject caller) {
        JsonObject from = managed(StubServer.str(args, "fromGroupId"), caller);
        JsonObject to = server.groups.get(StubServer.str(args, "toGroupId"));
        if (from == null || to == null || !StubServer.str(to, "instId").equals(StubServer.str(from, "instId")) || from == to) {
            return StubServer.error(21, "没有管理该班级的权限");
        }
        for (JsonElement id : args.getAsJsonArray("userIds")) {
            for (String list : new String[]{"memberIds", "teacherIds"}) {
                if (has(from, list, id.getAsString())) {
                    from.add(list, remove(from.getAsJsonArray(list), id.getAsString()));
                    if (!has(to, list, id.getAsString())) {
                        to.getAsJsonArray(list).add(id.getAsString());
                    }
                }
            }
        }
        JsonObject reply = StubServer.ok();
        reply.add("studentMessageList", new JsonArray());
        return reply;
    }

    /** Only the institution's administrator or the class's creator dissolves it. */
    private JsonObject deleteGroup(JsonObject args, JsonObject caller) {
        JsonObject group = group(args, caller);
        boolean admin = isManager(caller) && caller.get("adminRole").getAsInt() > 0;
        if (group == null || !admin && !StubServer.str(caller, "userId").equals(StubServer.str(group, "creatorId"))) {
            return StubServer.error(23, "只有管理员或班级创建者可以解散班级");
        }
        server.groups.remove(StubServer.str(group, "id"));
        return StubServer.ok();
    }

    private JsonObject updateGroup(JsonObject args, JsonObject caller) {
        JsonObject group = managed(StubServer.str(args, "groupId"), caller);
        if (group == null) {
            return StubServer.error(21, "没有管理该班级的权限");
        }
        String title = StubServer.str(args, "title");
        if (title != null && title.isEmpty()) {
            return StubServer.error(24, "班级名称不能为空");
        }
        for (String name : new String[]{"title", "photoUrl"}) {
            if (StubServer.str(args, name) != null) {
                group.addProperty(name, StubServer.str(args, name));
            }
        }
        List<JsonObject> one = new ArrayList<>();
        one.add(group);
        return groupsReply(one);
    }

    /** The caller's institution's students (groupMember), or its staff who do not sell (noSaleAndStudent); all without a type. */
    private JsonObject queryInstUsers(JsonObject args, JsonObject caller) {
        if (!isStaff(caller)) {
            return StubServer.error(21, "没有权限");
        }
        String queryType = StubServer.str(args, "queryType");
        JsonArray users = new JsonArray();
        server.users.values().stream()
                .filter(u -> StubServer.str(u, "instId").equals(StubServer.str(caller, "instId")))
                .filter(u -> queryType == null || StubServer.STUDENT.equals(StubServer.str(u, "role")) == "groupMember".equals(queryType) && !"saler".equals(StubServer.str(u, "role")))
                .sorted((a, b) -> StubServer.str(a, "userId").compareTo(StubServer.str(b, "userId")))
                .forEach(u -> users.add(member(StubServer.str(u, "userId"), StubServer.STUDENT.equals(StubServer.str(u, "role")) ? "groupMember" : "groupTeacher")));
        JsonObject reply = StubServer.ok();
        reply.add("users", users);
        return reply;
    }
}
