/*
 * Stand-in for the Icepick 3.x library (icepick.Bundler), written from this app's callers.
 */
package icepick;

/**
 * A custom writer of one field type. The generated injectors keep a map of them; this app
 * registers none, so the type carries no members.
 */
public interface Bundler<T> {
}
