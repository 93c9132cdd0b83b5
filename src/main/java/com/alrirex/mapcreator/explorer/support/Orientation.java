/*
 * Only VERTICAL exists, and SpacingItemDecoration adds gaps only for it.
 */
package com.alrirex.mapcreator.explorer.support;

/**
 * Direction in which a list lays out its items.
 */
public enum Orientation {
    VERTICAL
}
