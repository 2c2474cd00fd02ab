/*
 * Callback that reports the id of a wallpaper picked by the user.
 */
package limitless.advancedapplauncher.Interface;

public interface InterfaceSelectWallpaper {
    void select(int wallpaperId);
}
