/*
 * Callback that receives a finished list of app models.
 */
package limitless.advancedapplauncher.Interface;

import java.util.List;

import limitless.advancedapplauncher.Model.ModelApk;

public interface InterfaceListApk {
    void apk(List<ModelApk> apk);
}
