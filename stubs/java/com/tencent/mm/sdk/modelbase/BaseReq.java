// Stand-in for the WeChat SDK's request base type (billing service, not rebuilt here).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
