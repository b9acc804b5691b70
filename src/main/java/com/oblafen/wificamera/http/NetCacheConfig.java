/*
 * Process-wide static state shared by the network code. initUrl sets serverUrl, answerUrl and
 * wxUrl, and from them every endpoint field, as base plus a fixed path. initNetConfigNew stores
 * the login session and picks the current park, whose fields updateParkInfo copies out. Call
 * initUrl or initServerURL before using an endpoint field, because those fields stay null until
 * then. The page URLs then combine wxUrl with the current park key and token.
 */
package com.oblafen.wificamera.http;

import android.text.TextUtils;

import com.oblafen.wificamera.http.resp.AppPowerResp;
import com.oblafen.wificamera.http.resp.LoginRespNew;
import com.oblafen.wificamera.http.resp.ParkBean;

import java.util.Random;

/**
 * 网络缓存配置：登录后的会话信息、当前车场，以及由平台地址拼出的各接口地址。
 * 接口地址由 initUrl（PreferencesConfig.getBaseURL 设置的服务器地址，未设置时为当前平台）、
 * initServerURL（平台接口地址）和 initAnswerAddress（对讲/呼叫中心地址）生成。
 */
public class NetCacheConfig {

    /**
     * 列表每页记录数
     */
    public static final int RECORD_EACHPAGE_SIZE = 10;

    /**
     * 旧接口签名：appid、版本、默认密钥
     */
    public static String appId = "YOUR_APP_ID";
    public static String version = "1.0";
    public static String DefaultTAppSecret = "YOUR_APP_SECRET";
    /**
     * Starts out equal to the default secret. Since it is a public non-final field, any code can
     * replace it.
     */
    public static String appSecret = DefaultTAppSecret;

    // 会话
    public static String deviceNo = "";
    /**
     * Set by initNetConfigNew at login and appended as a query parameter by getCarInfoUrl and
     * getCarRegisterUrl.
     */
    public static String token = "";
    public static String UserName = "";
    public static String userHead;
    public static boolean needAnswerTalk;
    /**
     * Copied from the login response by initNetConfigNew.
     */
    public static int talkingenable;
    public static AppPowerResp.AppPowerDetailBean appPower;
    public static String appPowerName;

    // 当前车场
    public static ParkBean[] mParkBeans = new ParkBean[0];
    /**
     * This field and the four after it are filled only by updateParkInfo. They keep their earlier
     * values when a login returns no parks.
     */
    public static String parkingKey = "";
    public static String parkingName = "";
    public static String cityShortName = "";
    public static String mParkQrCodeUrl;
    /**
     * 中心缴费后离场时限（分钟）
     */
    public static int centerTimeOut;

    // 地址
    private static String serverUrl = "";
    /**
     * Like serverUrl, always stored without trailing slashes by trimUrl, so each path is appended
     * as a slash plus a name.
     */
    private static String answerUrl = "";
    private static String wxUrl = "";

