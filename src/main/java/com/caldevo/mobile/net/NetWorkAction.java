package com.caldevo.mobile.net;

/**
 * 网络访问方法的名字
 */
public enum NetWorkAction {
    LOGIN("login"),//登录
    REGISTERED("regist"),//注册
    PERSONINFO("personinfo"),//修改个人信息
    RESETLOGINPWD("personinfo/resetLoginPwd"),//重设 登录密码
    RESETPAYPWD("wallet/resetpwd"),//重设 支付密码
    REGISTEREDGETCODE("regist/getSendCheckCode"),//注册页面获取验证码
    HOME("home"),//首页
    NEW_HOME("home/hotGoodsCategoryList"),//首页
    SHOPPING_CART("cart/searchMyCarts"),//购物车列表
    UPDATE_QUANTITY("cart/updateQuantity"),//更新购车物品数量
    SHOPPING_CART_DELETE("cart/deleteCartGoods"),//删除购物车商品
    SUBMIT_ORDER("order/newSettleAccounts"),//提交订单其他订单
    AWAY_SHOP("order/rightAwayShop"),//提交订单立即购买
    ADD_ORDER("order/submitOrderData"),//添加订单
    ADD_INVOICE("perInvoice/addInvoice"),//添加发票
    API_PAY("alipay/orderInfo"),//支付宝收银台支付
    WXAPI_PAY("wechatpay/prepayInfo"),//微信收银台支付
    SEARCH_WXPAY("wechatpay/searchOrder"),//查询微信订单
    INITSTOCKOUT("stockout/initStockout"),//初始化页面内容
    ADDSTOCK("stockout/addStock"),//加入备货单
    GOODSLIST("stockout/lessGoodsList"),//加入备货单缺货
    QUANTITYSTOCK("stockout/updateQuantityStock"),//取消备货
    ADD_ADDRESS("perAddress/addAddress"),//添加地址
    QUERY_ADDRESS("perAddress"),//查询地址
    MODIFY_ADDRESS("perAddress/updateAddress"),//修改地址
    FALG_ADDRESS("perAddress/updateCheckFalg"),//默认地址
    DELETE_ADDRESS("perAddress/deleteAddress"),//删除地址
    WALLETCASH("wallet/cash"),//我的钱包详情
    WALLETINOUTLOG("wallet/inOutLog"),//支出收入明细
    BANKLIST("wallet/bankCardList"),//银行卡列表
    EXTRACT("wallet/withdrawmoney"),//提取
    UNBINDBANKCARD("wallet/deleteToken"),//解绑银行卡
    BINDBANKCARD("unionpay/open"),//绑定银行卡
    CHECKBINDBANKCARD("unionpay/checkCardBind"),//检查银行卡绑定
    ISBINDCARD("unionpay/isBindCard"),//是否已绑定银行卡
    SEARCH_ALL_BUSI_INFO("business/searchAllBusiInfo"),//商家信息设置
    BAOCAR_ADDCAR("baoCar/addcar"),//报废车录入
    BAOCAR_SEECAR("baoCar/seecar"),//报废车搜索1
    BAOCAR_PAGENUMBER("baoCar/seecarByPageNumber"),//报废车搜索2
    BID_GOODS("bidGoods/getTimeScene"),//获取竞价定时
    PRICE_LIST("bidGoods"),//竞价列表
    MARKETGOODS("goods"),//市场商品列表
    MARKETGOODSDETAIL("goods/searchByGoodsNo"),//市场商品详情
    GOODSINITCATEGORY("goods/initCategory"),//车系列表获取
    GOODSINITBRAND("goods/initBrand"),//品牌获取
    DISMANTEGOODSLIST("singlePoint"),//拆车件列表
    DISMANTGOODSDETAIL("singlePoint/getDianById"),//拆车件详情
    INITCOMPANYINFO("singlePoint/initCompanyInfo"),//拆车件商家信息
    GOODSCOLLECT("goods_collect/collect"),//新增或取消收藏
    GOODSCOLLECTCANCLE("goods_collect/cancel_collect"),//取消商品收藏列表
    GOODSCOLLECTLIST("goods_collect/list"),//获取商品收藏列表
    SEARCHMARGIN("wallet/searchMargin"),//查询保证金
    PRICE_GOODS("bidGoods/bidGoodsDetails"),//获取竞价商品详情
    PRICE_GOODS_LIST("bidGoods/bidRecoredByGid"),//竞价历史
    PRICE_GOODS_BID("bidGoods/confirmBid"),//竞价接口
    /**
     * Same path as SHOPPING_CART; separate constants let one callback tell the two requests apart
     * in onSuccess or onFail.
     */
    SHOPPINGCART("cart/searchMyCarts"),//获取购物车列表
    ADD2SHOPPINGCART("cart/addCart"),//添加购物车
    DELETEFROMSHOPPINGCART("deleteCartGoods"),//删除购物车列表中的商品
    TURNTOPAY("order/cashier"),//跳转支付
    UNIONPAYCODE("unionpay/consumesms"),//银联卡获取短信验证码
    GETTRADEID("order/createTrade"),//获取trade_id并修改订单状态
    PAY_RESULT("alipay/payResult"),//获取支付结果
    PAYBANKCARD("unionpay/consume"),//绑定银行卡后支付
    PAY_BALANCE("cashpay/pay"),//余额支付
    COMMONORDER("commonOrder"),//获取所有待支付订单
    DELETECOMMONORDER("order/deleteOrder"),//删除已完成订单
    /**
     * Same path as COMMONORDER; callbacks can tell the two apart only by the constant they
     * receive.
     */
    COMPLETEORDER("commonOrder"),//获取已完成订单
    CONFIRMRECEIPT("order/confirmReceipt"),//确认收货
    SHOWDETAIL("commonOrder/showDetail"),//获取订单详情
    MESSAGE("message/userMessageTypeList"),//消息页面
    /**
     * Same path as PERSONINFO.
     */
    UserInfoBean("personinfo");

    /**
     * Appended directly to MyApplication.URL_ADDRESS with no separator, e.g. base +
     * "cart/addCart"; callbacks receive the constant, not this path.
     */
    public final String functionName;


    /**
     * Several constants share a path, so code reacting to a result must switch on the constant,
     * never on functionName.
     */
    private NetWorkAction(String functionName) {
        this.functionName = functionName;
    }
}
