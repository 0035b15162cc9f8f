/*
 * Maps an int status code to a Chinese message through a single switch; the class holds no state
 * and cannot be instantiated. Several codes share one text, such as 1112, 1115 and 1117, so a
 * message alone does not identify its code.
 */
package com.telvovex.sdk.common.common;

/**
 * Message text for the status codes the SDK reports to its listeners.
 */
public final class NoxStatusMsg {

    /**
     * The private constructor means the class is used only through the static getMsg.
     */
    private NoxStatusMsg() {
    }

    /**
     * Codes without a text of their own get a generic message that names the code.
     */
    public static String getMsg(int status) {
        // Grouped labels such as 1141, 1143 and 1144 share one return. A new code needs its own
        // case here, or it gets the generic text.
        switch (status) {
            case 0: return "成功";
            case 1001: return "网络异常，请重试";
            case 1002: return "网络超时，请重试";
            // 1003 is also the value NoxSDKPlatform.getStatus returns before init.
            case 1003: return "SDK未初始化";
            case 1004: return "SDK正在初始化";
            case 1005: return "SDK初始化成功";
            case 1006: return "SDK初始化失败";
            case 1008: return "暂无数据";
            case 1103: return "登录校验失败";
            case 1111: return "正在登录中";
            case 1112: return "登录失败";
            case 1113: return "登录已过期，请重新登录";
            case 1114: return "用户不存在";
            case 1115: return "登录失败";
            case 1116: return "取消登录";
            case 1117: return "登录失败";
            case 1131: return "获取用户信息失败";
            case 1141: case 1143: case 1144: return "绑定手机失败";
            case 1142: return "手机号已绑定";
            case 1145: return "已取消";
            case 1303: case 1304: case 1305: return "注册失败";
            case 1402: return "验证码已发送";
            case 1403: return "找回密码失败";
            case 1405: case 1406: case 1407: return "修改密码失败";
            case 1451: return "获取验证码失败";
            case 1452: return "获取验证码过于频繁";
            case 1490: return "手机号不可用";
            case 1491: return "手机号已校验";
            case 1502: return "正在支付中";
            case 1503: return "支付失败";
            case 1506: return "订单号为空";
            case 1509: return "取消支付";
            case 1510: return "订单金额必须大于0";
            case 1532: return "提交订单失败";
            case 1601: return "正在充值";
            case 1603: return "支付失败";
            case 1604: return "订单号重复";
            case 1611: return "充值失败";
            case 1612: return "取消充值";
            case 1613: return "等待支付结果";
            case 1614: return "充值成功";
            case 1615: return "支付结果查询超时";
            case 1712: case 1722: return "查询失败";
            case 1803: return "保存交易记录失败";
            case 1904: return "已跳过升级";
            case 1905: return "暂无升级信息";
            case 1907: return "开始下载";
            case 1908: return "下载文件不存在或已损坏";
            case 1909: return "正在安装";
            case 1910: return "下载完成";
            case 1913: return "正在下载";
            case 1914: return "下载暂停";
            case 1915: return "下载失败";
            case 1916: return "下载完成";
            case 1917: return "下载文件校验失败";
            case 1918: return "下载已停止";
            case 2001: return "无需升级";
            case 2003: return "检查升级失败";
            case 2101: case 2102: return "查询优惠失败";
            case 10004: return "登录信息已过期";
            case 10030: case 10036: return "验证码错误";
            case 100907: return "账号已存在";
            // Example: getMsg(1000) matches no case and returns "请求失败(1000)", so the caller still
            // sees the number.
            default: return "请求失败(" + status + ")";
        }
    }
}
