/*
 * Serializable holder for one string field, alipay_info, read and written through a plain getter
 * and setter.
 */
package com.example.module_course.bean;

import java.io.Serializable;

public class ZfbBean implements Serializable {


    private String alipay_info;

    public String getAlipay_info() {
        return alipay_info;
    }

    public void setAlipay_info(String alipay_info) {
        this.alipay_info = alipay_info;
    }
}
