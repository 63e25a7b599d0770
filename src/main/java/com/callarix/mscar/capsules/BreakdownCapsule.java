/*
 * One faulty system in a diagnosis, with its subsystems as SubSystemCapsule entries;
 * DiagnosisDetailCapsule keeps a list of these. Code and description have setters only, so only
 * the name and the subsystems can be read back.
 */
package com.callarix.mscar.capsules;

import java.util.List;

public class BreakdownCapsule extends Capsule {
    private List<SubSystemCapsule> subSystems;
    private String systemCode;
    private String systemDescription;
    private String systemName;

    public List<SubSystemCapsule> getSubSystems() {
        return subSystems;
    }

    public void setSubSystems(List<SubSystemCapsule> subSystems) {
        this.subSystems = subSystems;
    }

    public void setSystemCode(String systemCode) {
        this.systemCode = systemCode;
    }

    public void setSystemDescription(String systemDescription) {
        this.systemDescription = systemDescription;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }
}
