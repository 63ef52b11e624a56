/*
 * The replacement backend's registration calls: the provinces, cities and districts (from the
 * app's region asset) and creating a hospital or a department, kept in memory.
 */
package com.soldenia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import static com.soldenia.stubserver.StubServer.fail;
import static com.soldenia.stubserver.StubServer.ok;

public class HospitalServer {
    private final JsonArray regions = new JsonArray();
    /** Hospitals and departments created, oldest first. */
    public final List<JsonObject> created = new CopyOnWriteArrayList<>();
    private final AtomicLong nextId = new AtomicLong(90000);

    public static HospitalServer install(StubServer server, String regionFile) {
        HospitalServer h = new HospitalServer();
        try {
            for (JsonElement p : StubServer.loadData(regionFile).getAsJsonArray("provinces")) {
                h.regions.add(h.region(p.getAsJsonObject(), 1));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.route("/cloud/doctorbasedata/region/getAllRegionProvinceCityArea", call -> ok(h.regions));
        server.route("/cloud/doctorbasedata/hospital/addHospital", h::addHospital);
        server.route("/cloud/doctorbasedata/hospital/addHospitalDept", h::addDept);
        return h;
    }

    private static JsonObject bean(JsonObject r, int level) {
        JsonObject b = new JsonObject();
        b.add("regionCode", r.get("code"));
        b.add("regionId", r.get("code"));
        b.addProperty("regionLevel", level);
        b.add("regionName", r.get("name"));
        return b;
    }

    /** A province with its cities (subRegionVoList), each with its districts (subRegionList). */
    private JsonObject region(JsonObject province, int level) {
        JsonObject out = new JsonObject();
        out.add("parentRegion", bean(province, level));
        JsonArray cities = new JsonArray();
        if (province.has("children")) {
            for (JsonElement c : province.getAsJsonArray("children")) {
                JsonObject city = new JsonObject();
                city.add("parentRegion", bean(c.getAsJsonObject(), level + 1));
                JsonArray areas = new JsonArray();
                if (c.getAsJsonObject().has("children")) {
                    for (JsonElement a : c.getAsJsonObject().getAsJsonArray("children")) areas.add(bean(a.getAsJsonObject(), level + 2));
                }
                city.add("subRegionList", areas);
                cities.add(city);
            }
        }
        out.add("subRegionVoList", cities);
        return out;
    }

    private boolean knownRegion(String id) {
        for (JsonElement p : regions) {
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("subRegionVoList")) {
                for (JsonElement a : c.getAsJsonObject().getAsJsonArray("subRegionList")) {
                    if (a.getAsJsonObject().get("regionId").getAsString().equals(id)) return true;
                }
            }
        }
        return false;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private Object addHospital(StubServer.Call call) {
        String name = str(call.body, "name").trim();
        if (name.isEmpty()) return fail("500", "请填写医院名称");
        if (!knownRegion(str(call.body, "regionId"))) return fail("500", "省市区选择有误");
        return ok(save(call.body));
    }

    private Object addDept(StubServer.Call call) {
        if (str(call.body, "name").trim().isEmpty()) return fail("500", "请输入科室名称");
        if (str(call.body, "hospitalId").isEmpty()) return fail("500", "未获取到医院id");
        return ok(save(call.body));
    }

    private String save(JsonObject body) {
        JsonObject item = body.deepCopy();
        String id = String.valueOf(nextId.incrementAndGet());
        item.addProperty("id", id);
        created.add(item);
        return id;
    }
}
