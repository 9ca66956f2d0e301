/*
 * Stand-in for PermissionsDispatcher 2.x's @RuntimePermissions (not served here): marks a class
 * whose permission-guarded methods have a generated *PermissionsDispatcher. No annotation
 * processor runs; the dispatchers are in the source tree.
 */
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface RuntimePermissions {
}
