/*
 * Selects which permission group getPermissions returns.
 */
package app.live.models

enum class PermissionType {
    STUDIO,
    BLUETOOTH,
}
