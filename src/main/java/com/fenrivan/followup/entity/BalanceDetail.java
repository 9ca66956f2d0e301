/*
 * Models a balance detail payload as a tree of Serializable objects: a monthly summary in
 * ResultsBean and a per-day list of IncomeListBean entries, each with its own OrdersBean list.
 * Gson fills each field through its @SerializedName key, so a Java name can differ from its JSON
 * key, as totalAmount is read from total_amount. Java serialization of a BalanceDetail needs every
 * nested type to be Serializable too, and ResultsBean, IncomeListBean and OrdersBean all are.
 */
package com.fenrivan.followup.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BalanceDetail implements Serializable {

    @SerializedName("results")
    public ResultsBean results;
    @SerializedName("incomeList")
    public List<IncomeListBean> incomeList;

    /**
     * Monthly summary; the sample above shows monthIncome as a decimal string and minDate as a
     * year-month string, both kept as text rather than parsed.
     */
    public static class ResultsBean implements Serializable {
        /**
         * monthIncome : 442.89
         * monthIncomeRecord : 24
         * minDate : 2019-10
         */

        @SerializedName("monthIncome")
        public String monthIncome;
        /**
         * Parsed as an int, so it stays 0 when the key is missing.
         */
        @SerializedName("monthIncomeRecord")
        public int monthIncomeRecord;
        @SerializedName("minDate")
        public String minDate;
    }

    public static class IncomeListBean implements Serializable {

        @SerializedName("date")
        public String date;
        @SerializedName("dayIncomeStr")
        public String dayIncomeStr;
        @SerializedName("dayIncomeNum")
        public String dayIncomeNum;
        @SerializedName("dayIncomeScoreNum")
        public String dayIncomeScoreNum;
        /**
         * Typed Object, so Gson stores whatever JSON type arrives: a String, a Double for a
         * number, a map for an object, or null. dayExpScoreStr works the same way.
         */
        @SerializedName("dayIncomeScoreStr")
        public Object dayIncomeScoreStr;
        @SerializedName("dayExpStr")
        public String dayExpStr;
        @SerializedName("dayExpNum")
        public String dayExpNum;
        @SerializedName("dayExpScoreNum")
        public String dayExpScoreNum;
        @SerializedName("dayExpScoreStr")
        public Object dayExpScoreStr;
        /**
         * Orders booked on this day; null, not empty, when the key is absent.
         */
        @SerializedName("orders")
        public List<OrdersBean> orders;

        public static class OrdersBean implements Serializable {

            @SerializedName("total_amount")
            public String totalAmount;
            @SerializedName("age")
            public int age;
            @SerializedName("bill_id")
            public String billId;
            @SerializedName("disc_amount")
            public String discAmount;
            @SerializedName("pay_date")
            public String payDate;
            @SerializedName("pay_flag")
            public String payFlag;
            @SerializedName("name")
            public String name;
            /**
             * This is the only amount held as a number, while totalAmount, discAmount and
             * userShareAmount stay strings; a missing key leaves 0.0.
             */
            @SerializedName("doctor_share_amount")
            public double doctorShareAmount;
            @SerializedName("user_share_amount")
            public String userShareAmount;
            @SerializedName("question")
            public String question;
            @SerializedName("order_no")
            public String orderNo;
            @SerializedName("id")
            public String id;
            @SerializedName("doctor_share_prop")
            public String doctorShareProp;
            @SerializedName("type_code")
            public String typeCode;
            @SerializedName("order_id")
            public String orderId;
            @SerializedName("original_pay_id")
            public Object originalPayId;
            @SerializedName("user_id")
            public String userId;
            @SerializedName("type_desc")
            public String typeDesc;
            @SerializedName("pay_type")
            public String payType;
            @SerializedName("scoretype")
            public String scoretype;
            @SerializedName("hourMinute")
            public String hourMinute;
            @SerializedName("salary_pay_flag")
            public String salaryPayFlag;
        }
    }
}
