/*
 * A popup that lists UserItem entries with one radio button per row and tracks which row is
 * selected. setData stores the array and the selection. On its first call it creates the list
 * adapter and attaches it; later calls only refresh it, so setData must run before the list can
 * show anything. Row taps and radio checks both move mCurIndex and redraw, which leaves only the
 * selected row's radio checked. The OK and cancel buttons forward to the listener that XmlPopup
 * supplies, and the caller then reads the choice through the two getters.
 */
package com.example.remotecontrollib.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.remotecontrollib.R;
import com.brivatia.sunlogin.plugin.remotedesktop.UserItem;

public class ConversationPopup extends XmlPopup{

	/**
	 * Has no initializer because onInitView assigns it while the superclass constructor is still
	 * running; an initializer here would reset it to null afterwards.
	 */
	private ListView mListView;
	private ListAdapter mListAdapter;
	private UserItem[] mDataItems;
	private int mCurIndex;
	
	public ConversationPopup(Context context) {
		super(context, R.layout.remote_conversation);
	}
	
	@Override
	protected void onInitView(View view, View.OnClickListener l) {
		super.onInitView(view, l);
		mListView = (ListView) view.findViewById(R.id.remote_conversation_listview);
		view.findViewById(R.id.btn_ok).setOnClickListener(l);
		view.findViewById(R.id.btn_cancel).setOnClickListener(l);
	}

	
	/**
	 * Holds the selection state that the adapter and the getters read. The adapter and its
	 * item-click listener are attached once; later calls just notify the list.
	 */
	private void update(UserItem[] data, int checkIdx){
		mDataItems = data;
		mCurIndex = checkIdx;
		if(mListAdapter == null){
			mListAdapter = new ListAdapter();
			mListView.setAdapter(mListAdapter);
			mListView.setOnItemClickListener(mListAdapter);
		}else{
			mListAdapter.notifyDataSetChanged();
		}
	}

	public void setData(UserItem[] data, int checkIdx){
		update(data, checkIdx);
	}
	
	
	/**
	 * Picks the first entry whose user id matches and falls back to index 0 when none does: for
	 * ids {5, 7, 9}, userid 7 selects 1 and userid 3 selects 0.
	 */
	public void setData(int userid, UserItem[] data){
		int idx = 0;
		for(int i = 0; i < data.length; i++){
			UserItem ui = data[i];
			if(userid == ui.getUserid()){
				idx = i;
				break;
			}
		}
		update(data, idx);
	}
	
	public int getCurCheckedIndex(){
		return mCurIndex;
	}
	
	public int getCurCheckedUserId(){
		// Returns 0 before any data has been set; otherwise it returns the id of the selected
		// entry.
		return mDataItems == null ? 0 : mDataItems[mCurIndex].getUserid();
	}
	
	private class ListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{

		@Override
		public int getCount() {
			return mDataItems.length;
		}

		@Override
		public Object getItem(int position) {
			return mDataItems[position];
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the item id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.remote_desktop_conversation_item, parent, false);
			}
			
			UserItem item = (UserItem) getItem(position);
			// The title is one of two fixed labels, the first when the user type is 1, followed by
			// the numeric user id.
			String title = (1 == item.getUsertype() ? "控制台" : "终端") + item.getUserid();
			TextView titleTv = (TextView) convertView.findViewById(R.id.title1);
			titleTv.setText(title);
			
			// The listener is replaced before setChecked, so a recycled row never keeps a listener
			// bound to its old position. When setChecked fires the new listener, mCurIndex already
			// equals position and nothing changes.
			RadioButton radioButton = (RadioButton) convertView.findViewById(R.id.radio1);
			radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Unchecking is ignored; a row is unchecked only by the redraw after another
					// row becomes current. The index check stops that redraw from triggering
					// another one.
					if(isChecked){
						if(mCurIndex != position){
							mCurIndex = position;
							notifyDataSetChanged();
						}
					}
				}
			});
			radioButton.setChecked(mCurIndex == position);
			
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Same update as the radio listener, so tapping anywhere on the row selects it.
			if(mCurIndex != position){
				mCurIndex = position;
				notifyDataSetChanged();
			}
		}
		
	}
}
