/*
 * Describes one coupon as read from JSON: identifiers, a BigDecimal discount, usage dates kept as
 * raw strings, limits, status and a CouponType category. Unknown JSON keys are skipped. Equality
 * and hashing depend on id alone, so sets and list lookups treat coupons with the same id as one
 * coupon.
 */
package com.zalletro.xyl.valettoorder.been;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DiscountCouponBean {
    @JsonProperty("id")
    private Long id;

    @JsonProperty("sn")
    private String sn;

    @JsonProperty("name")
    private String name;

    @JsonProperty("discount")
    private BigDecimal discount;

    /**
     * Both dates stay as the strings received; nothing here parses or checks them, so ordering or
     * comparing them needs parsing elsewhere.
     */
    @JsonProperty("usedEndDate")
    private String usedEndDate;

    @JsonProperty("usedBeginDate")
    private String usedBeginDate;

    @JsonProperty("couponCount")
    private Integer couponCount; // 优惠券数量

    /**
     * Boxed Boolean, null when the key is absent, so unboxing it directly in a condition throws
     * NullPointerException.
     */
    @JsonProperty("isPicked")
    private Boolean isPicked;

    @JsonProperty("useLimit")
    private Boolean useLimit; // 使用限制

    @JsonProperty("type")
    private CouponType type; // 优惠券类型：单品、多品、全场

    @JsonProperty("useLimitTip")
    private String useLimitTip; // 使用限制文案

    @JsonProperty("icon")
    private String icon; // 图片 URL

    @JsonProperty("status")
    private String status; // 优惠券状态

    @JsonProperty("applyType")
    private Boolean applyType;

    @JsonProperty("productName")
    private String productName;

    /**
     * index is separate from ordinal: all has index 2 but ordinal 0, single has index 0 and
     * ordinal 1, multiple has index 1 and ordinal 2, so turning a number into a constant must
     * match on getIndex, not ordinal() or values()[n].
     */
    public enum CouponType {
        all(2, "全场"),
        single(0, "单品"),
        multiple(1, "多品");

        private final String type;

        private final int index;

        CouponType(int index, String type) {
            this.type = type;
            this.index = index;
        }

        public String getType() {
            return type;
        }

        public int getIndex() {
            return index;
        }

        /**
         * Returns the display label, not the constant name; name() still gives all, single or
         * multiple, which is what valueOf expects.
         */
        @Override
        public String toString() {
            return type;
        }
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public String getUsedEndDate() {
        return usedEndDate;
    }

    public void setUsedEndDate(String usedEndDate) {
        this.usedEndDate = usedEndDate;
    }

    public String getUsedBeginDate() {
        return usedBeginDate;
    }

    public void setUsedBeginDate(String usedBeginDate) {
        this.usedBeginDate = usedBeginDate;
    }

    public Integer getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(Integer couponCount) {
        this.couponCount = couponCount;
    }

    public Boolean getIsPicked() {
        return isPicked;
    }

    public void setIsPicked(Boolean isPicked) {
        this.isPicked = isPicked;
    }

    public Boolean getUseLimit() {
        return useLimit;
    }

    public void setUseLimit(Boolean useLimit) {
        this.useLimit = useLimit;
    }

    public CouponType getType() {
        return type;
    }

    public void setType(CouponType type) {
        this.type = type;
    }

    public String getUseLimitTip() {
        return useLimitTip;
    }

    public void setUseLimitTip(String useLimitTip) {
        this.useLimitTip = useLimitTip;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public Boolean getApplyType() {
        return applyType;
    }

    public void setApplyType(Boolean applyType) {
        this.applyType = applyType;
    }

    @Override
    public String toString() {
        // Lists every field except icon and productName; type is printed through
        // CouponType.toString, so the label shows rather than the constant name.
        return "DiscountCouponBean [id=" + id + ", sn=" + sn + ", name=" + name + ", discount=" + discount
            + ", usedEndDate=" + usedEndDate + ", usedBeginDate=" + usedBeginDate + ", couponCount=" + couponCount
            + ", isPicked=" + isPicked + ", useLimit=" + useLimit + ", type=" + type + ", useLimitTip=" + useLimitTip
            + ", status=" + status + ", applyType=" + applyType + "]";
    }

    /**
     * Only id is compared (two missing ids are equal); name, discount and every other field play
     * no part in equality or in the hash.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // getClass rather than instanceof, so an instance of a subclass never equals a plain
        // DiscountCouponBean, even with the same id.
        if (getClass() != obj.getClass()) {
            return false;
        }
        DiscountCouponBean other = (DiscountCouponBean) obj;
        // Uses Long.equals rather than ==, so ids 500L and 500L held as separate Long objects
        // still match.
        if (getId() == null ? other.getId() != null : !getId().equals(other.getId())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Long.hashCode folds the high and low 32 bits together, so equal ids always give equal
        // hashes, keeping hashCode in step with equals.
        return getId() == null ? 0 : getId().hashCode();
    }
}
