/*
 * Sends JSON requests over HttpURLConnection to server addresses read through ConfigReader, and
 * turns failures into CryptoException. The post helpers serialize the request with JsonUtils
 * unless it is already a String, then send it through post and sendRequest; the parse variants
 * turn the reply into the requested class. A per-thread counter, shared by postAndParse,
 * postForString and postAndParseSoftCert, limits how many times a socket timeout is retried by
 * recursion. The static useSelfSignCert flag, set only by checkServerReachable, together with the
 * certificates from setTrustedCerts, decides whether a connection gets a custom TLS trust manager,
 * so both calls must come before requests that rely on it.
 */
package cn.org.bjca.amiibo.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.X509TrustManager;

public class HttpHelper {

    /**
     * Read by httpGet and sendRequest. Because the flag is static, one call to
     * checkServerReachable changes later connections on every thread.
     */
    private static boolean useSelfSignCert;

    // Per-thread count of attempts, used to stop retrying after repeated socket timeouts
    private static ThreadLocal<Integer> retryCounter = new ThreadLocal();

    /**
     * Passed to a new SelfSignTrustManager on each applyTrustManager call, and null until
     * setTrustedCerts runs.
     */
    private static String[] trustedCerts;

    /**
     * Posts requestObj to the configured server URL plus apiPath and parses the reply into clazz.
     * Paths containing WechatAppletServer or AuthSignService use the QR_CODE_SERV_URL setting, and
     * all others use SERV_URL. IOException and GeneralSecurityException each get their own
     * message. Anything else, including a non-200 status or a reply that fails to parse, gets the
     * catch-all message.
     */
    public static <T> T postAndParse(Context c, String apiPath, Object requestObj, Class<T> clazz) throws CryptoException {

        String servUrl = ConfigReader.getValue(c, apiPath.contains("WechatAppletServer") || apiPath.contains("AuthSignService") ? "QR_CODE_SERV_URL" : "SERV_URL");

        if (retryCounter.get() == null)
            retryCounter.set(0);
        // Each entry on this thread adds 1. Entries one to three store 1, 2 and 3, and the fourth
        // finds 3 and fails, so at most three posts are sent.
        if (retryCounter.get() > 2) {
            retryCounter.remove();
            throw new CryptoException("网络不可用");
        }
        retryCounter.set(retryCounter.get() + 1);
        String param = "";
        if (requestObj instanceof String) {
            param = (String) requestObj;
        } else {
            try {
                param = JsonUtils.toJson2(requestObj);
            } catch (Exception e) {
                throw new CryptoException("计算错误");
            }
        }
        String serverResponse;
        try {
            serverResponse = post(servUrl + apiPath, param);
        } catch (Exception e) {
            if (e instanceof SocketTimeoutException) {
                // The recursive retry shares this thread's counter.
                T t = postAndParse(c, apiPath, requestObj, clazz);
                retryCounter.remove();
                return t;
            }
            if (e instanceof IOException) {
                retryCounter.remove();
                throw new CryptoException("网络不可用");
            }
            if (e instanceof GeneralSecurityException) {
                retryCounter.remove();
                throw new CryptoException("本地文件被破坏,请重新安装应用");
            }
            retryCounter.remove();
            throw new CryptoException("服务端返回错误");
        }
        T result = JsonUtils.fromJson2(serverResponse, clazz);
        if (result == null)
            throw new CryptoException("服务端返回错误");
        retryCounter.remove();
        return result;
    }

    /**
     * Uses the same counter and error mapping as postAndParse, but always reads SERV_URL and
     * returns the reply text without parsing it.
     */
    public static String postForString(Context c, String apiPath, Object requestObj) throws CryptoException {
        String servUrl = ConfigReader.getValue(c, "SERV_URL");

        if (retryCounter.get() == null)
            retryCounter.set(0);
        if (retryCounter.get() > 2) {
            retryCounter.remove();
            throw new CryptoException("网络不可用");
        }
        retryCounter.set(retryCounter.get() + 1);
        String param = "";
        if (requestObj instanceof String) {
            param = (String) requestObj;
        } else {
            try {
                param = JsonUtils.toJson2(requestObj);
            } catch (Exception e) {
                throw new CryptoException("计算错误");
            }
        }
        String serverResponse = "";
        try {
            serverResponse = post(servUrl + apiPath, param);
        } catch (Exception e) {
            if (e instanceof SocketTimeoutException) {
                // The retry's reply replaces serverResponse and falls through to the final remove;
                // if the retry fails, its CryptoException propagates.
                serverResponse = postForString(c, apiPath, requestObj);
            } else if (e instanceof IOException) {
                retryCounter.remove();
                throw new CryptoException("网络不可用");
            } else if (e instanceof GeneralSecurityException) {
                retryCounter.remove();
                throw new CryptoException("本地文件被破坏,请重新安装应用");
            } else {
                retryCounter.remove();
                throw new CryptoException("服务端返回错误");
            }
        }

        retryCounter.remove();
        return serverResponse;
    }

