/*
 * Base for fragments that inflate a layout chosen by the subclass, pass it to initView, and share
 * a progress dialog and a full-screen picture dialog. The progress dialog is built once and
 * reused. Each picture popup builds a new dialog, whose reference is dropped when it reports
 * closing. Both dialogs are put away when the view is destroyed.
 */
package com.oblafen.Parking.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblafen.Parking.view.PicCompleteDialog;
import com.oblafen.Parking.view.ProgressCircleDialog;

public abstract class BaseFragment extends Fragment implements PicCompleteDialog.OnCloseListener {

    private ProgressCircleDialog progressCircleDialog;
    private PicCompleteDialog picCompleteDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without a parent and set up by initView before it is returned, so
        // subclasses prepare their views here.
        View view =  inflater.inflate(getLayoutResouceId(),null);
        initView(view);
        return view;
    }

    protected abstract int getLayoutResouceId();


    protected abstract void initView(View view);

    public void showCircleDialog(){
        if(progressCircleDialog == null){
            progressCircleDialog = new ProgressCircleDialog(getActivity());
        }
        progressCircleDialog.show();
    }

    public void dismissCircleDialog(){

        if(progressCircleDialog!=null){
            progressCircleDialog.dimiss();
        }
    }

    public void dismisAllScreenPic(){
        if(picCompleteDialog != null){
            picCompleteDialog.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissCircleDialog();
        dismisAllScreenPic();
    }



    public void popAllScreenPic(Bitmap bitmap){
        // A new dialog replaces any held reference, and this fragment receives its close callback.
        picCompleteDialog = new PicCompleteDialog(getActivity(),this);
        picCompleteDialog.show(bitmap);
    }


    @Override
    public void onClose() {
        picCompleteDialog = null;
    }
}
