package com.jalrevio.dyhmaintenance.utils;

/**
 * 手机号
 */
public class PhoneUtil {

    /**
     * 11 digits starting with 1.
     */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * Masks the middle four digits of an 11-digit number: 13812345678 gives 138****5678. Any
     * other value is returned unchanged.
     */
    public static String secretNumber(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
