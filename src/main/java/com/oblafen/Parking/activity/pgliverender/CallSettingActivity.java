/*
 * Shows settings for incoming calls and writes each change straight to PhonePreferencesHelper,
 * which other screens read when a call arrives, for example the auto-answer flag checked in
 * CallPushAcceptActivity. Rows are shown or hidden by OS level and ROM type, and two of them open
 * system screens instead of storing a value.
 */
package com.oblafen.Parking.activity.pgliverender;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Switch;

import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.BaseActivity;
import com.oblafen.Parking.push.MyNotifyManager;
import com.oblafen.Parking.utils.RomUtil;
import com.oblafen.Parking.utils.SystemVer;
import com.oblafen.Parking.utils.ToastorUtils;
import com.oblafen.Parking.view.HeaderView;
import com.oblafen.util.PhonePreferencesHelper;

public class CallSettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private final String TAG = CallSettingActivity.class.getSimpleName();

    private View layoutIncomingNotify;
    private View layoutSelStarting;
    private View layoutIncomingRemind;
    private Switch stIncomingSound;
    private android.widget.Switch stIncomingVibrate;
    private RadioButton rbEnableAuto;
    private RadioButton rbDisableAuto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_setting);
        initContral();
    }

    private void initContral() {
        HeaderView hv = (HeaderView) findViewById(R.id.headerView);
        hv.setReturnListener(new HeaderView.ReturnListener() {
            @Override
            public void onReturnListener() {
                finish();
            }

            @Override
            public void onMoreInfoListener() {
            }
        });

        layoutIncomingNotify = findViewById(R.id.layoutIncomingNotify);
        // The notification-channel row and the reminder row use opposite conditions, so exactly
        // one of them is visible.
        layoutIncomingNotify.setVisibility(SystemVer.isAndroidO() ? View.VISIBLE : View.GONE);
        layoutIncomingNotify.setOnClickListener(this);

        layoutIncomingRemind = findViewById(R.id.layoutIncomingRemind);
        layoutIncomingRemind.setVisibility(SystemVer.isAndroidO() ? View.GONE : View.VISIBLE);

        layoutSelStarting = findViewById(R.id.layoutSelStarting);
        // The auto-start row shows only when SystemVer.isAndroidO() is true and one of the two ROM
        // checks matches, because onClick only knows screens for those two ROMs.
        layoutSelStarting.setVisibility(SystemVer.isAndroidO() && (RomUtil.isMiui() || RomUtil.isEmui()) ? View.VISIBLE : View.GONE);
        layoutSelStarting.setOnClickListener(this);

        stIncomingSound = (Switch) findViewById(R.id.stIncomingSound);
        // The saved state is applied before the listener is attached, so loading the screen does
        // not write the values back.
        stIncomingSound.setChecked(PhonePreferencesHelper.isIncomingCallShouldSound());
        stIncomingSound.setOnCheckedChangeListener(this);

        stIncomingVibrate = (android.widget.Switch) findViewById(R.id.stIncomingVibrate);
        stIncomingVibrate.setChecked(PhonePreferencesHelper.isIncomingCallShouldVibration());
        stIncomingVibrate.setOnCheckedChangeListener(this);

        initAutoRecvPhone();
    }

    private void initAutoRecvPhone() {
        rbEnableAuto = (RadioButton) findViewById(R.id.rbEnableAuto);
        rbDisableAuto = (RadioButton) findViewById(R.id.rbDisableAuto);
        // Click listeners rather than checked-change listeners mean only a user tap writes the
        // preference; the setChecked calls below do not.
        rbEnableAuto.setOnClickListener(this);
        rbDisableAuto.setOnClickListener(this);
        if (PhonePreferencesHelper.getAutoRecvPhone()) {
            rbEnableAuto.setChecked(true);
        } else {
            rbDisableAuto.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutIncomingNotify:
                try {
                    // Opening the incoming-call notification channel may throw on some devices;
                    // the toast then tells the user to set it in the phone's notification manager.
                    MyNotifyManager.startIncomingCallChannelActivity(CallSettingActivity.this);
                } catch (Exception e) {
                    ToastorUtils.getInstance().showToast("请进入手机的通知管理中设置");
                }
                break;
            case R.id.layoutSelStarting:
                // The system screen is picked by SDK level: 28 and above and 23 to 25 open the
                // startup app list, 26 and 27 open the startup control screen, and below 23 open
                // the permission manager. For example SDK 27 falls to the second branch.
                if (RomUtil.isEmui()) {
                    Intent intent = new Intent();
                    // NEW_TASK is set because the target activity belongs to another app.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    ComponentName comp;
                    //适配 android 9.0
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        comp = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        comp = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity");
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        comp = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
                    } else {
                        comp = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.com.huawei.permissionmanager.ui.MainActivity");
                    }
                    intent.setComponent(comp);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastorUtils.getInstance().showToast("请进入手机的设置中开启自启动");
                    }
                } else if (RomUtil.isMiui()) {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ComponentName comp = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
                    intent.setComponent(comp);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastorUtils.getInstance().showToast("请进入手机的设置中开启自启动");
                    }
                } else {
                    // When neither ROM check matches, the row has nothing to open and is hidden
                    // after the tap.
                    layoutSelStarting.setVisibility(View.GONE);
                }
                break;
            case R.id.rbDisableAuto:
                PhonePreferencesHelper.setAutoRecvPhone(false);
                break;
            case R.id.rbEnableAuto:
                PhonePreferencesHelper.setAutoRecvPhone(true);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.stIncomingSound:
                PhonePreferencesHelper.setIncomingCallShouldSound(isChecked);
                break;
            case R.id.stIncomingVibrate:
                PhonePreferencesHelper.setIncomingCallShouldVibration(isChecked);
                break;
        }
    }
}
