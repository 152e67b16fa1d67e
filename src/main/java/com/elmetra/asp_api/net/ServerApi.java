/*
 * Builds one HTTP request per server endpoint and returns it as an RxJava Observable whose value
 * is the JSON reply, parsed into a response wrapper around a model type. Every method follows the
 * same path. It fills a fresh HttpParams with its arguments, plus the locale codes held in static
 * fields for most endpoints. It then joins SERVER with a fixed relative path and asks OkGo for a
 * call adapted by RxAdapter. The static fields are the only shared state, and they are read at
 * call time, so whatever they hold when a method runs is what gets sent.
 */
package com.elmetra.asp_api.net;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okrx.RxAdapter;
import com.elmetra.asp_api.callback.JsonConvert;
import com.elmetra.asp_api.model.AppDetailsModel;
import com.elmetra.asp_api.model.AppsDataModel;
import com.elmetra.asp_api.model.AvailableUpdatesAppModel;
import com.elmetra.asp_api.model.BaseDataResponse;
import com.elmetra.asp_api.model.BaseDatasResponse;
import com.elmetra.asp_api.model.BlackFileModel;
import com.elmetra.asp_api.model.DownLoadModel;
import com.elmetra.asp_api.model.HomeModel;
import com.elmetra.asp_api.model.LoginModel;
import com.elmetra.asp_api.model.MyBuyAppsModel;
import com.elmetra.asp_api.model.NoticeListModel;
import com.elmetra.asp_api.model.PkgsListModel;
import com.elmetra.asp_api.model.QueryTokenModel;
import com.elmetra.asp_api.model.SubjectResposeModel;
import com.elmetra.asp_api.model.SystemApkModel;
import com.elmetra.asp_api.model.SystemAppModel;
import com.elmetra.asp_api.model.UserInfoModel;
import com.elmetra.asp_api.utils.SystemUtils;

import java.util.List;
import java.util.Locale;

import rx.Observable;

@SuppressWarnings({"SpellCheckingInspection", "WeakerAccess"})
public class ServerApi {

    // Captured once when the class is first loaded, so a later change of the default locale is not
    // seen until this field is reassigned. The language part, such as "en" for an English locale,
    // goes out as langCode.
    public static String LANGUAGE_CODE = Locale.getDefault().getLanguage();
    // The region part of the same default locale, such as "US", sent as areaCode; it is the only
    // locale field that getBlackFile and getsystemApp send.
    public static String COUNTRY_CODE = Locale.getDefault().getCountry();
    // Base address prefixed to every endpoint path by plain string joining. It must be assigned
    // before the first request and end with a slash, since paths such as "api/app/index?" start
    // without one.
    public static String SERVER = "";

    // Read only by queryToken, which sends it as iconResolution; the getAppDetail overloads take
    // their iconResolution as an argument instead. It holds null until some code assigns it.
    public static String mIconResolution;
    // Likewise read only by queryToken, where it is sent as screenShotResolution, and null until
    // assigned.
    public static String mScreenShotResolution;

    /**
     * 首页
     */
    public static Observable<BaseDatasResponse<HomeModel>> getHome(String queryToken) {
        // A new HttpParams on each call means concurrent calls share no parameter state, only the
        // static fields read below.
        HttpParams httpParams = new HttpParams();
        httpParams.put("queryToken", queryToken);
        httpParams.put("langCode", LANGUAGE_CODE);
        httpParams.put("areaCode", COUNTRY_CODE);
        // The empty braces make an anonymous subclass of JsonConvert, which keeps the full generic
        // type in its superclass signature at runtime; a plain instance would lose it to erasure.
        // The method only builds the Observable and does not subscribe to it, so the caller's
        // subscription is what receives the parsed reply.
        return OkGo.<BaseDatasResponse<HomeModel>>post(SERVER + "api/app/index?")
                .params(httpParams)
                .getCall(new JsonConvert<BaseDatasResponse<HomeModel>>() {
                }, RxAdapter.create());
    }

