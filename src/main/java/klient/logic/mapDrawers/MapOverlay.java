/*
 * Declares an empty class that has no fields, methods or behaviour.
 */
package klient.logic.mapDrawers;

public class MapOverlay {
}
