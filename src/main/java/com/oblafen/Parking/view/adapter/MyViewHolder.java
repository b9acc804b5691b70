/*
 * Holds the views of one filed-vehicle row and turns taps on its edit and delete icons into
 * listener calls that carry the row's adapter position. The holder registers itself as the click
 * listener for those two icons only, and onClick tells them apart by reference.
 */
package com.oblafen.Parking.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblafen.Parking.R;

public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    public ImageView filedVehiclePic;
    public TextView filedVehicleCPH;
    public TextView filedVehicleTime;
    public ImageView filedVehicleEdit;
    public ImageView filedVehicleDelete;
    public MyItemClickListener mListener;

    /**
     * The listener given here receives every edit and delete tap from this row, together with the
     * row position at the time of the tap.
     */
    public MyViewHolder(View itemView,MyItemClickListener listener) {
        super(itemView);
        filedVehiclePic = (ImageView) itemView.findViewById(R.id.filedVehiclePic);
        filedVehicleCPH = (TextView) itemView.findViewById(R.id.filedVehicleCPH);
        filedVehicleTime = (TextView) itemView.findViewById(R.id.filedVehicleTime);
        this.mListener = listener;
        filedVehicleEdit = (ImageView) itemView.findViewById(R.id.filedVehicleEdit);
        filedVehicleDelete = (ImageView) itemView.findViewById(R.id.filedVehicleDelete);
        filedVehicleEdit.setOnClickListener(this);
        filedVehicleDelete.setOnClickListener(this);
    }

    public interface MyItemClickListener {
        void  onDeleteItemClick(View v, int pos);
        void  onEditItemClick(View v, int pos);
    }

    @Override
    public void onClick(View v) {
        // Comparing view references works because these two icons are the only views that have
        // this holder as their click listener. Reading the position at tap time means it reflects
        // the row's current place in the list.
        if(v==filedVehicleDelete) {
            mListener.onDeleteItemClick(v, getPosition());
        }else if(v==filedVehicleEdit){
            mListener.onEditItemClick(v, getPosition());
        }
    }
}
