// Stand-in for BJCA's CTID identity SDK (identifycore; not served by any registry): it hands the person's name and ID number on as the identity data, with no camera or card reader.
package cn.org.bjca.identifycore.enums;

public enum CtidActionType {
    AUTH_ACTION
}
