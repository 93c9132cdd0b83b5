/*
 * Enumerates the actions a user can pick from the mapping screen's menu.
 */
package com.alrirex.mapcreator.main;

/**
 * Items of the mapping screen's overflow menu.
 */
public enum MenuAction {
    CLEAR_MAP, POSITIONING, CALIBRATION, GENERATE_MAP, ABOUT
}
