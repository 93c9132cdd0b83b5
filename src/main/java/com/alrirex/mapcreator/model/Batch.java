/*
 * Holds a timestamp together with an untyped list of items as one group.
 */
package com.alrirex.mapcreator.model;

import java.util.List;

public class Batch {
    public long timestamp;
    public List items;
}
