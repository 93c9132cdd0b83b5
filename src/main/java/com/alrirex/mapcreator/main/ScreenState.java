/*
 * The two screen states the positioning layout switches between.
 */
package com.alrirex.mapcreator.main;

public enum ScreenState {
    DEFAULT, POSITIONING
}
