/*
 * Stand-in for the update library's ICheckAgent (ezy.boost.update, a fork of czy1121's update
 * library), which no registry serves: what a check for a new version reports to.
 */
package ezy.boost.update;

public interface ICheckAgent {
    /** The check's result, an UpdateInfo in JSON form. */
    void setInfo(String info);
}
