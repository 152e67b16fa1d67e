/*
 * Central list of server addresses for the app-store API: four base URLs, one per environment, and
 * relative endpoint paths that are appended to a chosen base. Each base ends with a slash and most
 * paths end with '?', so base + path + encoded query forms a full request URL. Nothing here
 * selects an environment; callers pick a base and join the strings themselves.
 */
package com.elmetra.asp_api.utils;

/**
 * Holds only public static final String constants, which Java inlines at compile time into code
 * that reads them, so changing a value needs those callers rebuilt.
 */
public class Urls {

    /**
     * this is a dev216 url
     */
    public static final String SERVER_URL_DEV216 = "http://gallery.vendor.example/appgallery_api/";
    /**
     * Environment bases; ServerApi.setServerType maps its keys to these same four addresses, so a
     * change here must be made there too.
     */
    public static final String SERVER_URL_DEV    = "https://dev-smarttv.vendor.example/BluePortServlets/";
    public static final String SERVER_URL_ACC    = "https://acc-smarttv.vendor.example/BluePortServlets/";
    public static final String SERVER_URL_PRO    = "https://smarttv.vendor.example/BluePortServlets/";
    /**
     * 首页
     */
    public static final String URL_HOME = "api/app/index?";

    /**
     * 解析令牌, idfa
     */
    public static final String URL_REGIST_TOKEN = "api/app/regist?";

    /**
     * 查询是否以及注册
     */
    public static final String URL_ISREGIST = "api/mem/isregist?";
    /**
     * ASP注册接口
     */
    public static final String URL_REGIST = "api/mem/regist?";
    /**
     * ASP登录接口
     */
    public static final String URL_LOGIN = "api/mem/login?";
    /**
     * ASP退出登录
     */
    public static final String URL_LOG_OUT = "api/uct/logout/";
    /**
     * 获取用户信息
     */
    public static final String URL_USER_INFO = "api/mem/userinfo?";
    /**
     * 专题
     */
    public static final String URL_SUBJECT = "api/app/subject?";
    /**
     * 查询接口
     */
    public static final String URL_SEARCH = "api/app/search?";
    /**
     * 详情
     */
    public static final String URL_DETAIL = "api/app/detail?";
    /**
     * 安装或卸载接口
     */
    public static final String URL_USER_ACTION = "api/app/userAction?";
    /**
     * 下载
     */
    public static final String URL_DOWNLOAD = "api/app/download?";
    /**
     * 黑名单
     */
    public static final String URL_BLACKFILE = "blackFile/get?";


    /**
     * 获取公告接口
     */
    public static final String URL_NOTICE = "api/app/notice?";

    /**
     * 系统软件版本更新检查
     */
    public static final String URL_PRODUCT_UPDATE = "client/info/update?";
    /**
     * 检查可更新应用接口
     */
    public static final String URL_UPDATE_APPS = "api/app/updateapps?";

    /**
     * My Buy Apps
     */
    public static final String URL_MY_BUY_APPS = "api/memdownload/mybuyapps?";

    /**
     * To Be Paid
     */
    public static final String URL_TOBE_PAID = "api/memdownload/tobepaid?";

    /**
     * 重设密码接口
     */
    public static final String URL_RERR_PWD = "api/uct/retrpwd?";
    /**
     * 修改密码
     */
    public static final String URL_CHANGE_PWD = "api/mem/chanagePassword?";
    /**
     * 绑定邮箱（修改信息）
     */
    public static final String URL_MOD_USER_INFO = "api/mem/modUserInfo?";

    /**
     * Unlike the api/ endpoints, this path, the blackFile path and the client/info path sit
     * directly under the base.
     */
    public static final String URL_SYSTEM_APP = "systemApp/checkAppStatus?";

}
