/*
 * Empty Serializable class with no fields or behaviour.
 */
package app.compass;

import java.io.Serializable;

public final class CompassSerializable implements Serializable {
}
