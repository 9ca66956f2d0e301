/*
 * The backend stand-in's bill calls (endpoints.md 4.M): the doctor's bills, i.e. the
 * balance not yet paid out and a month's income, computed from the paid orders in "billOrders".
 */
package stubserver;

import static stubserver.AccountRoutes.answer;
import static stubserver.Records.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class BillRoutes {
    private final Records db;

    BillRoutes(Backend server, Records db) {
        this.db = db;
        server.on("GET", "/healthApi/rest/doc/balance/{doctorId}", r -> {
            BigDecimal sum = BigDecimal.ZERO;
            for (JsonObject order : db.where("billOrders", "doctorId", r.param(0))) {
                if (!"Y".equals(text(order, "salary_pay_flag"))) {
                    sum = sum.add(order.get("doctor_share_amount").getAsBigDecimal());
                }
            }
            JsonObject balance = new JsonObject();
            balance.addProperty("sumAmountBalance", sum.toPlainString());
            return answer(true, "", balance);
        });
        server.on("GET", "/healthApi/rest/doc/incomeDetail/{doctorId}/{month}", r -> incomeDetail(r.param(0), r.param(1)));
    }

    /** The month (yyyyMM) of the doctor's paid orders, a day a group, newest day first. */
    private Object incomeDetail(String doctorId, String month) {
        if (!month.matches("\\d{6}")) {
            return answer(false, "日期格式错误", null);
        }
        String minDate = null;
        BigDecimal income = BigDecimal.ZERO;
        int count = 0;
        Map<String, List<JsonObject>> days = new TreeMap<>((a, b) -> b.compareTo(a));
        for (JsonObject order : db.where("billOrders", "doctorId", doctorId)) {
            String payDate = text(order, "pay_date");
            String orderMonth = payDate.substring(0, 4) + payDate.substring(5, 7);
            if (minDate == null || orderMonth.compareTo(minDate) < 0) {
                minDate = orderMonth;
            }
            if (orderMonth.equals(month)) {
                days.computeIfAbsent(payDate.substring(0, 10), d -> new ArrayList<>()).add(order);
                income = income.add(order.get("doctor_share_amount").getAsBigDecimal());
                count++;
            }
        }
        JsonObject results = new JsonObject();
        results.addProperty("monthIncome", income.toPlainString());
        results.addProperty("monthIncomeRecord", count);
        results.addProperty("minDate", minDate);
        JsonArray incomeList = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> day : days.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("date", day.getKey());
            group.add("orders", Records.array(day.getValue()));
            incomeList.add(group);
        }
        JsonObject detail = new JsonObject();
        detail.add("results", results);
        detail.add("incomeList", incomeList);
        return answer(true, "", detail);
    }
}
