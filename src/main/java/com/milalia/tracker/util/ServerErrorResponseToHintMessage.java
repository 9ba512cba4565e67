/*
 * Maps a ServerErrorResponse's numeric code to a fixed Chinese hint for four known codes, falling
 * back to the server's own message for any other code.
 */
package com.milalia.tracker.util;

import com.welrevo.mvpbase.data.ServerErrorResponse;

public class ServerErrorResponseToHintMessage {

    public static String makeHintMessage(ServerErrorResponse error) {

        String hintMessage;
        switch (error.getCode()) {
            case 1006:
                hintMessage = "手机号不存在！";
                break;
            case 1007:
                hintMessage = "密码不正确,请核对后重新输入！";
                break;
            case 1008:
                 hintMessage = "此设备已经被绑定！";
                 break;
            case 1011:
                hintMessage = "小米账号授权已过期, 请重新登录！";
                break;
            default:
                // For unknown codes the server text is kept as is, so a null msg yields a null
                // hint.
                hintMessage = error.getMsg();
        }

        return hintMessage;
    }


}
