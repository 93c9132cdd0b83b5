/*
 * Handles the result of one configuration upload started by SdkContext.syncConfiguration. Every
 * outcome first clears the owner's pending request, so a later sync can start. It then either
 * clears the stored sync version, schedules another sync after retryDelay, or only logs.
 */
package com.alrirex.internal;

import java.io.IOException;

import com.alrirex.core.AlriRexException;
import com.alrirex.core.ResultCallback;
import com.alrirex.internal.scan.Logger;

class ConfigUploadCallback implements ResultCallback<Integer> {
  final SdkContext owner;
  final int version, retryDelay;

  ConfigUploadCallback(SdkContext owner, int version, int retryDelay) {
    this.owner = owner;
    this.version = version;
    this.retryDelay = retryDelay;
  }

  @Override
  public void onSuccess(Integer code) {
    owner.pendingRequest = null;
    // Status 204 counts as success. The version check under RuntimeStore.LOCK tells whether
    // saveConfigValue bumped the version while the request was in flight; for example, sending
    // version 3 while version 4 is stored means the newer config still needs uploading.
    if (code == 204) {
      Logger.debug(SdkContext.LOG_TAG, "upload configuration completed, checking if done");
      synchronized (RuntimeStore.LOCK) {
        if (owner.runtimeStore.getServerSyncVersion() == version) {
          owner.runtimeStore.clearServerSyncVersion();
        } else {
          Logger.debug(SdkContext.LOG_TAG, "configuration changed while sending, rescheduling");
          owner.scheduleConfigSync(retryDelay);
        }
      }
      Logger.debug(SdkContext.LOG_TAG, "all changes uploaded to server");
    } else if (code == 408) {
      // request timeout
      Logger.debug(SdkContext.LOG_TAG, "request timeout, rescheduling");
      owner.scheduleConfigSync(retryDelay);
    } else {
      // Other status codes are not retried here, so the stored version stays set until another
      // sync is scheduled.
      Logger.error(SdkContext.LOG_TAG, "config upload failed, code: %d", code);
    }
  }

  @Override
  public void onIoError(IOException ioException) {
    owner.pendingRequest = null;
    Logger.warnThrowable(SdkContext.LOG_TAG, ioException, "I/O error while sending params, retry");
    owner.scheduleConfigSync(retryDelay);
  }

  @Override
  public void onError(AlriRexException error) {
    owner.pendingRequest = null;
    Logger.errorThrowable(SdkContext.LOG_TAG, error, "not expecting to be called");
  }
}
