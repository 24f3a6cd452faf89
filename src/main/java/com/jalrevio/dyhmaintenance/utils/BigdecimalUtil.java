package com.jalrevio.dyhmaintenance.utils;

import java.math.BigDecimal;

public class BigdecimalUtil {
    /**
     * ** 提供精确加法计算的add方法
     * 	 * @param v1 被加数
     * 	 * @param v2 加数
     * 	 * @return 两个参数的和
     * 	 */
    public static String add(double v1,double v2){
        BigDecimal b1 = BigDecimal.valueOf(v1);
        BigDecimal b2 = BigDecimal.valueOf(v2);
        return String.valueOf(b1.add(b2).setScale(2, BigDecimal.ROUND_HALF_UP));//四舍五入，保留两位小数
    }
    /**
     * ** 提供精确减法计算的sub方法
     * 	 * @param v1 被减数
     * 	 * @param v2 减数
     * 	 * @return 两个参数的差
     * 	 */
    public static String minus(double v1, double v2) {
        BigDecimal b1 = BigDecimal.valueOf(v1);
        BigDecimal b2 = BigDecimal.valueOf(v2);
        return String.valueOf(b1.subtract(b2).setScale(2, BigDecimal.ROUND_HALF_UP));
    }
    /**
     * ** 提供精确乘法计算的mul方法
     * 	 * @param v1 被乘数
     * 	 * @param v2 乘数
     * 	 * @return 两个参数的积
     * 	 */
    public static String multiply(double v1, double v2) {
        BigDecimal b1 = BigDecimal.valueOf(v1);
        BigDecimal b2 = BigDecimal.valueOf(v2);
        return String.valueOf(b1.multiply(b2).setScale(2, BigDecimal.ROUND_HALF_UP));
    }
    /**
     * ** 提供（相对）精确除法计算的div方法
     * 	 * 结果保留两位小数，以后的数字四舍五入
     * 	 * @param v1 被除数
     * 	 * @param v2 除数
     * 	 * @return 两个参数的商
     * 	 */
    public static String divide(double v1, double v2) {
        BigDecimal b1 = BigDecimal.valueOf(v1);
        BigDecimal b2 = BigDecimal.valueOf(v2);


        return String.valueOf(b1.divide(b2, 2, BigDecimal.ROUND_HALF_UP));
    }
}
