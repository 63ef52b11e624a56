/*
 * Stand-in for the update library's UpdateInfo (ezy.boost.update, a fork of czy1121's update
 * library that adds isClickCheckUpdate), which no registry serves: a found version, written to
 * JSON for ICheckAgent.setInfo.
 */
package ezy.boost.update;

public class UpdateInfo {
    public boolean hasUpdate;
    public boolean isForce;
    public boolean isIgnorable;
    /** Whether the user asked for this check, rather than the check at start-up. */
    public boolean isClickCheckUpdate;
    public int versionCode;
    public String versionName;
    public String updateContent;
    public String url;
    public String md5;
    public long size;
}
