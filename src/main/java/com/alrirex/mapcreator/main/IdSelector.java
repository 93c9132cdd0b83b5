/*
 * Plain holder for one selected id; it stays null until code in this package sets the field.
 */
package com.alrirex.mapcreator.main;

/**
 * Holds the id chosen in a selector; read by controller download runnables nothing starts.
 */
public class IdSelector {
    String selectedId;

    public String getSelectedId() {
        return selectedId;
    }
}
