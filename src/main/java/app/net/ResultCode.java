/*
 * Maps the server's numeric result codes, plus three client-side failure codes (10008–10010), to
 * constants, and each constant to a string resource id for display.
 */
package app.net;

import app.core.StringRes;

public enum ResultCode {
    AUTH_ERR(403),               // 权限错误
    REQ_TOO_MUCH_ERR(408),       // 短时间内请求太多
    REQ_PATH_ERR(409),           // 路径错误
    VCODE_ERR(503),              // 校验码错误
    PHONE_NOT_EXIST(505),        // 该手机号码尚不存在
    PHONE_BIND_ERR(506),         // 该设备号已经被绑定手机号码
    WEXIN_NOT_BIND(602),         // 服务器微信没绑定
    CONSUME_LACKING(50001),      // 钱包金额不足
    NETWORK_ERR(10008),          // 本地验证给的提示
    JSON_ERR(10009),             // 本地验证给的提示
    IO_ERR(10010),               // 本地验证给的提示
    ERR(404),
    OK(0);

    /**
     * Set only by the constructor; no two constants share a code, so fromCode finds at most one
     * match.
     */
    private int code;

    ResultCode(int code) {
        this.code = code;
    }

    /**
     * Linear scan over all constants; an unknown code, e.g. 999, returns null, so callers must
     * check before calling getMessageId.
     */
    public static ResultCode fromCode(int code) {
        for (ResultCode rc : ResultCode.values()) {
            if (rc.getCode() == code) {
                return rc;
            }
        }
        return null;
    }

    public int getCode() {
        return code;
    }

    /**
     * ERR and OK have no branch of their own and fall through to the reqTooMuchErr message.
     */
    public int getMessageId() {
        if (this == AUTH_ERR)
            return StringRes.authErr;
        if (this == REQ_TOO_MUCH_ERR)
            return StringRes.reqTooMuchErr;
        if (this == REQ_PATH_ERR)
            return StringRes.reqPathErr;
        if (this == VCODE_ERR)
            return StringRes.vcodeErr;
        if(this == PHONE_NOT_EXIST)
            return StringRes.phoneNotExist;
        if(this == PHONE_BIND_ERR)
            return StringRes.phoneBindErr;
        if(this == WEXIN_NOT_BIND)
            return StringRes.weixinNotBind;
        if(this == CONSUME_LACKING)
            return StringRes.consumeLacking;
        if(this == NETWORK_ERR)
            return StringRes.networkErr;
        if(this == JSON_ERR)
            return StringRes.jsonErr;
        if(this == IO_ERR)
            return StringRes.ioErr;

        return StringRes.reqTooMuchErr;
    }
}
