/*
 * Receives the sender and the clicked child view forwarded by XmlView.
 */
package com.example.remotecontrollib.xmlview;

import android.view.View;

public interface OnSubViewClickListener {
	void onSubViewClick(Object sender, View view);
}
