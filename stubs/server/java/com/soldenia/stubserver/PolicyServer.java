/*
 * The policy library of the replacement backend: the filter choices (labels and areas), the
 * policy list searched by keyword, author, labels and areas a page at a time, and the detail of
 * one policy. Seeded from stubs/server/policy.json.
 */
package com.soldenia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PolicyServer {
    private final JsonObject data;

    private PolicyServer(JsonObject data) {
        this.data = data;
    }

    public static void install(StubServer server, String seedFile) {
        PolicyServer policy;
        try {
            policy = new PolicyServer(StubServer.loadData(seedFile));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.route("/cloud/doctorbasedata/policy/getPolicyFilter", policy::filter);
        server.route("/cloud/doctorbasedata/policy/getPolicyList", policy::list);
        server.route("/cloud/doctorbasedata/policy/getPolicyDetail", policy::detail);
    }

    private Object filter(StubServer.Call call) {
        JsonObject out = new JsonObject();
        out.add("label", data.getAsJsonArray("labels").deepCopy());
        out.add("area", data.getAsJsonArray("areas").deepCopy());
        return StubServer.ok(out);
    }

    private Object list(StubServer.Call call) {
        JsonObject body = call.body;
        String keyword = str(body, "keyword");
        String author = str(body, "author");
        Set<String> labelIds = strings(body.get("labelIds"));
        Set<String> areaIds = strings(body.get("areaIds"));
        int pageNum = Math.max(1, num(body, "pageNum", 1));
        int pageSize = Math.max(1, num(body, "pageSize", 20));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("policies")) {
            JsonObject p = e.getAsJsonObject();
            if (!keyword.isEmpty() && !p.get("title").getAsString().contains(keyword)
                    && !p.get("author").getAsString().contains(keyword)) continue;
            if (!author.isEmpty() && !p.get("author").getAsString().equals(author)) continue;
            if (!labelIds.isEmpty() && !labelIds.contains(p.get("labelId").getAsString())) continue;
            if (!areaIds.isEmpty() && !areaIds.contains(p.get("areaId").getAsString())) continue;
            found.add(row(p));
        }
        JsonArray page = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < found.size() && i < pageNum * pageSize; i++) {
            page.add(found.get(i));
        }
        return StubServer.ok(page);
    }

    private Object detail(StubServer.Call call) {
        String id = call.query.get("id");
        for (JsonElement e : data.getAsJsonArray("policies")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("id").getAsString().equals(id)) return StubServer.ok(p);
        }
        return StubServer.fail("500", "no policy " + id);
    }

    /** A list row: the policy without its text, with its label and area names. */
    private JsonObject row(JsonObject p) {
        JsonObject r = p.deepCopy();
        r.remove("content");
        r.addProperty("labelName", name(data.getAsJsonArray("labels"), "id", p.get("labelId").getAsString(), "labelName"));
        r.addProperty("areaName", name(data.getAsJsonArray("areas"), "areaId", p.get("areaId").getAsString(), "areaName"));
        return r;
    }

    private static String name(JsonArray list, String idKey, String id, String nameKey) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(idKey).getAsString().equals(id)) return e.getAsJsonObject().get(nameKey).getAsString();
        }
        return "";
    }

    private static Set<String> strings(JsonElement e) {
        Set<String> out = new HashSet<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsString());
        }
        return out;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    private static int num(JsonObject o, String key, int def) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsInt();
    }
}
