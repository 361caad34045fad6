/*
 * Gson model for an app update notice: flags for whether an update applies, whether it can be
 * dismissed and whether to check installers, plus a version code, a title and two message texts, a
 * URL, a package name and a list of installer strings.
 */
package feed.reader.app.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class AppUpdate {

    @SerializedName("is_update")
    public boolean isUpdate;
    @SerializedName("is_cancelable")
    public boolean isCancelable;
    @SerializedName("is_check_installer")
    public boolean isCheckInstaller;
    @SerializedName("version_code")
    public int versionCode;
    @SerializedName("title")
    public String title;
    @SerializedName("message")
    public String message;
    @SerializedName("message_required")
    public String message_required;
    @SerializedName("url")
    public String url;
    @SerializedName("package_name")
    public String packageName;
    @SerializedName("installers")
    public ArrayList<String> installers;

    /**
     * Gson leaves primitive fields at their Java defaults when a key is missing, so each boolean
     * here reads false and versionCode reads 0.
     */
    @SerializedName("is_install")
    public boolean isInstall;

}
