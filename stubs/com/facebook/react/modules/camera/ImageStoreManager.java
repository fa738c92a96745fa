// Stand-in for React Native's ImageStoreManager: turns a stored image's key into base64 data.
package com.facebook.react.modules.camera;

import com.facebook.react.bridge.Callback;

public class ImageStoreManager {
  // Answers the key through success; this stand-in has no image store, so every key is missing.
  public static void a(ImageStoreManager manager, String key, Callback success, Callback error) {
    error.invoke("Could not find image " + key);
  }
}
