/*
 * Stores one line item with its prices and quantity as Gson binds it from JSON. It implements
 * Serializable so Java serialization can write it whole. Amounts are held as given: nothing here
 * computes TotalAmount from Qty, Rate or TradeDiscount, so a changed quantity needs the total set
 * separately.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the shape of the class. Adding or
 * removing a member makes previously serialized instances fail to read back.
 */
public class ItemDetail implements Serializable {

    /*
    {
          "ExShowroomPrice": Integer,
          "ItemCode": "string",
          "ItemId": "string",
          "ItemName": "string",
          "OnRoadPrice": Integer,
          "Qty": Integer,
          "Rate": Integer,
          "TotalAmount": Integer,
          "TradeDiscount": Integer,
          "Weblink": "string"
        }
     */
    @SerializedName("ExShowroomPrice")
    @Expose
    private Integer exShowroomPrice;
    @SerializedName("ItemCode")
    @Expose
    private String itemCode;
    @SerializedName("ItemId")
    @Expose
    private String itemId;
    @SerializedName("ItemName")
    @Expose
    private String itemName;
    /**
     * The price fields are boxed Integers, so a missing key gives null. A JSON value with a
     * fraction, such as 1999.50, makes Gson reject the parse.
     */
    @SerializedName("OnRoadPrice")
    @Expose
    private Integer onRoadPrice;
    @SerializedName("Qty")
    @Expose
    private Integer qty;
    @SerializedName("Rate")
    @Expose
    private Integer rate;
    @SerializedName("TotalAmount")
    @Expose
    private Integer totalAmount;
    @SerializedName("TradeDiscount")
    @Expose
    private Integer tradeDiscount;
    @SerializedName("Weblink")
    @Expose
    private String weblink;

    public Integer getExShowroomPrice() {
        return exShowroomPrice;
    }

    public String getItemCode() {
        return itemCode;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public Integer getOnRoadPrice() {
        return onRoadPrice;
    }

    public Integer getQty() {
        return qty;
    }

    public Integer getRate() {
        return rate;
    }

    /**
     * Returns the stored total as received and does not recalculate it. For example, Qty 2 at Rate
     * 500 still returns whatever TotalAmount held.
     */
    public Integer getTotalAmount() {
        return totalAmount;
    }

    public Integer getTradeDiscount() {
        return tradeDiscount;
    }

    public String getWeblink() {
        return weblink;
    }

    public void setExShowroomPrice(Integer exShowroomPrice) {
        this.exShowroomPrice = exShowroomPrice;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setOnRoadPrice(Integer onRoadPrice) {
        this.onRoadPrice = onRoadPrice;
    }

    public void setQty(Integer qty) {
        this.qty = qty;
    }

    public void setRate(Integer rate) {
        this.rate = rate;
    }

    public void setTotalAmount(Integer totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTradeDiscount(Integer tradeDiscount) {
        this.tradeDiscount = tradeDiscount;
    }

    public void setWeblink(String weblink) {
        this.weblink = weblink;
    }

}
