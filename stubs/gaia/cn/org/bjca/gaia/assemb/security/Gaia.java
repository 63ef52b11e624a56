// Stand-in for BJCA's Gaia crypto library ("BJCAJE" provider); the work is handed on to BouncyCastle
// (org.bouncycastle:bcprov-jdk18on) and the JDK.
package cn.org.bjca.gaia.assemb.security;

import cn.org.bjca.gaia.assemb.base.GaiaProvider;
import cn.org.bjca.gaia.assemb.exception.PkiException;

/** Hands out the one provider there is, "BJCAJE", once it has been initialised. */
public class Gaia {
    private static final String PROVIDER_NAME = "BJCAJE";
    private static Gaia instance;
    private GaiaProvider provider;

    private Gaia() {
    }

    public static synchronized Gaia getInstance() {
        if (instance == null) {
            instance = new Gaia();
        }
        return instance;
    }

    public synchronized void initProvider(String name) throws PkiException {
        if (!PROVIDER_NAME.equals(name)) {
            throw new PkiException("unknown provider: " + name);
        }
        if (provider == null) {
            provider = new GaiaProvider();
        }
    }

    public synchronized GaiaProvider openProvider(String name) throws PkiException {
        if (!PROVIDER_NAME.equals(name) || provider == null) {
            throw new PkiException("provider not initialised: " + name);
        }
        return provider;
    }
}
