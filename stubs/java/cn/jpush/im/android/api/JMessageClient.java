// Stand-in for the JMessage (JPush IM) SDK: a sign-in service that is not rebuilt here.
// Its login always answers failure.
package cn.jpush.im.android.api;

import cn.jpush.im.api.BasicCallback;

public class JMessageClient {
    public static void login(String userName, String password, BasicCallback callback) {
        callback.gotResult(1, "IM service not available");
    }
}
