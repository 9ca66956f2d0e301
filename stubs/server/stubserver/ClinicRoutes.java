/*
 * The backend stand-in's clinic-service calls: the phone-consult service items and their orders,
 * the photo-text (图文) consult service and its order threads, the video-consult order queue, and
 * the outpatient schedule with its stop notice and appointment switch.
 */
package stubserver;

import static stubserver.AccountRoutes.answer;
import static stubserver.Records.text;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class ClinicRoutes {
    private final Records db;
    private final Gson gson = new Gson();

    ClinicRoutes(Backend server, Records db) {
        this.db = db;
        // 电话咨询: service items (typeId 2) and their orders
        server.on("GET", "/mhealth/dhccApi/doctorService/doctorSupply/{doctorId}", r -> supply(r.param(0), r.query.get("typeId")));
        server.on("GET", "/mhealth/dhccApi/doctorService/saveOrUpdateService", this::saveService);
        server.on("GET", "/mhealth/dhccApi/doctorService/updateServiceStatus/{doctorId}/{typeId}/{status}", r -> {
            for (JsonObject item : services(r.param(0), r.param(1))) {
                item.addProperty("active_flag", "1".equals(r.param(2)) ? "1" : "0");
            }
            return answer(true, "1".equals(r.param(2)) ? "已开通" : "已关闭", null);
        });
        server.on("GET", "/mhealth/dhccApi/doctorService/deletePhoneService/{serviceId}/{doctorId}/{typeId}/{status}", r -> {
            JsonObject item = db.find("phoneServices", "id", r.param(0));
            if (item == null || !r.param(1).equals(text(item, "doctor_id"))) {
                return answer(false, "该服务不存在", null);
            }
            db.table("phoneServices").remove(item);
            return answer(true, "删除成功", null);
        });
        server.on("GET", "/mhealth/dhccApi/doc/findPat/{orderState}/{doctorId}/{pageNo}/{pageSize}",
                r -> phoneOrders(r.param(0), r.param(1), Integer.parseInt(r.param(2)), Integer.parseInt(r.param(3))));
        server.on("GET", "/healthApi/rest/advOrder/getPhoneOrderDetail/{orderId}", r -> {
            JsonObject order = db.find("phoneOrders", "order_no", r.param(0));
            return order == null ? answer(false, "订单不存在", null) : answer(true, "", order);
        });
        // 图文咨询: one service per doctor, and the reply thread of each order
        server.on("GET", "/zzzxyyJklApi/rest/advOrder/getTuWenServiceInfo/{doctorId}", r -> {
            JsonObject service = db.find("photoTextServices", "doctorId", r.param(0));
            return answer(true, "", service == null ? new JsonObject() : service);
        });
        server.on("GET", "/zzzxyyJklApi/rest/advOrder/openTuWenService/{doctorId}/{serviceCost}", r -> openPhotoText(r.param(0), r.param(1)));
        server.on("GET", "/zzzxyyJklApi/rest/advOrder/updateTuWenServiceActiveFlag/{serviceId}/{activeFlag}",
                r -> updatePhotoText(r.param(0), "activeFlag", r.param(1), "1".equals(r.param(1)) ? "已开启" : "已关闭"));
        server.on("GET", "/zzzxyyJklApi/rest/advOrder/updateTuWenServiceCost/{serviceId}/{serviceCost}",
                r -> cost(r.param(1)) == null ? answer(false, "咨询费用不得小于10元", null)
                        : updatePhotoText(r.param(0), "serviceCost", cost(r.param(1)), "修改成功"));
        server.on("GET", "/zzzxyyJklApi/rest/advReply/listReplies/{orderNo}", r -> db.find("photoTextOrders", "orderNo", r.param(0)) == null
                ? answer(false, "订单不存在", null) : answer(true, "", db.where("consultReplies", "orderNo", r.param(0))));
        server.on("POST", "/zzzxyyJklApi/rest/advReply/sendAdvReply", r -> reply(gson.fromJson(r.body, JsonObject.class)));
        // 视频问诊: the doctor's orders not yet finished (status 4)
        server.on("GET", "/zzzxyyJklApi/rest/zzzxyyMiniPrograms/listVideoOrder/{doctorId}", r -> {
            List<JsonObject> queue = new ArrayList<>();
            for (JsonObject order : db.where("videoOrders", "doctorId", r.param(0))) {
                if (!"4".equals(text(order, "status"))) {
                    queue.add(order);
                }
            }
            return answer(true, "", queue);
        });
        // 出诊时间, 停诊公告, 预约服务开关
        server.on("GET", "/healthApi/rest/doctor/queryingSchedule/{doctorId}", r -> answer(true, "", db.where("schedules", "doctorId", r.param(0))));
        server.on("POST", "/healthApi/rest/doctor/savingSchedule", r -> saveSchedule(gson.fromJson(r.body, JsonObject.class), null));
        server.on("POST", "/healthApi/rest/doctor/updatingSchedule", r -> {
            JsonObject form = gson.fromJson(r.body, JsonObject.class);
            JsonObject schedule = db.find("schedules", "scheduleId", text(form, "scheduleId"));
            return schedule == null ? answer(false, "号源不存在", null) : saveSchedule(form, schedule);
        });
        server.on("GET", "/healthApi/rest/doctor/deletingSchedule/{scheduleId}/{doctorId}", r -> {
            JsonObject schedule = db.find("schedules", "scheduleId", r.param(0));
            if (schedule == null || !r.param(1).equals(text(schedule, "doctorId"))) {
                return answer(false, "号源不存在", null);
            }
            db.table("schedules").remove(schedule);
            return answer(true, "删除成功", null);
        });
        server.on("GET", "/mhealth/api/doctorService/getNotice/{doctorId}", r -> answer(true, "", notice(r.param(0))));
        server.on("POST", "/mhealth/api/doctorService/saveNotice", r -> {
            JsonObject form = gson.fromJson(r.body, JsonObject.class);
            notice(text(form, "doctorId")).addProperty("notice", text(form, "notice"));
            return answer(true, "保存成功", null);
        });
        server.on("GET", "/mhealth/api/doctorService/getAppStatus/{doctorId}", r -> answer(true, "", appStatus(r.param(0))));
        server.on("POST", "/mhealth/api/doctorService/appSetting/{doctorId}/{isOpen}", r -> {
            appStatus(r.param(0)).addProperty("app_status", "1".equals(r.param(1)) ? "1" : "0");
            return answer(true, "设置成功", null);
        });
    }

    private List<JsonObject> services(String doctorId, String typeId) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : db.where("phoneServices", "doctor_id", doctorId)) {
            if (typeId == null || typeId.equals(text(item, "type_id"))) {
                items.add(item);
            }
        }
        return items;
    }

    private Object supply(String doctorId, String typeId) {
        JsonObject data = new JsonObject();
        data.add("phoneService", Records.array(services(doctorId, typeId)));
        return answer(true, "", data);
    }

    /** A fee as the server keeps it, or null when it is no number or below the minimum of 10. */
    private static String cost(String value) {
        try {
            return Double.parseDouble(value) >= 10 ? value : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private Object saveService(Backend.Request r) {
        String doctorId = r.query.get("doctorId");
        String serviceId = r.query.get("serviceId");
        String minutes = r.query.get("limitValue");
        if (cost(r.query.get("cost")) == null || minutes == null || !minutes.matches("\\d+(\\.\\d+)?")) {
            return answer(false, "请填写正确的通话时长和费用", null);
        }
        JsonObject item = serviceId == null || serviceId.isEmpty() ? null : db.find("phoneServices", "id", serviceId);
        if (item == null) {
            if (serviceId != null && !serviceId.isEmpty()) {
                return answer(false, "该服务不存在", null);
            }
            item = new JsonObject();
            item.addProperty("id", db.nextId());
            item.addProperty("doctor_id", doctorId);
            item.addProperty("type_id", r.query.get("typeId"));
            item.addProperty("active_flag", "1");
            db.table("phoneServices").add(item);
        }
        item.addProperty("service_cost", r.query.get("cost"));
        item.addProperty("service_limit_value", minutes);
        item.addProperty("service_desc", r.query.get("serviceDesc"));
        item.addProperty("is_csm", r.query.get("isCsm"));
        return answer(true, "修改成功", null);
    }

    private Object phoneOrders(String state, String doctorId, int pageNo, int pageSize) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : db.where("phoneOrders", "doctor_id", doctorId)) {
            if (state.equals(text(order, "state"))) {
                orders.add(order);
            }
        }
        int from = Math.min(orders.size(), Math.max(0, (pageNo - 1) * pageSize));
        JsonObject data = new JsonObject();
        data.add("pageData", Records.array(orders.subList(from, Math.min(orders.size(), from + pageSize))));
        data.addProperty("pageNo", pageNo);
        data.addProperty("pageSize", pageSize);
        data.addProperty("totals", orders.size());
        return answer(true, "", data);
    }

    private Object openPhotoText(String doctorId, String serviceCost) {
        if (db.find("photoTextServices", "doctorId", doctorId) != null) {
            return answer(false, "图文咨询已开通", null);
        }
        if (cost(serviceCost) == null) {
            return answer(false, "咨询费用不得小于10元", null);
        }
        JsonObject service = new JsonObject();
        service.addProperty("serviceId", db.nextId());
        service.addProperty("doctorId", doctorId);
        service.addProperty("serviceCost", serviceCost);
        service.addProperty("activeFlag", "1");
        db.table("photoTextServices").add(service);
        return answer(true, "开通成功", null);
    }

    private Object updatePhotoText(String serviceId, String field, String value, String msg) {
        JsonObject service = db.find("photoTextServices", "serviceId", serviceId);
        if (service == null) {
            return answer(false, "请先开通图文咨询", null);
        }
        service.addProperty(field, value);
        return answer(true, msg, null);
    }

    private Object reply(JsonObject reply) {
        if (db.find("photoTextOrders", "orderNo", text(reply, "orderNo")) == null) {
            return answer(false, "订单不存在", null);
        }
        String content = text(reply, "replyContent");
        if ((content == null || content.trim().isEmpty()) && text(reply, "attachmentUrl") == null) {
            return answer(false, "回复内容不能为空", null);
        }
        db.table("consultReplies").add(reply);
        return answer(true, "发送成功", null);
    }

    private Object saveSchedule(JsonObject form, JsonObject schedule) {
        String day = text(form, "dayOfWeek");
        String period = text(form, "timePeriod");
        if (day == null || !day.matches("[1-7]") || period == null || !period.matches("[ABC]")) {
            return answer(false, "出诊时段不正确", null);
        }
        for (JsonObject other : db.where("schedules", "doctorId", text(form, "doctorId"))) {
            if (other != schedule && day.equals(text(other, "dayOfWeek")) && period.equals(text(other, "timePeriod"))) {
                return answer(false, "该时段已有号源", null);
            }
        }
        if (schedule == null) {
            schedule = new JsonObject();
            schedule.addProperty("scheduleId", db.nextId());
            db.table("schedules").add(schedule);
        }
        for (String field : new String[] {"doctorId", "dayOfWeek", "timePeriod", "quota", "remark", "resourceAddr", "resourceName"}) {
            schedule.add(field, form.get(field));
        }
        return answer(true, "保存成功", null);
    }

    private JsonObject notice(String doctorId) {
        JsonObject notice = db.find("stopNotices", "doctorId", doctorId);
        if (notice == null) {
            notice = new JsonObject();
            notice.addProperty("doctorId", doctorId);
            notice.addProperty("tabId", db.nextId());
            notice.addProperty("notice", "");
            db.table("stopNotices").add(notice);
        }
        return notice;
    }

    private JsonObject appStatus(String doctorId) {
        JsonObject status = db.find("appStatus", "doctorId", doctorId);
        if (status == null) {
            status = new JsonObject();
            status.addProperty("doctorId", doctorId);
            status.addProperty("app_status", "0");
            db.table("appStatus").add(status);
        }
        return status;
    }
}
