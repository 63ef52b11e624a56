// Stand-in for BJCA's Gaia crypto library ("BJCAJE" provider); the work is handed on to BouncyCastle
// (org.bouncycastle:bcprov-jdk18on) and the JDK.
package cn.org.bjca.gaia.assemb.exception;

public class PkiException extends Exception {
    public PkiException(String message) {
        super(message);
    }

    public PkiException(String message, Throwable cause) {
        super(message, cause);
    }
}