    /**
     * 查询应用列表(搜索)
     */
    public static Observable<BaseDatasResponse<List<AppsDataModel>>> searchApps(String queryToken, String keyWord) {
        // Same parameters as getHome plus keyWord; the reply wraps a List, so the type token below
        // must carry the nested List<AppsDataModel>.
        HttpParams httpParams = new HttpParams();
        httpParams.put("queryToken", queryToken);
        httpParams.put("keyWord", keyWord);
        httpParams.put("langCode", LANGUAGE_CODE);
        httpParams.put("areaCode", COUNTRY_CODE);
        return OkGo.<BaseDatasResponse<List<AppsDataModel>>>post(SERVER + "api/app/search?")
                .params(httpParams)
                .getCall(new JsonConvert<BaseDatasResponse<List<AppsDataModel>>>() {
                }, RxAdapter.create());
    }

    /**
     * 获取应用明细（通过appVersionId）
     */
    public static Observable<BaseDataResponse<AppDetailsModel>> getAppDetail(String queryToken, String appId, String appVersionId, String memId, String userCode, String iconResolution) {
        // Names the app by appId and appVersionId; the overload below hits the same api/app/detail
        // path but names it by package name. The two overloads differ only in argument count, and
        // all arguments are Strings, so a swapped argument still compiles.
        HttpParams httpParams = new HttpParams();
        httpParams.put("queryToken", queryToken);
        httpParams.put("appId", appId);
        httpParams.put("appVersionId", appVersionId);
        httpParams.put("memId", memId);
        httpParams.put("userCode", userCode);
        httpParams.put("langCode", LANGUAGE_CODE);
        httpParams.put("areaCode", COUNTRY_CODE);
        // iconResolution comes from the caller here, not from the mIconResolution field that
        // queryToken sends.
        httpParams.put("iconResolution", iconResolution);
        return OkGo.<BaseDataResponse<AppDetailsModel>>post(SERVER + "api/app/detail?")
                .params(httpParams)
                .getCall(new JsonConvert<BaseDataResponse<AppDetailsModel>>() {
                }, RxAdapter.create());
    }

    /**
     * 获取应用明细(packageName)
     */
    public static Observable<BaseDataResponse<AppDetailsModel>> getAppDetail(String queryToken, String pkgName, String memId, String userCode, String iconResolution) {
        // Sends packageName in place of appId and appVersionId; every other parameter matches the
        // overload above.
        HttpParams httpParams = new HttpParams();
        httpParams.put("queryToken", queryToken);
        httpParams.put("packageName", pkgName);
        httpParams.put("memId", memId);
        httpParams.put("userCode", userCode);
        httpParams.put("langCode", LANGUAGE_CODE);
        httpParams.put("areaCode", COUNTRY_CODE);
        httpParams.put("iconResolution", iconResolution);
        return OkGo.<BaseDataResponse<AppDetailsModel>>post(SERVER + "api/app/detail?")
                .params(httpParams)
                .getCall(new JsonConvert<BaseDataResponse<AppDetailsModel>>() {
                }, RxAdapter.create());
    }

