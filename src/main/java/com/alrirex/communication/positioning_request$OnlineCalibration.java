package com.alrirex.communication;

/**
 * Online calibration of a track node. No caller reads or sets its contents (EmptyMessage).
 */
public final class positioning_request$OnlineCalibration extends EmptyMessage {
}
