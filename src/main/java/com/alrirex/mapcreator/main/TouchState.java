/*
 * Two-value mode flag; DEFAULT applies whenever no tapped point is waiting.
 */
package com.alrirex.mapcreator.main;

/**
 * Touch mode of the mapping screen: POINT_SELECTED while a tapped point waits to be added to the
 * path being recorded.
 */
public enum TouchState {
    DEFAULT, POINT_SELECTED
}
