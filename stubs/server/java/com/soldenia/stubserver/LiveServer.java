/*
 * Live video of the replacement backend: the user sign of a logged-in doctor for an order's room,
 * the cloud mixed streams started for a room, the viewing records of courses with their counts,
 * the remote-teaching courses with their coursewares (data "courses"), and the coursewares studied.
 */
package com.soldenia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LiveServer {
    /** The mixed streams started (their request bodies), newest last. */
    public final List<JsonObject> mixedStreams = new CopyOnWriteArrayList<>();
    /** The course viewing records (courseId, doctorId), newest last. */
    public final List<JsonObject> courseRecords = new CopyOnWriteArrayList<>();
    /** The coursewares studied (courseId, coursewareId, userId), newest last. */
    public final List<JsonObject> studyRecords = new CopyOnWriteArrayList<>();
    private final StubServer server;
    private final JsonArray courses;

    private LiveServer(StubServer server, JsonObject data) {
        this.server = server;
        this.courses = data.has("courses") ? data.getAsJsonArray("courses") : new JsonArray();
    }

    public static LiveServer install(StubServer server, JsonObject data) {
        LiveServer live = new LiveServer(server, data);
        server.route("/consultation/api/webRtc/importUser", live::userSign);
        server.route("/cloud/imsys/common/txmixedflow", call -> live.mix(call, "mixed"));
        server.route("/cloud/imsys/muc/multiChannelMixed", call -> live.mix(call, "multiChannel"));
        server.route("/cloud/lecture/doctorCourseInfo/videoCourseRecord", live::courseRecord);
        server.route("/cloud/lecture/v2/courseInfo/countViewNum", live::viewNum);
        server.route("/cloud/lecture/doctorCourseInfo/saveStudyRecord", live::studyRecord);
        server.route("/cloud/lecture/doctorCourseInfo/getCourseList", live::courses);
        return live;
    }

    private Object userSign(StubServer.Call call) {
        JsonObject acc = server.session(call);
        if (acc == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        JsonObject sdk = acc.getAsJsonObject("login").getAsJsonObject("sdkLogin");
        JsonObject out = new JsonObject();
        out.addProperty("identifier", sdk.get("thirdSdkAccount").getAsString());
        out.addProperty("userSig", sdk.get("sig").getAsString() + "-" + call.query.get("orderId"));
        out.addProperty("groupId", call.query.get("orderId"));
        return StubServer.ok(out);
    }

    private Object mix(StubServer.Call call, String kind) {
        if (!call.body.has("busiCode")) return StubServer.fail("500", "busiCode missing");
        JsonObject task = call.body.deepCopy();
        task.addProperty("kind", kind);
        mixedStreams.add(task);
        JsonObject out = new JsonObject();
        out.addProperty("taskId", kind + "-" + mixedStreams.size());
        return StubServer.ok(out);
    }

    private Object courseRecord(StubServer.Call call) {
        if (!call.body.has("courseId")) return StubServer.fail("500", "courseId missing");
        courseRecords.add(call.body.deepCopy());
        return StubServer.ok(null);
    }

    /** The courses of the remote teaching, for a logged-in doctor. */
    private Object courses(StubServer.Call call) {
        if (server.session(call) == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        return StubServer.ok(courses);
    }

    private Object studyRecord(StubServer.Call call) {
        if (!call.body.has("courseId") || !call.body.has("coursewareId")) return StubServer.fail("500", "course missing");
        studyRecords.add(call.body.deepCopy());
        return StubServer.ok(null);
    }

    private Object viewNum(StubServer.Call call) {
        String courseId = call.query.get("courseId");
        long n = courseRecords.stream().filter(r -> r.get("courseId").getAsString().equals(courseId)).count();
        return StubServer.ok(n);
    }
}
