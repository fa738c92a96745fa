package unnamed;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiActivity;

/** Starts the given intent for a result from the owning activity. */
public final class ActivityStarter extends RedirectAction {

  public final Intent intent;

  public final GoogleApiActivity activity;

  public ActivityStarter(Intent intent, GoogleApiActivity owner) {
    this.intent = intent;
    this.activity = owner;
  }

  @Override
  public final void start() {
    Intent intent = this.intent;
    // A null intent starts nothing.
    if (intent != null) {
      // The result comes back to the activity's onActivityResult with request code 2.
      this.activity.startActivityForResult(intent, 2);
    }
  }
}
