/*
 * Contract for components with an SdkContext-driven lifetime: init, destroy, and reporting
 * statistics into a Bundle.
 */
package com.alrirex.internal;

import android.os.Bundle;

public interface Lifecycle {

    public void init(SdkContext context);

    public void destroy();

    public void logStatistics(Bundle statistics);
}
