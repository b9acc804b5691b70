/*
 * Builds the incoming-call settings screen, loads the stored sound, vibrate and auto-answer
 * choices into their controls, and writes each user change straight back to preferences. Which
 * rows are visible depends on SystemVer.isAndroidO(), RomUtil checks and
 * PlatformManager.isDebug(). Clicks on rows and radio buttons go through onClick, and switch
 * toggles go through onCheckedChanged. Both dispatch on the view id.
 */
package com.oblafen.Parking.activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import com.oblafen.Parking.R;
import com.oblafen.Parking.push.MyNotifyManager;
import com.oblafen.Parking.utils.RomUtil;
import com.oblafen.Parking.utils.SystemVer;
import com.oblafen.Parking.utils.ToastorUtils;
import com.oblafen.Parking.view.HeaderView;
import com.oblafen.util.PhonePreferencesHelper;
import com.oblafen.wificamera.http.PlatformManager;
import com.oblafen.wificamera.http.PreferencesConfig;

public class CallSettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private final String TAG = CallSettingActivity.class.getSimpleName();

    private View layoutIncomingNotify;
    private View layoutIncomingRemind;
    /**
     * Kept as a field because onClick hides this row when neither ROM check matches at click time.
     */
    private View layoutSelStarting;
    private Switch stIncomingSound;
    private Switch stIncomingVibrate;

    private RadioButton rbEnableAuto;
    private RadioButton rbDisableAuto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_setting);
        // Must run after setContentView, because every control is looked up by id in the inflated
        // layout.
        initContral();
    }


    private void initContral() {
        HeaderView hvTitleBar = findViewById(R.id.headerView);
        hvTitleBar.setReturnListener(new HeaderView.ReturnListener() {
            @Override
            public void onReturnListener() {
                CallSettingActivity.this.finish();
            }

            @Override
            public void onMoreInfoListener() {

            }
        });

        RadioGroup rgAutoRecv = findViewById(R.id.rgAutoRecv);
        // The auto-answer group is shown only in debug, but initAutoRecvPhone still reads the
        // stored value into its buttons either way.
        rgAutoRecv.setVisibility(PlatformManager.isDebug() ? View.VISIBLE : View.GONE);

        layoutIncomingNotify = findViewById(R.id.layoutIncomingNotify);
        // The notification row and the remind row below use opposite conditions, so exactly one of
        // the two is ever visible.
        layoutIncomingNotify.setVisibility(SystemVer.isAndroidO() ? View.VISIBLE : View.GONE);
        layoutIncomingNotify.setOnClickListener(this);

        layoutIncomingRemind = findViewById(R.id.layoutIncomingRemind);
        layoutIncomingRemind.setVisibility(SystemVer.isAndroidO() ? View.GONE : View.VISIBLE);

        layoutSelStarting = findViewById(R.id.layoutSelStarting);
        // The startup row needs both the isAndroidO() check and one of the two ROM checks.
        layoutSelStarting.setVisibility(SystemVer.isAndroidO() && (RomUtil.isMiui() || RomUtil.isEmui()) ? View.VISIBLE : View.GONE);
        layoutSelStarting.setOnClickListener(this);


        stIncomingSound = findViewById(R.id.stIncomingSound);
        // The stored value is applied before the listener is attached, so loading the screen does
        // not write the same value back.
        stIncomingSound.setChecked(PreferencesConfig.isIncomingCallShouldSound());
        stIncomingSound.setOnCheckedChangeListener(this);

        stIncomingVibrate = findViewById(R.id.stIncomingVibrate);
        stIncomingVibrate.setChecked(PreferencesConfig.isIncomingCallShouldVibration());
        stIncomingVibrate.setOnCheckedChangeListener(this);

        initAutoRecvPhone();
    }

    private void initAutoRecvPhone() {
        rbEnableAuto = findViewById(R.id.rbEnableAuto);
        rbDisableAuto = findViewById(R.id.rbDisableAuto);

        // Click listeners are used instead of a group checked-change listener, so the programmatic
        // setChecked calls below persist nothing and only a user tap saves a choice.
        rbEnableAuto.setOnClickListener(this);
        rbDisableAuto.setOnClickListener(this);

        boolean enableAuto = PhonePreferencesHelper.getAutoRecvPhone();
        // Exactly one of the two buttons ends up checked, matching the stored flag.
        if (enableAuto) {
            rbEnableAuto.setChecked(true);
        } else {
            rbDisableAuto.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutIncomingNotify:
                // If the channel settings screen cannot be opened, the exception is swallowed and
                // a toast tells the user to set it in the phone's notification management.
                try {
                    MyNotifyManager.startIncomingCallChannelActivity(this);
                } catch (Exception e) {
                    ToastorUtils.getInstance().showToast("请进入手机的通知管理中设置");
                }
                break;

            case R.id.layoutSelStarting:
                // The target screen is picked by SDK level, from the newest level down. For
                // example, SDK 27 fails the P test, passes the O test and uses the second
                // component.
                if (RomUtil.isEmui()) {
                    // 跳转到华为自启动页面
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ComponentName cn = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        cn = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        cn = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity");
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        cn = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
                    } else {
                        cn = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.com.huawei.permissionmanager.ui.MainActivity");
                    }
                    intent.setComponent(cn);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastorUtils.getInstance().showToast("请进入手机的设置中开启自启动");
                    }
                } else if (RomUtil.isMiui()) {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ComponentName cn = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
                    intent.setComponent(cn);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastorUtils.getInstance().showToast("请进入手机的设置中开启自启动");
                    }
                } else {
                    // This is reached only if neither ROM check matches now, so the row is hidden
                    // instead of launching anything.
                    layoutSelStarting.setVisibility(View.GONE);
                }
                break;


            case R.id.rbDisableAuto:
                // A tap persists at once. There is no confirm step.
                PhonePreferencesHelper.setAutoRecvPhone(false);
                break;

            case R.id.rbEnableAuto:
                PhonePreferencesHelper.setAutoRecvPhone(true);
                break;

            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each switch persists its new state immediately. Ids other than the two switches are
        // ignored.
        switch (buttonView.getId()) {
            case R.id.stIncomingSound:
                PreferencesConfig.setIncomingCallShouldSound(isChecked);
                break;

            case R.id.stIncomingVibrate:
                PreferencesConfig.setIncomingCallShouldVibration(isChecked);
                break;
        }
    }
}
