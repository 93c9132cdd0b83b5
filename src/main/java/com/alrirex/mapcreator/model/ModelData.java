/*
 * Only a public byte array, null until something assigns it.
 */
package com.alrirex.mapcreator.model;

/**
 * Content of a downloaded model file, filled by RestClient.loadModel.
 */
public class ModelData {
    public byte[] content;
}
