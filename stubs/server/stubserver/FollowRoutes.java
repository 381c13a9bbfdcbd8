/*
 * Part of the server stand-in: the follow-up plans, records and remarks of an institution's
 * prospective students, as its staff sees them, and a plan marked done.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class FollowRoutes {

    private final List<JsonObject> traces = new ArrayList<>();

    FollowRoutes(StubServer server) {
        server.seed.getAsJsonArray("followTraces").forEach(t -> traces.add(t.getAsJsonObject()));
        server.routes.put("follow/getTraces", server.signedIn(this::getTraces));
        server.routes.put("follow/finishTrace", server.signedIn(this::finishTrace));
    }

    private static boolean isPlan(JsonObject trace) {
        String status = StubServer.str(trace, "traceStatus");
        return "hanging".equals(status) || "overdue".equals(status);
    }

    private static boolean isStaff(JsonObject caller) {
        return !StubServer.STUDENT.equals(StubServer.str(caller, "role"));
    }

    /** Plans first, the soonest first; then the records (or remarks), the newest first. */
    private JsonObject getTraces(JsonObject args, JsonObject caller) {
        if (!isStaff(caller)) {
            return StubServer.error(40, "没有权限");
        }
        boolean remark = args.get("remark").getAsBoolean();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject trace : traces) {
            if (StubServer.str(caller, "instId").equals(StubServer.str(trace, "instId")) && remark == trace.get("remark").getAsBoolean()) {
                found.add(trace.deepCopy());
            }
        }
        found.sort((a, b) -> isPlan(a) != isPlan(b) ? (isPlan(a) ? -1 : 1)
                : isPlan(a) ? StubServer.str(a, "planTime").compareTo(StubServer.str(b, "planTime"))
                : StubServer.str(b, "tmCreate").compareTo(StubServer.str(a, "tmCreate")));
        JsonArray reply = new JsonArray();
        for (int i = 0; i < found.size(); i++) {
            found.get(i).addProperty("isFirstItem", i == 0 || isPlan(found.get(i - 1)) != isPlan(found.get(i)));
            reply.add(found.get(i));
        }
        JsonObject result = StubServer.ok();
        result.add("traces", reply);
        return result;
    }

    private JsonObject finishTrace(JsonObject args, JsonObject caller) {
        for (JsonObject trace : traces) {
            if (trace.get("traceId").getAsString().equals(StubServer.str(args, "traceId"))
                    && StubServer.str(caller, "instId").equals(StubServer.str(trace, "instId")) && isStaff(caller) && isPlan(trace)) {
                trace.addProperty("traceStatus", "finish");
                trace.addProperty("traceStatusDesc", "已跟进");
                trace.addProperty("tmCreate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                trace.addProperty("tracerNickname", StubServer.str(caller, "nickname"));
                return StubServer.ok();
            }
        }
        return StubServer.error(41, "没有这条跟进计划");
    }
}
