// Stand-in for the BJCA AnySign signing SDK (not served by any registry): a small working version of the members the app's AnySign files call.
package cn.org.bjca.anysign.android.api.core;

/** A signature or comment slot of a signing job, by its id (Cid). */
public class Signature {
    public int Cid;
}
