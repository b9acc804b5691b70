/*
 * Settings screen hosted inside MainActivity. initView binds the rows and routes their clicks
 * through onClick. It keeps the prohibit-admission switch in step with PreferencesConfig and sends
 * one signed app-version request. onSuccessResponse stores the returned app bean in mVersionBean;
 * the check-update click reads it later. A versionCode above 174 shows the new-version marker and
 * opens the upgrade view on that click. onNeedReLogin shows a dialog whose left button clears the
 * login status and goes to LoginActivity.
 */
package com.oblafen.Parking.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.CallCenterActivity;
import com.oblafen.Parking.activity.CallSettingActivity;
import com.oblafen.Parking.activity.LoginActivity;
import com.oblafen.Parking.activity.MainActivity;
import com.oblafen.Parking.activity.SuggestionActivity;
import com.oblafen.Parking.activity.WebActivity;
import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.net.OkGoHelper;
import com.oblafen.Parking.net.reqMessage.GetAppVervionReq;
import com.oblafen.Parking.net.responseMessage.GetAppVervionResp;
import com.oblafen.Parking.utils.Constants;
import com.oblafen.Parking.utils.MapUtils;
import com.oblafen.Parking.utils.SignUtil;
import com.oblafen.Parking.utils.ToastorUtils;
import com.oblafen.Parking.utils.UpgradeManager;
import com.oblafen.Parking.view.HeaderView;
import com.oblafen.Parking.view.UpgradeAppView;
import com.oblafen.Parking.view.WarnDialog;
import com.oblafen.printbill.SettingActivity;
import com.oblafen.printbill.switchbutton.SwitchButton;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.PlatformManager;
import com.oblafen.wificamera.http.PreferencesConfig;

import java.util.Map;

