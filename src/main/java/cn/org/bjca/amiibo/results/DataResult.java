/*
 * Result carrying a single data string beside the inherited errCode and errMsg.
 */
package cn.org.bjca.amiibo.results;

public class DataResult extends SignetBaseResult {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
