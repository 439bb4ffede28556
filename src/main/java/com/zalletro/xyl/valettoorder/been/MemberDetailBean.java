/*
 * Holds a member's profile as read from JSON: contact details, points and money amounts, coupon
 * counts, the received-coupon list and several string flags. It extends TokenBeen, so the same
 * object also carries that reply's code, msg and String object. Unknown keys are skipped, and the
 * accessors store and return values with no checks.
 */
package com.zalletro.xyl.valettoorder.been;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MemberDetailBean extends TokenBeen {

    /**
     * name, address and phone are public as well as having accessors, so code can write them
     * directly without going through the setters.
     */
    @JsonProperty("name")
    public String name;
    @JsonProperty("address")
    public String address;
    @JsonProperty("phone")
    public String phone;
    @JsonProperty("mobile")
    private String mobile;
    @JsonProperty("point")
    private Long point;
    /**
     * BigDecimal for money: arithmetic must go through its methods, and results keep scale, so
     * 10.50 plus 2 gives 12.50.
     */
    @JsonProperty("balance")
    private BigDecimal balance; //余额

    /**
     * Starts as "0" and keeps it when the JSON has no hasLogged key, because Jackson assigns only
     * the properties it finds; an explicit JSON null still overwrites it with null.
     */
    @JsonProperty("hasLogged")
    private String hasLogged = "0";

    @JsonProperty("receiver")
    private ReceiverBean receiver;

    /**
     * indexConfirm and passwordFlag follow the same rule as hasLogged: "0" unless the key is
     * present in the JSON.
     */
    @JsonProperty("indexConfirm")
    private String indexConfirm = "0";

    @JsonProperty("passwordFlag")
    private String passwordFlag = "0";

    @JsonProperty("shopName")
    private String shopName;

    @JsonProperty("street")
    private String street;

    @JsonProperty("receverAddress")
    private String receverAddress;

    @JsonProperty("rankName")
    private String rankName;

    @JsonProperty("gender")
    private String gender;//性别

    @JsonProperty("orderAmount")
    private BigDecimal orderAmount;//累计下单金额

    @JsonProperty("countDiscountCoupon")
    private Integer countDiscountCoupon;//优惠券数量

    @JsonProperty("expiredDiscountCoupon")
    private Integer expiredDiscountCoupon;//过期优惠券数量

    /**
     * Each element is a DiscountCouponBean compared by id alone, so putting them into a Set keeps
     * one coupon per id; the list stays null when the key is absent.
     */
    @JsonProperty("receivedCoupons")
    private List<DiscountCouponBean> receivedCoupons;//已领取优惠券列表

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getReceverAddress() {
        return receverAddress;
    }

    public void setReceverAddress(String receverAddress) {
        this.receverAddress = receverAddress;
    }

    public String getRankName() {
        return rankName;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public BigDecimal getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(BigDecimal orderAmount) {
        this.orderAmount = orderAmount;
    }

    public Integer getCountDiscountCoupon() {
        return countDiscountCoupon;
    }

    public void setCountDiscountCoupon(Integer countDiscountCoupon) {
        this.countDiscountCoupon = countDiscountCoupon;
    }

    public Integer getExpiredDiscountCoupon() {
        return expiredDiscountCoupon;
    }

    public void setExpiredDiscountCoupon(Integer expiredDiscountCoupon) {
        this.expiredDiscountCoupon = expiredDiscountCoupon;
    }

    public List<DiscountCouponBean> getReceivedCoupons() {
        return receivedCoupons;
    }

    /**
     * Stores the caller's list itself, and the getter returns that same list, so a later change on
     * either side shows through on the other.
     */
    public void setReceivedCoupons(List<DiscountCouponBean> receivedCoupons) {
        this.receivedCoupons = receivedCoupons;
    }

    public String getHasLogged() {
        return hasLogged;
    }

    public void setHasLogged(String hasLogged) {
        this.hasLogged = hasLogged;
    }

    public ReceiverBean getReceiver() {
        return receiver;
    }

    public void setReceiver(ReceiverBean receiver) {
        this.receiver = receiver;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Boxed Long, null when absent; unboxing it to long for arithmetic then throws
     * NullPointerException.
     */
    public Long getPoint() {
        return point;
    }

    public void setPoint(Long point) {
        this.point = point;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public String getIndexConfirm() {
        return indexConfirm;
    }

    public void setIndexConfirm(String indexConfirm) {
        this.indexConfirm = indexConfirm;
    }

    public String getPasswordFlag() {
        return passwordFlag;
    }

    public void setPasswordFlag(String passwordFlag) {
        this.passwordFlag = passwordFlag;
    }

}
