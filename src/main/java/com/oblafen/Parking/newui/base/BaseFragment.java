/*
 * Base class for the app's fragments: onCreateView inflates the subclass layout, binds views with
 * ButterKnife, stores the host activity, then runs initView followed by initData. It also keeps
 * one set of Rx subscriptions, which onDestroy disposes. It lazily builds two progress dialogs, a
 * circular one and a spinner, which are shown and hidden by posting to the activity's UI thread.
 * Every helper posts through mActivity, so it may be called only between onCreateView and
 * onDestroy, which nulls that field.
 */
package com.oblafen.Parking.newui.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.oblafen.Parking.R;
import com.oblafen.Parking.utils.ToastorUtils;
import com.oblafen.Parking.view.ProgressCircleDialog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseFragment extends Fragment {
    /**
     * Host activity captured in onCreateView and cleared in onDestroy; the toast and dialog
     * helpers all post through it.
     */
    protected Activity mActivity;
    private CompositeDisposable mCompositeDisposable;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(getLayoutId(), container, false);
        // Binding and storing the activity come before initView and initData, so subclasses can
        // use bound views and mActivity in both.
        ButterKnife.bind(this, rootView);
        mActivity = getActivity();
        initView();
        initData();
        return rootView;
    }

    /**
     * Posting to the UI thread lets callers such as network callbacks show a toast from any
     * thread.
     */
    protected void showToast(String msg) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastorUtils.getInstance().showToast(msg);
            }
        });
    }

    public void initData() {
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created after onCreateView returns unless addDisposable already made it during
        // initView or initData; an existing set is kept so its subscriptions are disposed later.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
    }

    /**
     * Creates the set on demand, so disposables added from initView or initData, which run before
     * onViewCreated, are still tracked.
     */
    protected void addDisposable(Disposable d) {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.add(d);
        } else {
            mCompositeDisposable = new CompositeDisposable();
            mCompositeDisposable.add(d);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear disposes every tracked subscription and leaves the set usable.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
        // Runs before mActivity is nulled, because cancelProgressDialog posts its work through
        // mActivity.
        cancelProgressDialog();
        mActivity = null;
    }

    /**
     * Both dialogs are created on their first show and then reused for the fragment's lifetime.
     */
    private ProgressCircleDialog progressCircleDialog=null;
    private ProgressDialog progressDialog;

    /***
     * 外部调用显示圆形进度dialog
     */
    public void showCircleDialog() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (progressCircleDialog==null){
                    progressCircleDialog=new ProgressCircleDialog(getActivity());
                }
                progressCircleDialog.show();
            }
        });
    }

    public void dismissCircleDialog(){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressCircleDialog!=null){
                    progressCircleDialog.dimiss();
                }
            }
        });
    }
    /***
     * 外部调用显示进度条dialog
     * 显示dialog,可以设置标题，消息
     *
     * @param title
     *            标题
     * @param msg
     *            消息内容
     */
    public void showProgressDialog(final String title, final String msg) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog == null) {
                    progressDialog = _creatProgressDialog();
                }
                // A null title or msg keeps the text already set, so a repeated call can update
                // just one of them.
                if (title != null) {
                    progressDialog.setTitle(title);
                }
                if (msg != null) {
                    progressDialog.setMessage(msg);
                }
                // show is skipped when the dialog is already visible, so repeated calls only
                // refresh the text.
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }

            }
        });

    }

    /***
     * 关闭progressDialog
     */
    public void cancelProgressDialog() {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.cancel();
                }

            }
        });

    }

    /**
     * 返回progressDialog
     */
    private ProgressDialog _creatProgressDialog() {
        // The spinner cannot be dismissed by touching outside or by the back key, so only
        // cancelProgressDialog closes it; it starts with the app's title string.
        ProgressDialog pd = new ProgressDialog(getActivity(),ProgressDialog.STYLE_SPINNER);
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
        pd.setTitle(getString(R.string.title));
        return pd;
    }

}
