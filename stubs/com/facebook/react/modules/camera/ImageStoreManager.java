// Stand-in for React Native's ImageStoreManager: turns a stored image's key (a file path or file://
// URI) into base64 data.
package com.facebook.react.modules.camera;

import android.util.Base64;
import com.facebook.react.bridge.Callback;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class ImageStoreManager {
  // Answers the image's base64 data through success, or the reason it could not be read through error.
  public static void a(ImageStoreManager manager, String key, Callback success, Callback error) {
    try {
      byte[] data = Files.readAllBytes(new File(key.startsWith("file://") ? key.substring(7) : key).toPath());
      success.invoke(Base64.encodeToString(data, Base64.NO_WRAP));
    } catch (IOException | RuntimeException e) {
      error.invoke("Could not read image " + key + ": " + e.getMessage());
    }
  }
}
