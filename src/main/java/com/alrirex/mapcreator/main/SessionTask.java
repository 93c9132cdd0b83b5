package com.alrirex.mapcreator.main;

/**
 * Placeholder type of PositioningActivity.sessionTask, which nothing starts.
 */
class SessionTask {
}
