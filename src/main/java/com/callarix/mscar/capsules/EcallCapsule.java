/*
 * Holds the parsed dni, phone, policy, policy number, policy type and seniority values. Every
 * field has a setter only, so nothing stored here can be read back through this class.
 */
package com.callarix.mscar.capsules;

public class EcallCapsule extends Capsule {
    private String dni;
    private String phone;
    private String policy;
    private String policyNumber;
    private int policyType;
    private int seniority;

    public void setDni(String dni) {
        this.dni = dni;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public void setPolicyNumber(String policyNumber) {
        this.policyNumber = policyNumber;
    }

    public void setPolicyType(int policyType) {
        this.policyType = policyType;
    }

    public void setSeniority(int seniority) {
        this.seniority = seniority;
    }
}
