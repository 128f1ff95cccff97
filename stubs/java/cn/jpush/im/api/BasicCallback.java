// Stand-in for the JMessage (JPush IM) SDK callback: a sign-in service that is not rebuilt here.
package cn.jpush.im.api;

public abstract class BasicCallback {
    public BasicCallback() {
    }

    /** responseCode 0 means success. */
    public abstract void gotResult(int responseCode, String desc);
}
