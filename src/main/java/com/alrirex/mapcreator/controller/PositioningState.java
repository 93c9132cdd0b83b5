package com.alrirex.mapcreator.controller;

public enum PositioningState{ // State of the positioning session
  CALIBRATING, BGCALIBRATING, POSITIONING, RECORDING_PATH
}