/**
 * 系统设置
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener, OkGoHelper.OnRequestListener {
	/**
	 * Set by the cast in initView, so the fragment must be attached to a MainActivity or that cast
	 * throws ClassCastException; used as the context for every intent, dialog and download here.
	 */
	private MainActivity mActivity;
	private RelativeLayout rlModifySpace, rlModifyProvince, rlSettingPrinter, rlDataSync, rlSuggestion, rlCheckUpdate,
			rlSipServerSetting, rlCallCenterSetting, rlCallSetting;
	private TextView tvCurrVersion, tvNewVersionWarn;
	private SwitchButton prohibitAdmissionSwitch;
	/**
	 * Null until a version response arrives; while null, the check-update click does nothing.
	 */
	private GetAppVervionResp.AppBean mVersionBean;
	private UpgradeAppView upgradeAppView;
	/**
	 * Fields rather than locals so the reused upgrade view reads the values from the most recent
	 * popuUpgradeView call.
	 */
	private String mUpgradeUrl, mUpgradeVersion;
	/**
	 * Created on the first expired-login callback and reused for later ones.
	 */
	private WarnDialog mReLoginDialog = null;
	private TextView tvPrivacyPolicy;

	@Override
	protected int getLayoutResouceId() {
		return R.layout.setting_fragment;
	}

	@Override
	protected void initView(View view) {
		mActivity = (MainActivity) getActivity();
		HeaderView headerView = (HeaderView) view.findViewById(R.id.headerView);
		headerView.setReturnListener(new HeaderView.ReturnListener() {
			@Override
			public void onReturnListener() {
				// The header's return action opens the drawer of the host activity instead of
				// leaving the screen.
				mActivity.openDrawer();
			}

			@Override
			public void onMoreInfoListener() {

			}
		});

		rlModifySpace = (RelativeLayout) view.findViewById(R.id.rlModifySpace);
		rlModifyProvince = (RelativeLayout) view.findViewById(R.id.rlModifyProvince);
		rlSettingPrinter = (RelativeLayout) view.findViewById(R.id.rlSettingPrinter);
		rlDataSync = (RelativeLayout) view.findViewById(R.id.rlDataSync);
		rlSuggestion = (RelativeLayout) view.findViewById(R.id.rlSuggestion);
		rlCheckUpdate = (RelativeLayout) view.findViewById(R.id.rlCheckUpdate);
		tvCurrVersion = (TextView) view.findViewById(R.id.tvCurrVersion);
		tvNewVersionWarn = (TextView) view.findViewById(R.id.ivNewVersionWarn);
		rlSipServerSetting = (RelativeLayout) view.findViewById(R.id.rlSipServerSetting);
		rlCallCenterSetting = (RelativeLayout) view.findViewById(R.id.rlCallCenterSetting);
		rlCallSetting = (RelativeLayout) view.findViewById(R.id.rlCallSetting);
		tvPrivacyPolicy = (TextView) view.findViewById(R.id.tvPrivacyPolicy);
		tvPrivacyPolicy.setOnClickListener(this);

		rlModifySpace.setOnClickListener(this);
		rlModifyProvince.setOnClickListener(this);
		rlSettingPrinter.setOnClickListener(this);
		rlDataSync.setOnClickListener(this);
		rlSuggestion.setOnClickListener(this);
		rlCheckUpdate.setOnClickListener(this);
		rlSipServerSetting.setOnClickListener(this);
		rlCallCenterSetting.setOnClickListener(this);
		rlCallSetting.setOnClickListener(this);

		prohibitAdmissionSwitch = (SwitchButton) view.findViewById(R.id.prohibitAdmissionSwitch);
		// The stored state is applied before the listener is attached, so restoring it does not
		// write the preference back.
		prohibitAdmissionSwitch.setChecked(PreferencesConfig.getProhibitAdmissionEnable());
		prohibitAdmissionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				PreferencesConfig.setProhibitAdmissionEnable(isChecked);
			}
		});

		// The shown version text is a fixed string, separate from the 174 threshold used in the
		// version checks below.
		tvCurrVersion.setText(String.format("版本号：%s", "V2.0.20220430.174_1_64S"));
		// Hidden until a successful response decides otherwise; after a failed request it stays
		// invisible.
		tvNewVersionWarn.setVisibility(View.INVISIBLE);
		rlCallSetting.setVisibility(PlatformManager.isDebug() ? View.VISIBLE : View.GONE);
		// Shows the progress dialog, which stays up until one of the response callbacks dismisses
		// it.
		getAppVersionInfo();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rlModifySpace:
				ToastorUtils.getInstance().showSingletonToast("此功能暂时未实现");
				break;
			case R.id.rlModifyProvince:
				break;
			case R.id.rlSettingPrinter:
				// 打开打印机设置界面
				Intent intent = new Intent(mActivity, SettingActivity.class);
				startActivity(intent);
				break;
			case R.id.rlDataSync:
				ToastorUtils.getInstance().showSingletonToast("此功能暂时未实现");
				break;
			case R.id.rlSuggestion:
				startActivity(new Intent(mActivity, SuggestionActivity.class));
				break;
			case R.id.rlCheckUpdate: // 检查更新
				// Worked example: versionCode "175" opens the upgrade view, "174" or lower shows
				// the up-to-date toast; a non-numeric code makes parseInt throw
				// NumberFormatException.
				if (mVersionBean != null) {
					if (Integer.parseInt(mVersionBean.getVersionCode()) > 174) {
						popuUpgradeView(mVersionBean.getVersion(), mVersionBean.getDownLoadUrl());
					} else {
						ToastorUtils.getInstance().showSingletonToast("当前版本已经是最新版本");
					}
				}
				break;
			case R.id.rlSipServerSetting:
				break;
			case R.id.rlCallCenterSetting:
				// Started for a result under request code 136.
				startActivityForResult(new Intent(mActivity, CallCenterActivity.class), 136);
				break;
			case R.id.rlCallSetting: // 呼叫设置
				startActivity(new Intent(mActivity, CallSettingActivity.class));
				break;
			case R.id.tvPrivacyPolicy:
				WebActivity.startActivity(mActivity, "隐私政策", Constants.URL_USER_PRIVACY_POLICY);
				break;
		}
	}

	/**
	 * 获取app信息
	 */
	private void getAppVersionInfo() {
		GetAppVervionReq getAppVervionReq = new GetAppVervionReq();
		// The random value is set before the parameter map is built so it is included in what gets
		// signed.
		getAppVervionReq.setRand(NetCacheConfig.getRandomNum());
		Map paramMap = MapUtils.getValue(getAppVervionReq);
		// The map was taken before setSign, so the signature is computed over the request fields
		// without the signature itself.
		getAppVervionReq.setSign(SignUtil.getSign(paramMap, NetCacheConfig.DefaultTAppSecret));
		showCircleDialog();
		LogThread.getInstance().write("", getAppVervionReq.toString());
		// Answers arrive through this fragment's OnRequestListener callbacks: success, failure or
		// re-login.
		OkGoHelper.postGetAppVersion(NetCacheConfig.GetAppVervion, getAppVervionReq, GetAppVervionResp.class, this);
	}

	@Override
	public void onSuccessResponse(String url, Object respMessage, Object param) {
		// Each callback cancels the post for its url and dismisses the progress dialog.
		OkGoHelper.cancelPost(url);
		dismissCircleDialog();
		if (respMessage instanceof GetAppVervionResp) {
			GetAppVervionResp getAppVervionResp = (GetAppVervionResp) respMessage;
			LogThread.getInstance().write("onSuccessResponse:", getAppVervionResp.toString());
			mVersionBean = getAppVervionResp.getApp();
			// Same threshold as the check-update click, so the marker shows exactly when that
			// click would offer the upgrade.
			if (Integer.parseInt(mVersionBean.getVersionCode()) > 174) { // 发现新版本
				tvNewVersionWarn.setVisibility(View.VISIBLE);
			} else {
				tvNewVersionWarn.setVisibility(View.GONE); // 当前版本已经是最新版本，不需要提示
			}
		}
	}

	public void popuUpgradeView(String versionInfo, String upgradeUrl) {
		// The upgrade view is built once and reused; its startUpgrade reads the url and version
		// stored by the latest call.
		mUpgradeUrl = upgradeUrl;
		mUpgradeVersion = versionInfo;
		if (upgradeAppView == null) {
			upgradeAppView = new UpgradeAppView(mActivity) {
				@Override
				protected void startUpgrade() {
					// The base behaviour runs first, then the download starts with the stored url
					// and version.
					super.startUpgrade();
					upgradeDownloadFile(mUpgradeUrl, mUpgradeVersion);
				}
			};
		}
		upgradeAppView.show(versionInfo);
	}

	private void upgradeDownloadFile(String upgradeUrl, String versionInfo) {
		// 开始下载
		UpgradeManager upgradeManager = new UpgradeManager(mActivity);
		// Saved under "zstcparking_" plus the version, e.g. version "2.1" gives "zstcparking_2.1".
		upgradeManager.startUpdate(upgradeUrl, "zstcparking" + "_" + versionInfo);
	}

	@Override
	public void onFailedResponse(String url, String failedMessage, Object param) {
		LogThread.getInstance().write("onFailedResponse:", url + ", " + failedMessage);
		dismissCircleDialog();
		OkGoHelper.cancelPost(url);
	}

	@Override
	public void onNeedReLogin() {
		dismissCircleDialog();

		if (mReLoginDialog == null) {
			mReLoginDialog = new WarnDialog(mActivity, new WarnDialog.ClickBtnListener() {
				@Override
				public void onClickLeftBtn(String inputText) {
					// The login flag is cleared before LoginActivity starts with intentType
					// "logout". Finishing MainActivity means the back button cannot return to this
					// screen.
					PreferencesConfig.setLoginStatus(false);
					Intent intent = new Intent(mActivity, LoginActivity.class);
					intent.putExtra("intentType", "logout");
					startActivity(intent);
					mActivity.finish();
				}

				@Override
				public void onClickRightBtn() {
				}
			});
		}
		// Only the left button has an action; the right button gets empty text and its handler
		// does nothing.
		mReLoginDialog.show("登录已经过期，请重新登录！", "确 定", "");
	}


}