    /**
     * Returns the body with its lines joined and no separators between them. Any failure,
     * including an error status that makes getInputStream throw, becomes a CryptoException
     * carrying the cause's message.
     */
    public static String httpGet(String url) throws CryptoException {
        try {
            HttpURLConnection conn = (HttpURLConnection) openConnection2(new URL(url));
            if (useSelfSignCert) {
                applyTrustManager(conn);
            }
            conn.setRequestMethod("GET");
            conn.setDoOutput(false);

            String userAgent = "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)";
            conn.addRequestProperty("User-Agent", userAgent);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.connect();
            InputStream is = conn.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            StringBuffer bs = new StringBuffer();
            String l = null;
            while ((l = br.readLine()) != null) {
                bs.append(l);
            }
            is.close();
            br.close();
            conn.disconnect();
            return bs.toString();
        } catch (Exception e) {
            throw new CryptoException("网络异常: " + e.getMessage());
        }

    }

    private static String post(String url, String content) throws Exception {
        String responseFromServer = sendRequest(url, content, "POST");
        return responseFromServer;
    }

    @SuppressWarnings("deprecation")
    private static String sendRequest(String url, String parameter, String method) throws Exception {
        HttpURLConnection conn = openConnection2(new URL(url));
        if (useSelfSignCert) {
            applyTrustManager(conn);
        }
        conn.setRequestMethod(method);
        conn.addRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
        conn.setRequestProperty("Content-Type", "application/json");
        conn.connect();
        if (method.equals("POST")) {
            DataOutputStream dos;
            try {
                OutputStream os = conn.getOutputStream();
                dos = new DataOutputStream(os);
            } catch (Exception e) {
                conn.disconnect();
                // The wrap makes this a plain Exception, so a failure to open the output stream is
                // also reported with the catch-all message rather than the network one.
                throw new Exception(e);
            }
            dos.write(parameter.getBytes("UTF-8"));
            dos.flush();
            dos.close();
        }
        int resultCode = conn.getResponseCode();
        if (HttpURLConnection.HTTP_OK != resultCode) {
            conn.disconnect();
            throw new Exception("HTTP ERROR :" + resultCode);
        }
        String info = "";
        InputStream is = conn.getInputStream();
        BufferedReader in = new BufferedReader(new InputStreamReader(is));
        StringBuffer responseMsg = new StringBuffer("");
        while ((info = in.readLine()) != null) {
            responseMsg.append(new String(info.getBytes(), "utf-8"));
        }
        try {
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseMsg.toString();
    }

    /**
     * For an HTTPS connection, installs a socket factory whose TLS context trusts through a single
     * SelfSignTrustManager; other connections pass through untouched. The same conn is returned
     * either way. A setup failure is rethrown as a new GeneralSecurityException that carries only
     * the message.
     */
    public static HttpURLConnection applyTrustManager(HttpURLConnection conn) throws GeneralSecurityException {
        if (conn instanceof HttpsURLConnection) {
            SelfSignTrustManager sstm = new SelfSignTrustManager(trustedCerts);

            SSLContext sslsc = null;
            try {
                sslsc = SSLContext.getInstance("TLS");
                sslsc.init(null, new X509TrustManager[]{sstm}, new SecureRandom());
            } catch (GeneralSecurityException e) {
                throw new GeneralSecurityException(e.getMessage());
            }

            if (null != sslsc) {
                ((HttpsURLConnection) conn).setSSLSocketFactory(sslsc.getSocketFactory());
            }
        }
        return conn;
    }

    /**
     * Shared setup: 60-second connect and read timeouts, input and output enabled, no caching,
     * redirects followed, and UTF-8 charset headers. The connection is not yet connected, so
     * callers can still set the method and TLS factory.
     */
    public static HttpURLConnection openConnection2(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setReadTimeout(60 * 1000);
        connection.setConnectTimeout(60 * 1000);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setUseCaches(false);
        connection.setInstanceFollowRedirects(true);
        connection.setRequestProperty("Accept-Charset", "utf-8");
        connection.setRequestProperty("contentType", "utf-8");
        return connection;
    }

    public static void setTrustedCerts(String[] trustedCerts) {
        HttpHelper.trustedCerts = trustedCerts;
    }

    /**
     * Sets useSelfSignCert for all later requests: it becomes true only for an https url when the
     * USE_SELF_SIGN_CERT setting equals true, ignoring case. The method then connects once and
     * returns true. Every failure throws, so false comes back only for a null url.
     */
    public static boolean checkServerReachable(Context c, String url) throws CryptoException {
        if (url == null) {
            return false;
        }

        if (url.startsWith("https") && ConfigReader.getValue(c, "USE_SELF_SIGN_CERT").equalsIgnoreCase("true")) {
            useSelfSignCert = true;
        } else {
            useSelfSignCert = false;
        }

        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) openConnection2(new URL(url));
            if (useSelfSignCert) {
                conn = applyTrustManager(conn);
            }
            conn.connect();
        } catch (MalformedURLException e) {
            throw new CryptoException(e.getMessage());
        } catch (SSLHandshakeException e) {
            throw new CryptoException(e.getMessage());
        } catch (IOException e) {
            throw new CryptoException(e.getMessage());
        } catch (GeneralSecurityException e) {
            throw new CryptoException(e.getMessage());
        }

