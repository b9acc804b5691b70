/*
 * Receives the sender and the root view just before an XmlView is shown.
 */
package com.example.remotecontrollib.xmlview;

import android.view.View;

public interface OnPrepareViewDelegate {
	public void onPrepareView(Object sender, View view);
}
