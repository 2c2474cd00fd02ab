/*
 * Holds one installed app as data: its label, icon, package name, APK path, version name and code
 * as text, and a selection flag. Every field is read and set through plain accessors with no
 * checks, so each one stays null or false until its setter runs.
 */
package limitless.advancedapplauncher.Model;

import android.graphics.drawable.Drawable;

/**
 * One installed app as the lists and dialogs show it.
 */
public class ModelApk {

    private String name;
    private Drawable drawable;
    private String packageName;
    /**
     * Path of the APK file. RulesTest expects it to be null for a package that is not installed.
     */
    private String dir;
    private String vCode;
    private String vName;
    /**
     * Set through setSelected. Nothing in this class reads it except isSelected.
     */
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getvCode() {
        return vCode;
    }

    public void setvCode(String vCode) {
        this.vCode = vCode;
    }

    public String getvName() {
        return vName;
    }

    public void setvName(String vName) {
        this.vName = vName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
