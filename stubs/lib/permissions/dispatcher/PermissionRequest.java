/*
 * Stand-in for PermissionsDispatcher 2.x's PermissionRequest (not served here): a pending request
 * that a rationale can go on with or drop.
 */
package permissions.dispatcher;

public interface PermissionRequest {
    void proceed();

    void cancel();
}
