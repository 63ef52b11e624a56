/*
 * Key state query that carries only the access token inherited from RequestBase.
 */
package cn.org.bjca.amiibo.protocols;

public class GetKeyStateRequest extends RequestBase {
}
