/*
 * The backend stand-in's bank-card calls: the doctor's cards (add, edit, delete; one default) and
 * the banks to choose from.
 */
package stubserver;

import static stubserver.AccountRoutes.answer;
import static stubserver.Records.text;

import com.google.gson.JsonObject;

import java.util.List;

class BankRoutes {
    private final Records db;

    BankRoutes(Backend server, Records db) {
        this.db = db;
        server.on("GET", "/healthApi/rest/doctor/listBanks", r -> answer(true, "", db.table("banks")));
        server.on("GET", "/healthApi/rest/doctor/getDoctorAccount/{doctorId}", r -> answer(true, "", cards(r.param(0))));
        server.on("POST", "/mhealth/api/doctor/updateAccount/{doctorId}", r -> save(r.param(0), r));
        server.on("POST", "/mhealth/api/doctor/deleteAccount/{doctorId}/{bankId}", r -> delete(r.param(0), r.param(1)));
    }

    private List<JsonObject> cards(String doctorId) {
        return db.where("bankCards", "doctorId", doctorId);
    }

    private Object save(String doctorId, Backend.Request r) {
        JsonObject bank = db.find("banks", "bankCode", r.query.get("bank"));
        String cardNo = r.query.get("bankCardNo");
        if (bank == null || cardNo == null || cardNo.isEmpty()) {
            return answer(false, "请填写完整的银行卡信息", null);
        }
        String id = r.query.get("id");
        JsonObject card = id == null || id.isEmpty() ? null : db.find("bankCards", "id", id);
        if (card == null) {
            card = new JsonObject();
            card.addProperty("id", db.nextId());
            card.addProperty("doctorId", doctorId);
            db.table("bankCards").add(card);
        }
        card.addProperty("bankCardNo", cardNo);
        card.addProperty("accountName", r.query.get("accountName"));
        card.addProperty("accountSubName", r.query.get("accountSubName"));
        card.addProperty("idCard", r.query.get("idCard"));
        card.add("bank", bank.deepCopy());
        boolean isDefault = "Y".equals(r.query.get("defaultFlag")) || cards(doctorId).size() == 1;
        for (JsonObject other : cards(doctorId)) {
            if (isDefault) {
                other.addProperty("defaultFlag", other == card ? "Y" : "N");
            }
        }
        if (!isDefault) {
            card.addProperty("defaultFlag", "N");
        }
        return answer(true, "保存成功", cards(doctorId));
    }

    private Object delete(String doctorId, String bankId) {
        JsonObject card = db.find("bankCards", "id", bankId);
        if (card == null || !doctorId.equals(text(card, "doctorId"))) {
            return answer(false, "银行卡不存在", null);
        }
        db.table("bankCards").remove(card);
        List<JsonObject> left = cards(doctorId);
        if ("Y".equals(text(card, "defaultFlag")) && !left.isEmpty()) {
            left.get(0).addProperty("defaultFlag", "Y");
        }
        return answer(true, "删除成功", null);
    }
}
