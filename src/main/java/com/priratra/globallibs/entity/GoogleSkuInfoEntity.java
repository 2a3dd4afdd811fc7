/*
 * Holds the price, price text and currency of a sku; FreeTrialPeriod is not set by the constructor
 * and stays null until assigned directly, and hasFreeTrial reads only that field.
 */
package com.priratra.globallibs.entity;

import base.BaseEntity;

import app.util.StringUtils;

public final class GoogleSkuInfoEntity extends BaseEntity {
    public long   Price;      // 价格
    public String FreeTrialPeriod;  // 周期
    public String CurrencyCode;
    public String PriceDesc;

    public GoogleSkuInfoEntity(long price, String desc, String CurrencyCode) {
        this.Price = price;
        this.PriceDesc = desc;
        this.CurrencyCode = CurrencyCode;
    }

    /**
     * A trial exists exactly when StringUtils.isEmptyString rejects the period string.
     */
    public boolean hasFreeTrial() {
        return !StringUtils.isEmptyString(FreeTrialPeriod);
    }


    /**
     * FreeTrialPeriod is left out of this text.
     */
    @Override
    public String toString() {
        return "GoogleSkuInfoEntity{" + "Price=" + Price + ", CurrencyCode=" + CurrencyCode +", " +
                "PriceDesc=" + PriceDesc + '}';
    }
}
