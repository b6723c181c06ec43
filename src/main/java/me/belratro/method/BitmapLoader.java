/*
 * Fetches one image over HTTP through the inherited openConnection and decodes it into a Bitmap.
 * call and loadBitmap give the same result, so the image can be loaded through the BaseRequest
 * machinery or by calling loadBitmap directly.
 */
package me.belratro.method;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import me.belratro.request.BaseRequest;

/**
 * Loads an image from its address. The bitmap is the result, null when the data is no image.
 */
public class BitmapLoader extends BaseRequest {

  private String url;

  public BitmapLoader(String url) {
    this.url = url;
  }

  @Override
  public Object call() throws IOException, KeyManagementException, KeyStoreException,
      NoSuchAlgorithmException, CertificateException {
    return loadBitmap();
  }

  public Bitmap loadBitmap() throws IOException, KeyManagementException, KeyStoreException,
      NoSuchAlgorithmException, CertificateException {
    // openConnection comes from BaseRequest, and call passes its declared IO and security
    // exceptions on unchanged.
    HttpURLConnection connection = openConnection(url);
    InputStream is = connection.getInputStream();
    Bitmap bitmap = BitmapFactory.decodeStream(is);
    is.close();
    connection.disconnect();
    return bitmap;
  }

}
