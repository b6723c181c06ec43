package me.belratro.method;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenVkClickListener implements DialogInterface.OnClickListener {

  final ActivityRequest owner;

  OpenVkClickListener(ActivityRequest activityRequest) {
    this.owner = activityRequest;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    Uri uri = Uri.parse("https://vk.com/");
    Intent i2 = new Intent(Intent.ACTION_VIEW, uri);
    owner.activity.startActivity(i2);
  }
}
