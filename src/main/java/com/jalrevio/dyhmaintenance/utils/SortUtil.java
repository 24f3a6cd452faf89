/*
 * Sorts a comma-separated list of integer ids numerically and rejoins it with commas.
 */
package com.jalrevio.dyhmaintenance.utils;

import java.util.Arrays;

public class SortUtil {


    /**
     *sort orderId
     * @return sorted orderId
     */
    public static String sortIntegerId(String orderId) {
        // For example "3,10,2" gives "2,3,10"; an empty string, spaces or any non-integer token
        // makes parseInt throw.
        String strArr[] = orderId.split(",");
        int arr[] = new int[strArr.length];
        for (int i = 0 ; i < strArr.length; i++) {
            arr[i] = Integer.parseInt(strArr[i]);
        }
        Arrays.sort(arr);
        String result = "";
        for (int j = 0 ; j < strArr.length; j++) {
            if (j==strArr.length-1){
                result += arr[j];
            }else {
                result += arr[j] + ",";
            }
        }
        return result;
    }


}
