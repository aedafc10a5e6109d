// Stand-in for datatransport's JobInfoSchedulerService (datatransport is not a dependency).
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobService;

public abstract class JobInfoSchedulerService extends JobService {
}
