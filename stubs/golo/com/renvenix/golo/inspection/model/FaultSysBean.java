package com.renvenix.golo.inspection.model;

import java.util.ArrayList;

/** Stand-in for the SDK's system holder: a system's name and its faults. */
public class FaultSysBean {
    public String sysName;
    public ArrayList<FaultBean> faults;

    public FaultSysBean(String sysName, ArrayList<FaultBean> faults) {
        this.sysName = sysName;
        this.faults = faults;
    }
}
