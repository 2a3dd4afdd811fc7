/*
 * Plain data holder for an order list reply: a code and a data block whose list carries one
 * ListDTO per order. Every ListDTO field is a String set through its setter, and getDuration and
 * getSkuType parse points and skutype into numbers on each call instead of storing them.
 */
package com.priratra.globallibs.entity;

import base.BaseEntity;

import java.util.List;

public class ListOrderEnity extends BaseEntity {
    /**
     * Integer rather than int, so an unset code stays null and unboxing it would throw.
     */
    private Integer code;
    private DataDTO data;
        public Integer getCode() {
        return code;
    }

    public DataDTO getData() {
        return data;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without an outer instance.
     */
    public static class DataDTO {
        /**
         * Null until setList is called; callers iterating getList must allow for that.
         */
        private List<ListDTO> list;

        public List<ListDTO> getList() {
            return list;
        }

        public void setList(List<ListDTO> list) {
            this.list = list;
        }

        /**
         * Every field is text, even points and skutype, which the parsing getters read as
         * integers.
         */
        public static class ListDTO {
            private String appid;
            private String createtime;
            private String endtime;
            private String id;
            private String orderid;
            private String paytype;
            private String points;
            private String price;
            private String skuid;
            private String skutype;
            private String starttime;
            private String status;
            private String title;
            private String uid;
            private String val1;

            public String getAppid() {
                return appid;
            }

            public String getCreatetime() {
                return createtime;
            }

            /**
             * Parses points on each call, so getDuration and getPoints report the same value in
             * two forms; for points "30" this returns 30, while a null, empty or non-numeric value
             * throws NumberFormatException.
             */
            public Integer getDuration() {
                return Integer.valueOf(points);
            }

            public String getEndtime() {
                return endtime;
            }

            public String getId() {
                return id;
            }

            public String getOrderid() {
                return orderid;
            }

            public String getPaytype() {
                return paytype;
            }

            /**
             * Raw text behind getDuration; no parsing, so it never throws.
             */
            public String getPoints() {
                return points;
            }

            public String getPrice() {
                return price;
            }

            /**
             * Same parsing as getDuration but on skutype and unboxed to int: "2" gives 2, and null
             * or "abc" throws NumberFormatException.
             */
            public int getSkuType() {
                return Integer.valueOf(skutype);
            }

            public String getSkuid() {
                return skuid;
            }

            /**
             * Returns the raw text that getSkuType parses; the two differ in name only by letter
             * case.
             */
            public String getSkutype() {
                return skutype;
            }

            public String getStarttime() {
                return starttime;
            }

            public String getStatus() {
                return status;
            }

            public String getTitle() {
                return title;
            }

            public String getUid() {
                return uid;
            }

            public String getVal1() {
                return val1;
            }

            public void setAppid(String appid) {
                this.appid = appid;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            public void setEndtime(String endtime) {
                this.endtime = endtime;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setOrderid(String orderid) {
                this.orderid = orderid;
            }

            public void setPaytype(String paytype) {
                this.paytype = paytype;
            }

            public void setPoints(String points) {
                this.points = points;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setSkuid(String skuid) {
                this.skuid = skuid;
            }

            public void setSkutype(String skutype) {
                this.skutype = skutype;
            }

            public void setStarttime(String starttime) {
                this.starttime = starttime;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setVal1(String val1) {
                this.val1 = val1;
            }
        }
    }
}
