// Stand-in for BJCA's CTID identity SDK (identifycore; not served by any registry): it hands the person's name and ID number on as the identity data, with no camera or card reader.
package cn.org.bjca.identifycore.params;

/** An SDK answer: status ("0x0000" is success), value and message. */
public class CtidReturnParams {
    private final String status;
    private final String value;
    private final String message;

    public CtidReturnParams(String status, String value, String message) {
        this.status = status;
        this.value = value;
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public String getValue() {
        return value;
    }

    public String getMessage() {
        return message;
    }
}
