/*
 * Stand-in for PermissionsDispatcher 2.x's @NeedsPermission (not served here): marks the method
 * that runs once the given permissions are granted. No annotation processor runs; the dispatchers
 * are in the source tree.
 */
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface NeedsPermission {
    String[] value();
}
