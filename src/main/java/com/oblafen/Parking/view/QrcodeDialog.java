/*
 * Shows one of two payment QR codes, given as wxUrl and aplayUrl, in a dialog sized to 80% of the
 * display height and 90% of its width. showWxAndAplayQrcode picks the starting code and hint.
 * Clicks on the two icons switch between the codes, and selectIndex records the one shown ("1" or
 * "2"). Bitmaps are generated on MyApp's thread pool and posted to the UI thread, with
 * mBitmapRequest discarding stale results. The charge button passes selectIndex to
 * onQrcodeChargeSuccess.
 */
package com.oblafen.Parking.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.MyApp;
import com.oblafen.Parking.utils.QRCodeHelper;
import com.oblafen.Parking.utils.ToastorUtils;

public class QrcodeDialog implements View.OnClickListener {
    private LinearLayout llQrcode;
    private Dialog dialog;
    private Window window;
    private Activity mActivity;
    private ImageView ivPayIcon;
    private ImageView ivAlipayPayIcon;
    private Button btnQrcodeCharge;
    private ImageView ivQrcode;
    /**
     * Its length is the start offset of the highlighted name in showInfo and showInfo1. It is 8
     * characters, so "微信" is colored over offsets 8 to 10.
     */
    private final String prefixTxt = "注意:当前显示为";
    private final String showInfo = "注意:当前显示为%s，点击图标即可切换";
    private final String showInfo1 = "注意:当前显示为%s，暂时不支持%s";
    private String selectIndex = "1";  //1:微信; 2:支付宝;
    private String mWeChat;
    private String mApliay;
    private TextView tvQrcodeInfo;
    /**
     * Numbers bitmap requests; a result reaches ivQrcode only if its captured number still equals
     * this value.
     */
    private int mBitmapRequest;

    public QrcodeDialog(Activity activity) {
        this.mActivity = activity;
        dialog = new Dialog(activity, R.style.NoTitleDialog);
        dialog.setContentView(R.layout.show_qrcode);
        dialog.setCanceledOnTouchOutside(true);
        window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager m = activity.getWindowManager();
        Display d = m.getDefaultDisplay();
        window.setGravity(Gravity.CENTER);
        // Integer math: a 1080 by 1920 display gives a 1536 high by 972 wide container.
        int expectHeigth = d.getHeight() * 8 / 10;
        int expectWidth = d.getWidth() * 9 / 10;
        initView(expectHeigth, expectWidth);
    }

    private void initView(int height, int width) {
        llQrcode = (LinearLayout) dialog.findViewById(R.id.llQrcode);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llQrcode.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        llQrcode.setLayoutParams(layoutParams);
        ivQrcode = (ImageView) dialog.findViewById(R.id.ivQrcode);
        //支付图标
        ivPayIcon = (ImageView) dialog.findViewById(R.id.ivWechatPayIcon);
        ivAlipayPayIcon = (ImageView) dialog.findViewById(R.id.ivAlipayPayIcon);
        //缴费按钮
        btnQrcodeCharge = (Button) dialog.findViewById(R.id.btnQrcodeCharge);
        tvQrcodeInfo = (TextView) dialog.findViewById(R.id.tvQrcodeInfo);

        ivPayIcon.setOnClickListener(this);
        btnQrcodeCharge.setOnClickListener(this);
        ivAlipayPayIcon.setOnClickListener(this);
    }

    public void showWxAndAplayQrcode(String wxUrl, String aplayUrl) {
        // Ignored while the dialog is visible, so new URLs take effect only after dimiss().
        if (dialog != null && !dialog.isShowing()) {
            setNeedBitmap(wxUrl, aplayUrl);
            dialog.show();
        }
    }

    private void setTextColor(String srcStr, int index, String specialTxt, TextView tvItem) {
        SpannableString spannableString = new SpannableString(srcStr);
        //设置不同的文字颜色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
        // The span covers specialTxt starting at index, so index plus its length must not exceed
        // srcStr's length.
        spannableString.setSpan(colorSpan, index, specialTxt.length() + index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvItem.setText(spannableString);
    }

    private void setNeedBitmap(String wxUrl, String aplayUrl) {
        mWeChat = wxUrl;
        mApliay = aplayUrl;
        // With only wxUrl set, its code is shown and the hint says the other is unsupported; with
        // only aplayUrl set, the reverse. The else branch covers both set and both unset, and it
        // defaults to mWeChat.
        if (!TextUtils.isEmpty(mWeChat) && TextUtils.isEmpty(mApliay)) {
            setBitmap(mWeChat);
            selectIndex = "1";
            String weixinWarn = String.format(showInfo1, "微信", "支付宝");
            setTextColor(weixinWarn, prefixTxt.length(), "微信", tvQrcodeInfo);
        } else if (TextUtils.isEmpty(mWeChat) && !TextUtils.isEmpty(mApliay)) { //使用阿里的支付
            setBitmap(mApliay);
            selectIndex = "2";
            String aplayWarn = String.format(showInfo1, "支付宝", "微信");
            setTextColor(aplayWarn, prefixTxt.length(), "支付宝", tvQrcodeInfo);
        } else {
            selectIndex = "1";
            String weixinWarn = String.format(showInfo, "微信");
            setTextColor(weixinWarn, prefixTxt.length(), "微信", tvQrcodeInfo);
            setBitmap(mWeChat);
        }
    }

    /**
     * Empty protected hook that receives "1" or "2" when the charge button is clicked; subclasses
     * can override it.
     */
    protected void onQrcodeChargeSuccess(String qrcodeType) {
    }

    /**
     * The bitmap is generated off the UI thread and set back on it. If both codes are requested
     * quickly, only the most recently requested one is displayed.
     */
    private void setBitmap(final String url) {
        // For example, switching codes quickly makes requests 1 and 2; if request 1's bitmap
        // arrives last, 1 != 2 and it is dropped.
        final int request = ++mBitmapRequest;
        MyApp.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // Generated at 300 by 300, whatever ivQrcode's size.
                final Bitmap bitmap = QRCodeHelper.generateBitmap(url, 300, 300);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (request == mBitmapRequest) {
                            ivQrcode.setImageBitmap(bitmap);
                        }
                    }
                });

            }
        });

    }

    public void dimiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ivWechatPayIcon) {
            // A missing URL only shows a toast and leaves selectIndex, the hint and the picture
            // unchanged.
            if (TextUtils.isEmpty(mWeChat)) {
                ToastorUtils.getInstance().showLongToast("暂时不支持微信");
                return;
            }
            selectIndex = "1";
            String qrcodeInfoStr = String.format(showInfo, "微信");
            setTextColor(qrcodeInfoStr, prefixTxt.length(), "微信", tvQrcodeInfo);
            setBitmap(mWeChat);

        } else if (i == R.id.btnQrcodeCharge) {
            onQrcodeChargeSuccess(selectIndex);

        } else if (i == R.id.ivAlipayPayIcon) {
            if (TextUtils.isEmpty(mApliay)) {
                ToastorUtils.getInstance().showLongToast("暂时不支持支付宝");
                return;
            }
            selectIndex = "2";
            String aplayInfoStr = String.format(showInfo, "支付宝");
            setTextColor(aplayInfoStr, prefixTxt.length(), "支付宝", tvQrcodeInfo);
            setBitmap(mApliay);
        }
    }
}
