// Stand-in for the background downloader's JobService that runs user-initiated download jobs.
package com.eko;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class UIDTDownloadJobService extends JobService {
  @Override
  public boolean onStartJob(JobParameters params) {
    return true;
  }

  @Override
  public boolean onStopJob(JobParameters params) {
    return false;
  }

  // The library refreshes its own bookkeeping here once a job has left the active list; the
  // stand-in keeps none.
  public void a() {}
}
