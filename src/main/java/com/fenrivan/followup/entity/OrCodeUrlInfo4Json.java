/*
 * Response model holding a doctor's QR-code link together with the profile text shown with it.
 */
package com.fenrivan.followup.entity;

/**
 * 二维码URL请求地址返回参数对象
 */

public class OrCodeUrlInfo4Json extends BaseBeanMy {

    public OrCodeUrlInfo4Json(boolean success, String msg) {
        super(success, msg);
    }


    /**
     * Stays null until it is filled; the constructor only forwards success and msg.
     */
    public OrCodeUrl data;

    public class OrCodeUrl {

        public String hos_name;//医院名称
        public String title_name;//职称
        public String simple_desc;//简介
        public String department;//科室
        public String good_disease;//擅长
        public String name;//医生名称
        public String QrCodeUrl;//二维码链接
    }
}
