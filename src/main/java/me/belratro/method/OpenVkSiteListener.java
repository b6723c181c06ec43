/*
 * Dialog button handler that dismisses its dialog and asks the system, through the owning task's
 * activity, to open the site's home page with a VIEW intent.
 */
package me.belratro.method;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenVkSiteListener implements DialogInterface.OnClickListener {

	final BaseAuthTask owner;
	
	OpenVkSiteListener(BaseAuthTask owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Uri vkUri = Uri.parse("https://vk.com/");
		Intent vkIntent = new Intent(Intent.ACTION_VIEW, vkUri);
		(owner.activity).startActivity(vkIntent);
	}
}
