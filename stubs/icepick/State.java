/*
 * Stand-in for the Icepick 3.x library (icepick.State), written from this app's callers.
 */
package icepick;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that {@link Icepick} saves to and restores from the instance-state Bundle, through
 * the class's generated {@code <Class>$$Icepick} injector.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface State {
}