    // 平台接口
    public static String AbnorOrder;
    public static String AddBlackList;
    public static String AddMthCar;
    public static String AppPower;
    public static String CarNoConfirm;
    public static String CarNoCorrect;
    public static String CarNoDelete;
    public static String ChargeMonthCar;
    public static String CloseGate;
    public static String CloseLaneVideo;
    public static String CommonData;
    public static String CratePayOrder;
    public static String DelBlackList;
    public static String DisplayVehicleLaneQrcode;
    public static String EnterCar;
    public static String FailMonthCar;
    public static String Feedback;
    public static String FinishProcessing;
    public static String GetAbnorOrderList;
    public static String GetAdvertList;
    public static String GetAllParkOrderList;
    public static String GetAllPayOrderList;
    public static String GetAppVervion;
    public static String GetBlackList;
    public static String GetCameraCoil;
    public static String GetCarCorrectionList;
    public static String GetCarInfo;
    public static String GetCarType;
    public static String GetCarTypeChargrules;
    public static String GetDeviceServer;
    public static String GetInParkList;
    public static String GetMthCarInfo;
    public static String GetNoticeList;
    public static String GetOutCarCharges;
    public static String GetParkOrderByNo;
    public static String GetParkOrderList;
    public static String GetParkingInfo;
    public static String GetParkingServer;
    public static String GetPayInfo;
    public static String GetPayOrderMoneySum;
    public static String GetRemainingSpace;
    public static String GetVehicleInfo;
    public static String GetVehicleLaneVideoImg;
    public static String InParkOrderBthDelete;
    public static String InParkOrderDelete;
    public static String InParkOrderSave;
    public static String LogoutUrl;
    public static String OnlineRecognArea;
    public static String OpenGate;
    public static String OpenLaneVideo;
    public static String OutCar;
    public static String OutCarNoCorrect;
    public static String PayCarChargesSuccess;
    public static String PayResult;
    public static String PoliceRecordList;
    public static String PullManualEnterCar;
    public static String PushBlackList;
    public static String StartDesktop;
    public static String TakeCameraPhoto;
    public static String UpCoordinate;
    public static String UpdateParkOrderMoney;
    public static String UploadFile;
    public static String VoicePlayback;

    // 对讲/呼叫中心接口
    public static String AnswerConfig;
    public static String AnswerDispatch;
    public static String AnswerDispatchList;
    public static String AnswerEventHandle;
    public static String AnswerGetEvent;
    public static String AnswerGetEventHandingList;
    public static String AnswerGetLane;
    public static String AnswerGetUnreadTotal;
    public static String AnswerOpenGate;
    public static String AnswerStop;
    public static String AnswerTalking;
    public static String T30AnswerTalking;
    public static String T30CloseTalking;

    /**
     * 按设置的服务器地址（没有则按当前平台）生成全部接口地址
     */
    public static void initUrl() {
        // An empty saved address means the current platform's own wx, API and answer addresses are
        // used. Otherwise the saved address serves all three.
        String baseUrl = PreferencesConfig.getBaseURL();
        if (TextUtils.isEmpty(baseUrl)) {
            PlatformBean platform = PlatformManager.getCurrentPlatform();
            wxUrl = trimUrl(platform.getWxUrl());
            // buildServerUrl must run first, so that an empty answer address falls back to the
            // newly built serverUrl rather than the previous one.
            buildServerUrl(platform.getPlatformUrl());
            initAnswerAddress(platform.getAnswerUrl());
        } else {
            // A custom address serves the web pages, the platform endpoints and the intercom
            // endpoints alike.
            wxUrl = trimUrl(baseUrl);
            buildServerUrl(baseUrl);
            initAnswerAddress(baseUrl);
        }
    }

    /**
     * 切换平台接口地址（选择平台或扫码）：保存为服务器地址，并按它重新生成全部接口地址
     */
    public static void initServerURL(String url) {
        // Saves the address first, then initUrl reads the saved address back and rebuilds every
        // endpoint from it.
        PreferencesConfig.setBaseURL(url);
        initUrl();
    }

    /**
     * 设置对讲/呼叫中心地址，为空时用平台接口地址
     */
    public static void initAnswerAddress(String url) {
        // A null or empty url reuses serverUrl, so the intercom calls then go to the same host as
        // the platform calls.
        answerUrl = TextUtils.isEmpty(url) ? serverUrl : trimUrl(url);
        AnswerConfig = answerUrl + "/AnswerConfig";
        AnswerDispatch = answerUrl + "/AnswerDispatch";
        AnswerDispatchList = answerUrl + "/AnswerDispatchList";
        AnswerEventHandle = answerUrl + "/AnswerEventHandle";
        AnswerGetEvent = answerUrl + "/AnswerGetEvent";
        AnswerGetEventHandingList = answerUrl + "/AnswerGetEventHandingList";
        AnswerGetLane = answerUrl + "/AnswerGetLane";
        AnswerGetUnreadTotal = answerUrl + "/AnswerGetUnreadTotal";
        AnswerOpenGate = answerUrl + "/AnswerOpenGate";
        AnswerStop = answerUrl + "/AnswerStop";
        AnswerTalking = answerUrl + "/AnswerTalking";
        T30AnswerTalking = answerUrl + "/T30AnswerTalking";
        T30CloseTalking = answerUrl + "/T30CloseTalking";
    }

