/*
 * Reads installed packages from PackageManager and turns them into ModelApk entries, and starts
 * system intents to open, share or uninstall an app. The two list builders split packages on the
 * FLAG_SYSTEM bit, so between them each installed package lands in exactly one list. Bookmarks are
 * resolved one package name at a time through getApkWithPackage. The nested AsyncTasks run the
 * list builders off the main thread and hand the result to an InterfaceListApk on the UI thread.
 */
package limitless.advancedapplauncher.Other;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import limitless.advancedapplauncher.Interface.InterfaceListApk;
import limitless.advancedapplauncher.Model.ModelApk;

public class Apk {

    /**
     * Returns only non-system packages, in the order PackageManager lists them. When apkDetails is
     * false the name and icon stay unset, which skips the two slowest calls per package.
     */
    public static List<ModelApk> getAllApk(Context mContext, boolean apkDetails) {

        List<ModelApk> list = new ArrayList<>();
        PackageManager packageManager = mContext.getPackageManager();
        // Flag 0 asks for basic PackageInfo only, which is enough for version and source
        // directory.
        List<PackageInfo> packs = packageManager.getInstalledPackages(0);

        for (int i = 0; i < packs.size(); i++) {

            ApplicationInfo applicationInfo = packs.get(i).applicationInfo;

            if (isSystemPackage(applicationInfo)) {
                // system packages are skipped
            } else {
                ModelApk modelApk = new ModelApk();

                // loadLabel and loadIcon read resources from each package, so for hundreds of apps
                // this is the costly part of the loop.
                if (apkDetails) {
                    modelApk.setName(applicationInfo.loadLabel(packageManager).toString());
                    modelApk.setDrawable(applicationInfo.loadIcon(packageManager));
                }

                modelApk.setPackageName(applicationInfo.packageName);
                modelApk.setDir(applicationInfo.sourceDir);
                modelApk.setvCode(String.valueOf(packs.get(i).versionCode));
                // String.valueOf on a null versionName gives the text "null", not null, so callers
                // always get a string here.
                modelApk.setvName(String.valueOf(packs.get(i).versionName));
                modelApk.setSelected(false);

                list.add(modelApk);
            }
        }
        return list;
    }

    /**
     * Mirrors getAllApk with the filter inverted: only packages with FLAG_SYSTEM set are kept.
     */
    public static List<ModelApk> getSystemApk(Context context, boolean apkDetails) {

        List<ModelApk> list = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packs = packageManager.getInstalledPackages(0);

        for (int i = 0; i < packs.size(); i++) {

            ApplicationInfo applicationInfo = packs.get(i).applicationInfo;

            if (isSystemPackage(applicationInfo)) {
                ModelApk modelApk = new ModelApk();

                if (apkDetails) {
                    modelApk.setName(applicationInfo.loadLabel(packageManager).toString());
                    modelApk.setDrawable(applicationInfo.loadIcon(packageManager));
                }

                modelApk.setPackageName(applicationInfo.packageName);
                modelApk.setvCode(String.valueOf(packs.get(i).versionCode));
                modelApk.setvName(String.valueOf(packs.get(i).versionName));
                modelApk.setDir(applicationInfo.sourceDir);
                modelApk.setSelected(false);

                list.add(modelApk);

            }
        }

        return list;
    }

    /**
     * Builds models in bookmark order without loading names or icons. A bookmarked package that is
     * no longer installed still yields an entry, with only its package name.
     */
    public static List<ModelApk> getBookmarkApk(Context context) {

        String[] packageNames = Tools.parseBookmark(context);

        List<ModelApk> list = new ArrayList<>();

        for (String s : packageNames) {
            list.add(getApkWithPackage(context, s));
        }

        return list;
    }

    /**
     * On NameNotFoundException only the package name is set, so a bookmark of an uninstalled app
     * can still be removed, and the model is returned rather than null.
     */
    public static ModelApk getApkWithPackage(Context context, String packageName) {

        ModelApk modelApk = new ModelApk();
        modelApk.setPackageName(packageName);

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;

            modelApk.setDir(applicationInfo.sourceDir);
            // Unlike the list builders, versionName is stored as is and can be null.
            modelApk.setvName(packageInfo.versionName);
            modelApk.setvCode(String.valueOf(packageInfo.versionCode));

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return modelApk;

    }


    /**
     * Opens the system uninstall prompt for the package; removal happens only if the user confirms
     * there.
     */
    public static void uninstallApk(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        context.startActivity(intent);
    }

    /**
     * The path is expected to be a sourceDir as stored by the list builders or getApkWithPackage.
     */
    public static void shareApk(Context context, String path) {
        // No path when the package was not found, for example after an uninstall.
        if (path == null) {
            Toast.makeText(context, "Cant share", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("application/vnd.android.package-archive");
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
        context.startActivity(shareIntent);
    }

    public static void openApk(Context context, String packageName) {

        // Null when the package has no launcher activity or is no longer installed.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);

        if (launchIntent == null) {
            Toast.makeText(context, "Cant open", Toast.LENGTH_SHORT).show();
        } else {
            context.startActivity(launchIntent);
        }
    }

    /**
     * Tests the FLAG_SYSTEM bit; updated system apps still carry it, so they count as system here.
     */
    public static boolean isSystemPackage(ApplicationInfo applicationInfo) {
        return ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }

    /**
     * Run with execute(context); the list is built in doInBackground and delivered through
     * listener.apk on the UI thread.
     */
    public static class GetAllApk extends AsyncTask<Context, Void, List<ModelApk>> {

        private InterfaceListApk listener;

        public GetAllApk(InterfaceListApk interfaceListApk) {
            listener = interfaceListApk;
        }

        @Override
        protected List<ModelApk> doInBackground(Context... params) {
            // Only the first Context is used, so at least one must be passed to execute.
            return getAllApk(params[0], true);
        }

        @Override
        protected void onPostExecute(List<ModelApk> modelApks) {
            super.onPostExecute(modelApks);

            listener.apk(modelApks);
        }
    }

    /**
     * Same flow as GetAllApk, but builds the system package list.
     */
    public static class GetSystemApk extends AsyncTask<Context, Void, List<ModelApk>> {

        private InterfaceListApk listener;

        public GetSystemApk(InterfaceListApk interfaceListApk) {
            listener = interfaceListApk;
        }

        @Override
        protected List<ModelApk> doInBackground(Context... params) {
            return getSystemApk(params[0], true);
        }

        @Override
        protected void onPostExecute(List<ModelApk> modelApks) {
            super.onPostExecute(modelApks);

            listener.apk(modelApks);
        }
    }

}
