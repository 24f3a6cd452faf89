/*
 * RxJava mapping step that passes successful API responses through unchanged and turns failed ones
 * into ApiException errors in the stream.
 */
package com.jalrevio.dyhmaintenance.net;

import com.jalrevio.dyhmaintenance.event.LoginEvent;
import com.jalrevio.dyhmaintenance.net.bean.BaseRes;
import com.jalrevio.dyhmaintenance.utils.SafeString;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import org.greenrobot.eventbus.EventBus;

public class ApiFunction<T extends BaseRes> implements Function<T, T> {
    @Override
    public T apply(@NonNull T tBaseApiResult) throws Exception {

        //Token已过期
        if (tBaseApiResult.isTokenTimeout()) {
            // Checked before isSuccess, so a timed-out token both posts the logout event and fails
            // the stream instead of being reported as an ordinary error.
            EventBus.getDefault().post(new LoginEvent.OnLogoutEvent());   //发起退出事件
            throw new ApiException(tBaseApiResult.getResultCode(), SafeString.getString(tBaseApiResult.getResultMsg()));
        }

        //过滤错误信息
        if (!tBaseApiResult.isSuccess()) {
            throw new ApiException(tBaseApiResult.getResultCode(), SafeString.getString(tBaseApiResult.getResultMsg()));
        }

        return tBaseApiResult;
    }
}