    private static void buildServerUrl(String url) {
        // Every endpoint below is serverUrl plus a fixed path. For example, a serverUrl of
        // host/api gives GetCarInfo as host/api/GetCarInfo.
        serverUrl = trimUrl(url);
        AbnorOrder = serverUrl + "/AbnorOrder";
        AddBlackList = serverUrl + "/AddBlackList";
        AddMthCar = serverUrl + "/AddMthCar";
        AppPower = serverUrl + "/AppPower";
        CarNoConfirm = serverUrl + "/CarNoConfirm";
        CarNoCorrect = serverUrl + "/CarNoCorrect";
        CarNoDelete = serverUrl + "/CarNoDelete";
        ChargeMonthCar = serverUrl + "/ChargeMonthCar";
        CloseGate = serverUrl + "/CloseGate";
        CloseLaneVideo = serverUrl + "/CloseLaneVideo";
        CommonData = serverUrl + "/CommonData";
        CratePayOrder = serverUrl + "/CratePayOrder";
        DelBlackList = serverUrl + "/DelBlackList";
        DisplayVehicleLaneQrcode = serverUrl + "/DisplayVehicleLaneQrcode";
        EnterCar = serverUrl + "/EnterCar";
        FailMonthCar = serverUrl + "/FailMonthCar";
        Feedback = serverUrl + "/Feedback";
        FinishProcessing = serverUrl + "/FinishProcessing";
        GetAbnorOrderList = serverUrl + "/GetAbnorOrderList";
        GetAdvertList = serverUrl + "/GetAdvertList";
        GetAllParkOrderList = serverUrl + "/GetAllParkOrderList";
        GetAllPayOrderList = serverUrl + "/GetAllPayOrderList";
        GetAppVervion = serverUrl + "/GetAppVervion";
        GetBlackList = serverUrl + "/GetBlackList";
        GetCameraCoil = serverUrl + "/GetCameraCoil";
        GetCarCorrectionList = serverUrl + "/GetCarCorrectionList";
        GetCarInfo = serverUrl + "/GetCarInfo";
        GetCarType = serverUrl + "/GetCarType";
        GetCarTypeChargrules = serverUrl + "/GetCarTypeChargrules";
        GetDeviceServer = serverUrl + "/GetDeviceServer";
        GetInParkList = serverUrl + "/GetInParkList";
        GetMthCarInfo = serverUrl + "/GetMthCarInfo";
        GetNoticeList = serverUrl + "/GetNoticeList";
        GetOutCarCharges = serverUrl + "/GetOutCarCharges";
        GetParkOrderByNo = serverUrl + "/GetParkOrderByNo";
        GetParkOrderList = serverUrl + "/GetParkOrderList";
        GetParkingInfo = serverUrl + "/GetParkingInfo";
        GetParkingServer = serverUrl + "/GetParkingServer";
        GetPayInfo = serverUrl + "/GetPayInfo";
        GetPayOrderMoneySum = serverUrl + "/GetPayOrderMoneySum";
        GetRemainingSpace = serverUrl + "/GetRemainingSpace";
        GetVehicleInfo = serverUrl + "/GetVehicleInfo";
        GetVehicleLaneVideoImg = serverUrl + "/GetVehicleLaneVideoImg";
        InParkOrderBthDelete = serverUrl + "/InParkOrderBthDelete";
        InParkOrderDelete = serverUrl + "/InParkOrderDelete";
        InParkOrderSave = serverUrl + "/InParkOrderSave";
        LogoutUrl = serverUrl + "/Logout";
        OnlineRecognArea = serverUrl + "/OnlineRecognArea";
        OpenGate = serverUrl + "/OpenGate";
        OpenLaneVideo = serverUrl + "/OpenLaneVideo";
        OutCar = serverUrl + "/OutCar";
        OutCarNoCorrect = serverUrl + "/OutCarNoCorrect";
        PayCarChargesSuccess = serverUrl + "/PayCarChargesSuccess";
        PayResult = serverUrl + "/PayResult";
        PoliceRecordList = serverUrl + "/PoliceRecordList";
        PullManualEnterCar = serverUrl + "/PullManualEnterCar";
        PushBlackList = serverUrl + "/PushBlackList";
        StartDesktop = serverUrl + "/StartDesktop";
        TakeCameraPhoto = serverUrl + "/TakeCameraPhoto";
        UpCoordinate = serverUrl + "/UpCoordinate";
        UpdateParkOrderMoney = serverUrl + "/UpdateParkOrderMoney";
        UploadFile = serverUrl + "/UploadFile";
        VoicePlayback = serverUrl + "/VoicePlayback";
    }

