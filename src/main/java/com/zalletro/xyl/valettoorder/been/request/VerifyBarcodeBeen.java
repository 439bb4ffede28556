/*
 * Holds a barcode string and two boolean flags, individual and specialGift; the flags are
 * primitives, so they read false until set, while the barcode stays null until setBarcode.
 */
package com.zalletro.xyl.valettoorder.been.request;

public class VerifyBarcodeBeen {
    private String barcode;
    private boolean individual;
    private boolean specialGift;

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setIsIndividual(boolean isIndividual) {
        this.individual = isIndividual;
    }

    public void setIsSpecialGift(boolean isSpecialGift) {
        this.specialGift = isSpecialGift;
    }

    public boolean isIndividual() {
        return individual;
    }

    public boolean isSpecialGift() {
        return specialGift;
    }
}
