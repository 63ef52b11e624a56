/*
 * Reactivation answer with only the base error code and message.
 */
package cn.org.bjca.amiibo.protocols;

public class ReActiveResponse extends MsspResponseBase {
}
