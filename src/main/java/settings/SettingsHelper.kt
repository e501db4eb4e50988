/*
 * Settings access; nothing calls it yet.
 */
package settings

class SettingsHelper