    private static String trimUrl(String url) {
        // Null becomes empty, and surrounding spaces and every trailing slash are stripped. For
        // example, " host/api// " becomes host/api, which keeps paths from doubling their slashes.
        String result = url == null ? "" : url.trim();
        while (result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * 登录成功后的配置：会话信息、车场列表和当前车场（上次操作的，否则第一个）
     */
    public static void initNetConfigNew(LoginRespNew loginResp, String userName, String token) {
        NetCacheConfig.token = token;
        NetCacheConfig.UserName = userName;
        NetCacheConfig.talkingenable = loginResp.getTalkingenable();
        // The park list comes as JSON in the login response. If it cannot be parsed to a list, it
        // is treated as empty.
        ParkBean[] parkBeans = GsonHelper.getInstance().fromJson(loginResp.getParklist(), ParkBean[].class);
        mParkBeans = parkBeans == null ? new ParkBean[0] : parkBeans;
        // With no parks, the method returns here, leaving the current park fields as they were.
        if (mParkBeans.length == 0) {
            return;
        }
        ParkBean current = mParkBeans[0];
        String lastParkKey = PreferencesConfig.getLastParkKey();
        // There is no break, so if several entries share the saved key, the last one wins. Without
        // a match, the first park stays current.
        for (ParkBean bean : mParkBeans) {
            if (!TextUtils.isEmpty(lastParkKey) && lastParkKey.equals(bean.getParkKey())) {
                current = bean;
            }
        }
        // Afterwards exactly one bean is marked selected, compared by identity.
        for (ParkBean bean : mParkBeans) {
            bean.setSelect(bean == current);
        }
        // Saving the chosen key means the next login selects this park again.
        PreferencesConfig.setLastParkKey(current.getParkKey());
        updateParkInfo(current);
    }

    /**
     * 切换当前车场
     */
    public static void updateParkInfo(ParkBean parkBean) {
        // parkBean must not be null; its fields replace all five current-park values at once.
        parkingKey = parkBean.getParkKey();
        parkingName = parkBean.getParkName();
        cityShortName = parkBean.getCityShortName();
        mParkQrCodeUrl = parkBean.getParkQRcodeUrl();
        centerTimeOut = parkBean.getFreeTimeout();
    }

    /**
     * 旧接口签名用的随机数
     */
    public static String getRandomNum() {
        // 100000 plus a value from 0 to 899999 is always a six-digit number from 100000 to 999999.
        return String.valueOf(100000 + new Random().nextInt(900000));
    }

    /**
     * 车辆信息页面
     */
    public static String getCarInfoUrl() {
        // Uses wxUrl as set by initUrl; before that it is empty and the result is only a relative
        // path.
        return wxUrl + "/CarInfo?parkkey=" + parkingKey + "&token=" + token;
    }

    /**
     * 车辆登记页面
     */
    public static String getCarRegisterUrl() {
        return wxUrl + "/CarRegister?parkkey=" + parkingKey + "&token=" + token;
    }
}
