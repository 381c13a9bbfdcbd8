/*
 * Part of the server stand-in: the recordings that an institution's members shared (its works
 * show), newest first.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class RecordRoutes {

    private final List<JsonObject> records = new ArrayList<>();

    RecordRoutes(StubServer server) {
        server.seed.getAsJsonArray("recordShares").forEach(r -> records.add(r.getAsJsonObject()));
        server.routes.put("social/getRecordShares", server.signedIn(this::getRecordShares));
    }

    private JsonObject getRecordShares(JsonObject args, JsonObject caller) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : records) {
            if (StubServer.str(caller, "instId").equals(StubServer.str(record, "instId"))) {
                found.add(record);
            }
        }
        found.sort((a, b) -> b.get("time").getAsInt() - a.get("time").getAsInt());
        JsonArray reply = new JsonArray();
        GroupRoutes.page(found, args).forEach(reply::add);
        JsonObject result = StubServer.ok();
        result.add("shares", reply);
        return result;
    }
}
