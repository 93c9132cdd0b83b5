/*
 * Lists five job states as a plain enum with no attached data.
 */
package com.alrirex.mapcreator.model;

public enum JobState {
    IN_PROGRESS,
    FAILED,
    READY,
    DISCARDING,
    WAITING_FOR_ANDROID_INTERNAL_CALIBRATION
}
