/*
 * Holds one system's id, name, DTC string and list of flows. Only the DTC string has a getter; the
 * rest are set only.
 */
package com.callarix.mscar.capsules;

import java.util.List;

public class SystemCapsule extends Capsule {
    private String system_id;
    private String system_name;
    private String dtcs;
    /**
     * Stores the caller's list reference, so later changes to that list show through here.
     */
    private List<String> flows;

    public void setSystem_id(String system_id) {
        this.system_id = system_id;
    }

    public void setSystem_name(String system_name) {
        this.system_name = system_name;
    }

    public String getDtcs() {
        return dtcs;
    }

    public void setDtcs(String dtcs) {
        this.dtcs = dtcs;
    }

    public void setFlows(List<String> flows) {
        this.flows = flows;
    }
}
