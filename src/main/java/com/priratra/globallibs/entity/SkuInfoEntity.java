/*
 * Reads a product's fields from JSON with opt getters, so absent keys give defaults instead of
 * errors, and a null object leaves every field at its default.
 */
package com.priratra.globallibs.entity;

import org.json.JSONObject;

import base.BaseEntity;

public final class SkuInfoEntity extends BaseEntity {
	/**
	 * 商品ID
	 */
	public int id;
	/**
	 * 商品类型
	 */
	public int type;
	/**
	 * 商品描述
	 */
	public String title;
	/**
	 * 持有商品后会员有效时间
	 */
	public int ownDay;
	/**
	 * 原价
	 */
	public float price;
	/**
	 * 现价
	 */
	public float realPrice;
	public int coupon;
	public int points;
	public String pointUnit;

	public SkuInfoEntity(JSONObject skuInfo) {
		if (skuInfo == null) {
			return;
		}
		this.id = skuInfo.optInt("id");
		this.type = skuInfo.optInt("type");
		this.title = skuInfo.optString("title");
		this.ownDay = skuInfo.optInt("ownday");
		// optDouble gives NaN for an absent or non-numeric key, and the float cast keeps NaN
		// rather than 0.
		this.price = (float) skuInfo.optDouble("price");
		this.realPrice = (float) skuInfo.optDouble("realprice");
		this.coupon = skuInfo.optInt("coupon");
		this.points = skuInfo.optInt("points");
		this.pointUnit = skuInfo.optString("punit");
	}
}
