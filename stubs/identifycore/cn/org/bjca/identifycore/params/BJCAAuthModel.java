// Stand-in for BJCA's CTID identity SDK (identifycore; not served by any registry): it hands the person's name and ID number on as the identity data, with no camera or card reader.
package cn.org.bjca.identifycore.params;

/** The person to check. */
public class BJCAAuthModel {
    private String name;
    private String idNumber;
    private boolean showPersonInfo;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setShowPersonInfo(boolean showPersonInfo) {
        this.showPersonInfo = showPersonInfo;
    }
}
