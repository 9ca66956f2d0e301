/*
 * Stand-in for PermissionsDispatcher 2.x's GrantableRequest (not served here): a request whose
 * guarded call, with its arguments, runs once the permissions are granted.
 */
package permissions.dispatcher;

public interface GrantableRequest extends PermissionRequest {
    void grant();
}