    /**
     * 获取更新应用列表
     */
    public static Observable<BaseDatasResponse<List<AvailableUpdatesAppModel>>> getUpdateApps(String queryToken, PkgsListModel pkgsListModel) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("queryToken", queryToken);
        // Gson turns the whole PkgsListModel into one JSON string, sent as the single
        // installedPkgs value, so the server receives the package list as text inside one field
        // rather than as separate parameters.
        httpParams.put("installedPkgs", new Gson().toJson(pkgsListModel));
        httpParams.put("langCode", LANGUAGE_CODE);
        httpParams.put("areaCode", COUNTRY_CODE);
        return OkGo.<BaseDatasResponse<List<AvailableUpdatesAppModel>>>post(SERVER + "api/app/updateapps?")
                .params(httpParams)
                .getCall(new JsonConvert<BaseDatasResponse<List<AvailableUpdatesAppModel>>>() {
                }, RxAdapter.create());
    }

    /**
     * 获取应用安装包下载地址
     */
    public static Observable<BaseDatasResponse<DownLoadModel>> getDownApps(String appId, String appVersionId, String queryToken) {
        // Arguments come in the order appId, appVersionId, queryToken, unlike most methods here
        // where queryToken comes first. Since all three are Strings, the compiler gives no check
        // on that order.
        HttpParams httpParams = new HttpParams();
        httpParams.put("appId", appId);
        httpParams.put("appVersionId", appVersionId);
        httpParams.put("queryToken", queryToken);
        httpParams.put("langCode", LANGUAGE_CODE);
        httpParams.put("areaCode", COUNTRY_CODE);
        return OkGo.<BaseDatasResponse<DownLoadModel>>post(SERVER + "api/app/download?")
                .params(httpParams)
                .getCall(new JsonConvert<BaseDatasResponse<DownLoadModel>>() {
                }, RxAdapter.create());
    }

    /**
     * 注册
     */
    public static Observable<BaseDatasResponse<Void>> regist(String account, String password, String productId, String verifyMode, String brandId, String snum, String veryCode) {
        // No locale codes are sent for registration, login or user-info calls; the account fields
        // go exactly as the caller supplies them.
        HttpParams httpParams = new HttpParams();
        httpParams.put("account", account);
        httpParams.put("password", password);
        httpParams.put("productId", productId);
        httpParams.put("verifyMode", verifyMode);
        httpParams.put("brandId", brandId);
        httpParams.put("snum", snum);

        httpParams.put("veryCode", veryCode);

        // The Void type argument means the wrapper's payload can only be null, so callers of this
        // and the other Void-typed methods learn nothing from its data part.
        return OkGo.<BaseDatasResponse<Void>>post(SERVER + "api/mem/regist?")
                .params(httpParams)
                .getCall(new JsonConvert<BaseDatasResponse<Void>>() {
                }, RxAdapter.create());
    }

    /**
     * 登录
     */
    public static Observable<BaseDataResponse<LoginModel>> login(String account, String password, String productId) {
        // The reply parses into BaseDataResponse rather than the BaseDatasResponse used by regist,
        // so the wrapper type differs between these two calls.
        HttpParams httpParams = new HttpParams();
        httpParams.put("account", account);
        httpParams.put("password", password);
        httpParams.put("productId", productId);
        return OkGo.<BaseDataResponse<LoginModel>>post(SERVER + "api/mem/login?")
                .params(httpParams)
                .getCall(new JsonConvert<BaseDataResponse<LoginModel>>() {
                }, RxAdapter.create());
    }

    /**
     * 获取用户信息
     */
    public static Observable<BaseDataResponse<UserInfoModel>> getUserInfo(String userCode) {
        // userCode is the only parameter; no token or locale goes with this request.
        HttpParams httpParams = new HttpParams();
        httpParams.put("userCode", userCode);
        return OkGo.<BaseDataResponse<UserInfoModel>>post(SERVER + "api/mem/userinfo?")
                .params(httpParams)
                .getCall(new JsonConvert<BaseDataResponse<UserInfoModel>>() {
                }, RxAdapter.create());
    }

    /**
     * 修改用户信息
     */
    public static Observable<BaseDatasResponse<Void>> modifyUserInfo(String email, String nickName, String userCode, String birthday, String country, String sex, String mobile, String productId) {
        // All eight arguments are put on each call, so the method has no way to send only the
        // fields that changed.
        HttpParams httpParams = new HttpParams();
        httpParams.put("email", email);
        httpParams.put("nickName", nickName);
        httpParams.put("userCode", userCode);
        httpParams.put("birthday", birthday);
        httpParams.put("country", country);
        httpParams.put("sex", sex);
        httpParams.put("mobile", mobile);
        httpParams.put("productId", productId);
        return OkGo.<BaseDatasResponse<Void>>post(SERVER + "api/mem/modUserInfo?")
                .params(httpParams)
                .getCall(new JsonConvert<BaseDatasResponse<Void>>() {
                }, RxAdapter.create());

    }


    /**
     * 找回密码
     */
    public static Observable<BaseDatasResponse<Void>> retrPwd(String email, String productId, String encodePassword) {
        // encodePassword is put exactly as the caller passes it; this method applies no encoding
        // of its own.
        HttpParams httpParams = new HttpParams();
        httpParams.put("email", email);
        httpParams.put("productId", productId);
        httpParams.put("encodePassword", encodePassword);
        return OkGo.<BaseDatasResponse<Void>>post(SERVER + "api/uct/retrpwd?")
                .params(httpParams)
                .getCall(new JsonConvert<BaseDatasResponse<Void>>() {
                }, RxAdapter.create());
    }

    /**
     * 更改密码
     */
    public static Observable<BaseDatasResponse<Void>> changePwd(String userCode, String oldPassword, String newPassword) {
        // Both passwords are put as given. The path below reads chanagePassword, and altering that
        // spelling changes the URL requested.
        HttpParams httpParams = new HttpParams();
        httpParams.put("userCode", userCode);
        httpParams.put("oldPassword", oldPassword);
        httpParams.put("newPassword", newPassword);
        return OkGo.<BaseDatasResponse<Void>>post(SERVER + "api/mem/chanagePassword?")
                .params(httpParams)
                .getCall(new JsonConvert<BaseDatasResponse<Void>>() {
                }, RxAdapter.create());
    }

    /**
     * 发送订单待支付
     */
    public static Observable<BaseDatasResponse<Void>> toBePaid(String appVersionId, String memId, String appId, String productId, String dOrderNo, String userCode) {
        // Carries the order number dOrderNo with the app and member identifiers, plus both locale
        // codes.
        HttpParams httpParams = new HttpParams();
        httpParams.put("appVersionId", appVersionId);
        httpParams.put("memId", memId);
        httpParams.put("appId", appId);
        httpParams.put("productId", productId);
        httpParams.put("langCode", LANGUAGE_CODE);
        httpParams.put("areaCode", COUNTRY_CODE);
        httpParams.put("dOrderNo", dOrderNo);
        httpParams.put("userCode", userCode);
        return OkGo.<BaseDatasResponse<Void>>post(SERVER + "api/memdownload/tobepaid?")
                .params(httpParams)
                .getCall(new JsonConvert<BaseDatasResponse<Void>>() {
                }, RxAdapter.create());
    }

    /**
     * 获取我的应用列表
     */
    public static Observable<BaseDatasResponse<List<MyBuyAppsModel>>> getMyBuyApps(String appVersionId, String productId, String memId, String userCode) {
        // Sends langCode but not areaCode, unlike toBePaid above, and no queryToken.
        HttpParams httpParams = new HttpParams();
        httpParams.put("appVersionId", appVersionId);
        httpParams.put("productId", productId);
        httpParams.put("langCode", LANGUAGE_CODE);
        httpParams.put("memId", memId);
        httpParams.put("userCode", userCode);
        return OkGo.<BaseDatasResponse<List<MyBuyAppsModel>>>post(SERVER + "api/memdownload/mybuyapps?")
                .params(httpParams)
                .getCall(new JsonConvert<BaseDatasResponse<List<MyBuyAppsModel>>>() {
                }, RxAdapter.create());
    }

    /**
     * 判断邮箱有没被注册
     */
    public static Observable<BaseDatasResponse<Void>> isRegist(String email, String productId) {
        // Checks by email and productId alone; no token or locale is sent.
        HttpParams httpParams = new HttpParams();
        httpParams.put("email", email);
        httpParams.put("productId", productId);
        return OkGo.<BaseDatasResponse<Void>>post(SERVER + "api/mem/isregist?")
                .params(httpParams)
                .getCall(new JsonConvert<BaseDatasResponse<Void>>() {
                }, RxAdapter.create());
    }

    /**
     * 退出
     */
    public static Observable<BaseDatasResponse<Void>> logOut(String email) {
        return OkGo.<BaseDatasResponse<Void>>post(SERVER + "api/uct/logout/" + email)
                .getCall(new JsonConvert<BaseDatasResponse<Void>>() {
                }, RxAdapter.create());
    }

    /**
     * 上报用户行为
     */
    public static Observable<BaseDatasResponse<Void>> sendUserAction(String token, String actionId, String appVersionId, String appId) {
        // The token arrives as a parameter named token but is sent under queryToken, the same key
        // the other app endpoints use.
        HttpParams httpParams = new HttpParams();
        httpParams.put("queryToken", token);
        httpParams.put("actionId", actionId);
        httpParams.put("appVersionId", appVersionId);
        httpParams.put("appId", appId);
        return OkGo.<BaseDatasResponse<Void>>post(SERVER + "api/app/userAction?")
                .params(httpParams)
                .getCall(new JsonConvert<BaseDatasResponse<Void>>() {
                }, RxAdapter.create());
    }

    /**
     * 获取token
     */
    public static Observable<BaseDatasResponse<QueryTokenModel>> queryToken(String productId, String categoryId, String manufacturerId, String deviceId, String comsumerId, String profileId, String deviceType) {
        // Unlike the other methods, this one also sends values it is not passed. The MAC address
        // is fetched from SystemUtils on each call, and the two resolution fields are read from
        // static state, so those fields must be set first if the server is to receive them.
        HttpParams httpParams = new HttpParams();
        httpParams.put("productId", productId);
        httpParams.put("categoryId", categoryId);
        httpParams.put("manufacturerId", manufacturerId);
        httpParams.put("langCode", LANGUAGE_CODE);
        httpParams.put("areaCode", COUNTRY_CODE);
        httpParams.put("deviceId", deviceId);
        httpParams.put("comsumerId", comsumerId);
        httpParams.put("mac", SystemUtils.getDeviceMacAddress());
        httpParams.put("profileId", profileId);
        httpParams.put("deviceType", deviceType);
        httpParams.put("iconResolution", mIconResolution);
        httpParams.put("screenShotResolution", mScreenShotResolution);
        // The path is api/app/regist, distinct from the api/mem/regist used by regist; the two are
        // easy to confuse when editing either.
        return OkGo.<BaseDatasResponse<QueryTokenModel>>post(SERVER + "api/app/regist?")
                .params(httpParams)
                .getCall(new JsonConvert<BaseDatasResponse<QueryTokenModel>>() {
                }, RxAdapter.create());
    }

    /**
     * 获取通知信息
     */
    public static Observable<BaseDatasResponse<NoticeListModel>> getNotice(String queryToken, String keyWord) {
        // Same parameter shape as searchApps, but the reply holds one NoticeListModel rather than
        // a list of apps.
        HttpParams httpParams = new HttpParams();
        httpParams.put("queryToken", queryToken);
        httpParams.put("langCode", LANGUAGE_CODE);
        httpParams.put("areaCode", COUNTRY_CODE);
        httpParams.put("keyWord", keyWord);
        return OkGo.<BaseDatasResponse<NoticeListModel>>post(SERVER + "api/app/notice?")
                .params(httpParams)
                .getCall(new JsonConvert<BaseDatasResponse<NoticeListModel>>() {
                }, RxAdapter.create());
    }

    /**
     * 获取专题信息
     */
    public static Observable<BaseDatasResponse<SubjectResposeModel>> getSubject(String queryToken) {
        // Takes only the token; langCode and areaCode come from the static fields.
        HttpParams httpParams = new HttpParams();
        httpParams.put("queryToken", queryToken);
        httpParams.put("langCode", LANGUAGE_CODE);
        httpParams.put("areaCode", COUNTRY_CODE);
        return OkGo.<BaseDatasResponse<SubjectResposeModel>>post(SERVER + "api/app/subject?")
                .params(httpParams)
                .getCall(new JsonConvert<BaseDatasResponse<SubjectResposeModel>>() {
                }, RxAdapter.create());
    }

    /**
     * 获取黑名单信息
     */
    public static Observable<BaseDataResponse<BlackFileModel>> getBlackFile(String queryToken, String rule) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("queryToken", queryToken);
        httpParams.put("areaCode", COUNTRY_CODE);
        httpParams.put("rule", rule);
        // Unlike every other method here, this issues a GET, so its parameters travel in the query
        // string after the trailing "?" rather than in a form body. Its path also sits outside the
        // api/ prefix, and no langCode is sent.
        return OkGo.<BaseDataResponse<BlackFileModel>>get(SERVER + "blackFile/get?")
                .params(httpParams)
                .getCall(new JsonConvert<BaseDataResponse<BlackFileModel>>() {
                }, RxAdapter.create());
    }

    /**
     * 检查系统应用状态
     */
    public static Observable<BaseDatasResponse<List<SystemAppModel>>> getsystemApp(String queryToken, String type, List<SystemApkModel> systemAppModelList, String clientType) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("queryToken", queryToken);
        httpParams.put("areaCode", COUNTRY_CODE);
        httpParams.put("type", type);
        // Gson serializes the whole list into the single jsonParam string; an empty list goes out
        // as "[]".
        httpParams.put("jsonParam", new Gson().toJson(systemAppModelList));
        httpParams.put("clientType", clientType);

        // Like blackFile/get, this path sits outside the api/ prefix, so it depends on SERVER
        // alone for its base.
        return OkGo.<BaseDatasResponse<List<SystemAppModel>>>post(SERVER + "systemApp/checkAppStatus?")
                .params(httpParams)
                .getCall(new JsonConvert<BaseDatasResponse<List<SystemAppModel>>>() {
                }, RxAdapter.create());
    }
}
