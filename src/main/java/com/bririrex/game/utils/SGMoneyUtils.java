/*
 * Wraps a money amount held in fen, one hundredth of a yuan, as a BigDecimal. Each arithmetic
 * method returns a new wrapper and leaves the current one unchanged.
 */
package com.bririrex.game.utils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

public class SGMoneyUtils {

    private BigDecimal amount;
    
    private SGMoneyUtils(BigDecimal rmbFen) {
        amount = rmbFen;
    }
    
    public static SGMoneyUtils createFromRMBFen(BigDecimal rmbFen) {
        return new SGMoneyUtils(rmbFen);
    }
    
    public static SGMoneyUtils createFromRMBYuan(BigDecimal rmbYuan) {
        // For example, 1.5 yuan becomes 150.0 fen.
        return new SGMoneyUtils(rmbYuan.multiply(new BigDecimal(100)));
    }

    public SGMoneyUtils divide(BigDecimal bd) {
        // Exact division, so a non-terminating quotient such as 100 divided by 3 throws
        // ArithmeticException.
        return new SGMoneyUtils(amount.divide(bd));
    }
    
    public BigDecimal divide(SGMoneyUtils mu) {
        // Returns a plain ratio rounded half down to two significant digits: 100 fen over 300 fen
        // gives 0.33.
        MathContext mc = new MathContext(2, RoundingMode.HALF_DOWN);
        return amount.divide(mu.amount, mc);
    }
    
    public SGMoneyUtils multiply(BigDecimal bd) {
        return new SGMoneyUtils(amount.multiply(bd));
    }
    
    public SGMoneyUtils substract(BigDecimal bd) {
        return new SGMoneyUtils(amount.subtract(bd));
    }
    
    public BigDecimal valueOfRMBFen() {
        return amount;
    }
    
    public BigDecimal valueOfRMBYuan() {
        return this.amount.divide(new BigDecimal(100));
    }
    
    public String valueOfRMBYuanAsFloatString() {
        // Goes through float first, and String.format uses the default locale, so 150 fen gives
        // "1.50" or "1,50" depending on locale.
        return String.format("%.2f", this.valueOfRMBYuan().floatValue());
    }

}
