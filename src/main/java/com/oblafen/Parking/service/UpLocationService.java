/*
 * Runs a started background service that keeps the latest device coordinate from the Baidu
 * location SDK and posts it to the server on a fixed timer. onCreate first configures and starts
 * the LocationClient in getLocation, whose listener writes the shared mLatitude/mLongitude fields,
 * then starts an RxJava interval whose ticks call uploadCoordinate, which reads those same fields.
 * When the SDK reports no valid fix and nothing has been stored yet, the city centre is fetched by
 * city name and stored instead. onDestroy stops the timer and then the location client, so it
 * relies on onCreate having built the client.
 */
package com.oblafen.Parking.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.oblafen.Parking.R;
import com.oblafen.Parking.net.OkGoHelper;
import com.oblafen.Parking.net.reqMessage.UpCoordinateReq;
import com.oblafen.Parking.net.responseMessage.GetCoordinateByCityResp;
import com.oblafen.Parking.net.responseMessage.UpCoordinateResp;
import com.oblafen.Parking.newui.activity.HomeActivity;
import com.oblafen.Parking.utils.NotificationUtils;
import com.oblafen.wificamera.http.NetCacheConfig;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

//定时上传车道定位服务
public class UpLocationService extends Service {
    /**
     * Seconds between uploads; with the 10 s initial delay in onCreate, uploads happen at about 10
     * s, 310 s, 610 s and so on after creation.
     */
    private static final long UPLOAD_INTERVAL = 300L;//300s
    private static final String TAG = "UpLocationService";
    /**
     * Built in getLocation during onCreate; onDestroy uses it without a null check.
     */
    public LocationClient mLocationClient = null;
    private Disposable mDisposable;
    /**
     * Last accepted coordinate; 0/0 (the field default) is read as "no coordinate yet", and until
     * a fix or city centre arrives uploads send "0.0" for both.
     */
    private double mLatitude;
    private double mLongitude;
    /**
     * Filled by createForeGroundNotification, which must run before enableLocInForeground receives
     * it.
     */
    private Notification mNotification;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "onBind: ");
        // Returning null means clients cannot bind; the service only runs when started.
        return null;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onCreate() {
        super.onCreate();

        //百度定位
        getLocation();

        // The interval emits on RxJava's computation scheduler by default, so uploadCoordinate
        // runs off the main thread; the Disposable is kept so onDestroy can stop further uploads.
        mDisposable = Observable.interval(10, UPLOAD_INTERVAL, TimeUnit.SECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        uploadCoordinate();
                    }
                });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Null check and reset let onDestroy run without disposing twice.
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
        // Reverses the enableLocInForeground call made in getLocation, then stops location
        // callbacks.
        mLocationClient.disableLocInForeground(true);
        mLocationClient.stop();

    }

    //上传坐标
    public void uploadCoordinate() {
        Log.i(TAG, "uploadCoordinate: " + mLatitude + "--" + mLongitude);
        // Sends whatever coordinate is stored at this tick; outcomes are only logged, and there is
        // no retry beyond the next tick.
        OkGoHelper.postRequestObjectNew(NetCacheConfig.UpCoordinate, getUpCoordinateReq(), UpCoordinateResp.class, new OkGoHelper.OnRequestListener() {
            @Override
            public void onSuccessResponse(String url, Object respMessage, Object param) {
                Log.i("上传坐标 onSuccessResponse", respMessage == null ? "" : respMessage.toString());
            }

            @Override
            public void onFailedResponse(String url, String failedMessage, Object param) {
                Log.i(TAG, "上传坐标失败: " + failedMessage);
            }

            // A re-login request from the helper is ignored here.
            @Override
            public void onNeedReLogin() {

            }
        });
    }

    private UpCoordinateReq getUpCoordinateReq() {
        // Coordinates go out as decimal strings via String.valueOf, e.g. 31.2304 becomes
        // "31.2304".
        return new UpCoordinateReq(String.valueOf(mLatitude), String.valueOf(mLongitude));
    }

    private void getLocation() {
        mLocationClient = new LocationClient(getApplicationContext());
        LocationClientOption locationClientOption = new LocationClientOption();
        locationClientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        locationClientOption.setCoorType("bd09ll");//返回的定位结果是百度经纬度，默认值gcj02
        // With fixes about every 10 s and uploads every 300 s, only the newest of roughly 30 fixes
        // is sent each time.
        locationClientOption.setScanSpan(10000);//设置发起定位请求的间隔时间为10000ms
        locationClientOption.setIsNeedAddress(true);//返回的定位结果包含地址信息
        locationClientOption.setOpenGps(true);//设置是否打开GPS
        locationClientOption.setLocationNotify(true);//设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        locationClientOption.setIgnoreKillProcess(false);//设置定位SDK是否在后台服务方法杀死进程时停止定位，默认true自动停止
        locationClientOption.SetIgnoreCacheException(false);//设置是否收集Crash信息，默认收集，即参数为false
        locationClientOption.setWifiCacheTimeOut(5 * 60 * 1000);//设置WIFI关闭时获取缓存位置的有效期，默认5分钟
        locationClientOption.setEnableSimulateGps(false);//设置是否需要过滤GPS仿真结果，默认true、需要，false表示不需要过滤GPS仿真结果
        locationClientOption.setNeedNewVersionRgc(true);//设置是否在定位结果中回传新版的地址信息描述（行政区域等信息），默认值false
        // Options are applied before start() so the first request already uses them.
        mLocationClient.setLocOption(locationClientOption);

        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // The city name is only used in the fallback lookup below.
                String gpsCity = bdLocation.getCity();
                String coorType = bdLocation.getCoorType();
                int locType = bdLocation.getLocType();
                double latitude = bdLocation.getLatitude();
                double longitude = bdLocation.getLongitude();
                //如果坐标都为 4.9E-324，取前一个坐标，前一个坐标为空，取城市中心点坐标
                if (latitude == Double.MIN_VALUE && longitude == Double.MIN_VALUE) {
                    Log.i(TAG, "onReceiveLocation: 4.9E-324出现了~~~~~~~~~~~");
                    // Fields still at 0/0 mean no valid fix or city centre has been stored, so the
                    // city centre is requested asynchronously; otherwise the previous coordinate
                    // is kept and the next upload resends it.
                    if (mLatitude == 0 && mLongitude == 0) {
                        Log.i(TAG, "onReceiveLocation: 上一次坐标为空，获取城市中心点坐标，城市名：" + gpsCity);
                        getCityCoordinate(gpsCity);
                    } else {
                        Log.i(TAG, "onReceiveLocation: 上一次坐标不为0，使用上一次的坐标");
                    }
                } else {//正常坐标
                    // A valid fix always overwrites the fields, replacing any city-centre
                    // fallback.
                    mLatitude = bdLocation.getLatitude();
                    mLongitude = bdLocation.getLongitude();
                }
            }
        });
        //为了后台获取位置，需要加上后台前台服务启动

        createForeGroundNotification();
        // Runs the location client as a foreground service under notification id 1001 so it keeps
        // locating in the background.
        mLocationClient.enableLocInForeground(1001, mNotification);
        mLocationClient.start();
    }

    /**
     * 获取城市中心点坐标，起定位作用
     *
     * @param cityName 城市名
     */
    private void getCityCoordinate(String cityName) {
        //获取城市中心点坐标
        OkGoHelper.getCoordinateByCityName(cityName, new OkGoHelper.OnRequestListener() {
            @Override
            public void onSuccessResponse(String url, Object respMessage, Object param) {
                // The result is applied only when the response has the expected type and both
                // result and location are present; in any other case the fields stay as they were.
                if (respMessage instanceof GetCoordinateByCityResp) {
                    GetCoordinateByCityResp getCoordinateByCityResp = ((GetCoordinateByCityResp) respMessage);
                    if (((GetCoordinateByCityResp) respMessage).getResult() != null) {
                        if (getCoordinateByCityResp.getResult().getLocation() != null) {
                            double lat = getCoordinateByCityResp.getResult().getLocation().getLat();
                            double lng = getCoordinateByCityResp.getResult().getLocation().getLng();
                            Log.i(TAG, "onSuccessResponse: 城市坐标[" + lat + "," + lng + "]");
                            // A zero in either value is rejected, e.g. [0, 116.4] is ignored; the
                            // fields stay 0/0, so the next invalid fix triggers the lookup again.
                            if (lat == 0 || lng == 0) {
                                return;
                            }
                            mLatitude = lat;
                            mLongitude = lng;
                        }
                    }
                }
            }

            @Override
            public void onFailedResponse(String url, String failedMessage, Object param) {
                // On failure the fields stay unchanged, so another lookup happens on the next
                // invalid fix if none is stored.
                Log.i(TAG, "onFailedResponse, 获取城市中心点坐标失败：" + failedMessage);
            }

            @Override
            public void onNeedReLogin() {

            }
        });

    }

    /**
     * Chooses the builder by API level: from Android 8.0 on it uses NotificationUtils with its
     * channel, and below that it builds one that opens HomeActivity when tapped.
     */
    private void createForeGroundNotification() {
        String title = getString(R.string.app_name);
        String text = "正在后台定位";
        /* 创建通知，包括通知名字，显示时间，类型等 */
        /*适配通知，Android8.0后通知形式有了更新*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationUtils notificationUtils = new NotificationUtils(this);
            Notification.Builder builder = notificationUtils.getAndroidChannelNotification
                    (title, text);
            mNotification = builder.build();
        } else {
            Notification.Builder builder = new Notification.Builder(this);
            Intent nfIntent = new Intent(this, HomeActivity.class);
            // Request code 0 and flags 0 give a plain PendingIntent that launches HomeActivity.
            builder.setContentIntent(PendingIntent.getActivity(this, 0, nfIntent, 0))
                    .setContentTitle(title) // 设置下拉列表里的标题
                    .setSmallIcon(R.drawable.ic_launcher)// 设置状态栏内的小图标
                    .setContentText(text) // 设置上下文内容
                    .setWhen(System.currentTimeMillis());// 设置该通知发生的时间

            mNotification = builder.build();
        }
        // Set after either branch, so both notification types use the default sound.
        mNotification.defaults = Notification.DEFAULT_SOUND;//设置为默认的声音
    }
}