        return true;
    }

    /**
     * Works like postAndParse but targets SERV_URL_SOFT_CERT and reads the counter only after a
     * socket timeout. Starting with no counter, stored counts 0 and 1 allow retries, so three
     * posts are sent. The third timeout falls into the IOException branch, because
     * SocketTimeoutException is an IOException.
     */
    public static <T> T postAndParseSoftCert(Context c, String apiPath, Object requestObj, Class<T> clazz) throws CryptoException {

        String servUrl = ConfigReader.getValue(c, "SERV_URL_SOFT_CERT");

        String param = "";
        if (requestObj instanceof String) {
            param = (String) requestObj;
        } else {
            try {
                param = JsonUtils.toJson2(requestObj);
            } catch (Exception e) {
                throw new CryptoException("计算错误");
            }
        }
        String serverResponse;
        try {
            serverResponse = post(servUrl + apiPath, param);
        } catch (Exception e) {
            if (e instanceof SocketTimeoutException) {
                int attempts = retryCounter.get() == null ? 0 : retryCounter.get();
                if (attempts < 2) {
                    retryCounter.set(attempts + 1);
                    T t = postAndParseSoftCert(c, apiPath, requestObj, clazz);
                    retryCounter.remove();
                    return t;
                }
            }
            if (e instanceof IOException) {
                retryCounter.remove();
                throw new CryptoException("网络不可用");
            }
            if (e instanceof GeneralSecurityException) {
                retryCounter.remove();
                throw new CryptoException("本地文件被破坏,请重新安装应用");
            }
            retryCounter.remove();
            throw new CryptoException("服务端返回错误");
        }
        T result = JsonUtils.fromJson2(serverResponse, clazz);
        if (result == null)
            throw new CryptoException("服务端返回错误");
        retryCounter.remove();
        return result;
    }

    /**
     * Uses a bare URL.openConnection, so openConnection2's timeouts and the trust manager do not
     * apply. A newline is placed before each line, so a non-empty body starts with a line break
     * and an empty body gives an empty buffer.
     */
    public static StringBuffer fetchText(String url) throws CryptoException {
        StringBuffer text = new StringBuffer();
        try {
            URL _url = new URL(url);
            HttpURLConnection urlConn = (HttpURLConnection) _url.openConnection();
            InputStream is = urlConn.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader reader = new BufferedReader(isr);
            String inputLine = null;
            while ((inputLine = reader.readLine()) != null) {
                text.append("\n").append(inputLine);
            }

            reader.close();
            isr.close();
            is.close();
        } catch (Exception e) {
            throw new CryptoException("网络异常: " + e.getMessage());
        }
        return text;

    }

}
