/*
 * Declares an unchecked exception type that adds nothing to IllegalStateException.
 */
package app.ads;

public final class ConfigStateException extends IllegalStateException {
}
