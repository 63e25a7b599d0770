/*
 * Holds one vehicle's identification, fuel, mileage, tyre and insurance data as a mutable bean
 * extending Capsule. Most fields start as empty strings, zero or false, so their getters return a
 * value before any setter runs. Only getFuelTypeString does more than read or write a field: it
 * turns the numeric fuelType into text through Constants.vehicleGasArray.
 */
package com.callarix.mscar.capsules;

import com.callarix.mscar.utils.Constants;

public class VehicleCapsule extends Capsule {

    private int id = 0;
    private String brand = "";
    private int brandId = 0;
    private int modelId = 0;
    private String model = "";
    private String submodel = "";
    /**
     * Unlike the other ids it has no explicit initializer, but as an int it still starts at 0.
     */
    private int submodelId;
    private String plate = "";
    private String next_itv_date = "";
    private int fuel_total = 0;
    private int fuelType = 0;
    private int fuel_tank_status = 0;
    private float fuel_quantity;
    /**
     * This is a boxed Integer with a default of -1, so it can hold null as well as a number.
     * Callers that unbox a null returned by getFuel_refill_amount get NullPointerException.
     */
    private Integer fuel_refill_amount = -1;
    /**
     * Stored as a long, so readings beyond the int range are kept.
     */
    private long mileage = 0;
    private boolean tires_changed = false;
    private String tires_date = "";
    /**
     * These five fields have no initializer and read as null until set, unlike the string fields
     * above, which start empty.
     */
    private String insuranceType;
    private String insuranceDate;
    private String insuranceCompany;
    private String policyNumber;
    private String friendlyName;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public int getSubmodelId() {
        return submodelId;
    }

    public void setSubmodelId(int submodelId) {
        this.submodelId = submodelId;
    }

    public String getSubmodel() {
        return submodel;
    }

    public void setSubmodel(String submodel) {
        this.submodel = submodel;
    }

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public String getNextItvDate() {
        return next_itv_date;
    }

    public void setNextItvDate(String next_itv_date) {
        this.next_itv_date = next_itv_date;
    }

    public int getFuel_total() {
        return fuel_total;
    }

    public void setFuel_total(int fuel_total) {
        this.fuel_total = fuel_total;
    }

    public int getFuelType() {
        return fuelType;
    }

    /**
     * Passes fuelType as the argument to Constants.vehicleGasArray.get, so the stored code must be
     * one that collection accepts. With the default of 0 it returns whatever that collection holds
     * for 0.
     */
    public String getFuelTypeString() {
        return Constants.vehicleGasArray.get(fuelType);
    }

    public void setFuelType(int fuelType) {
        this.fuelType = fuelType;
    }

    public int getFuel_tank_status() {
        return fuel_tank_status;
    }

    public void setFuel_tank_status(int fuel_tank_status) {
        this.fuel_tank_status = fuel_tank_status;
    }

    public float getFuel_quantity() {
        return fuel_quantity;
    }

    public void setFuel_quantity(float fuel_quantity) {
        this.fuel_quantity = fuel_quantity;
    }

    public Integer getFuel_refill_amount() {
        return fuel_refill_amount;
    }

    public void setFuel_refill_amount(Integer fuel_refill_amount) {
        this.fuel_refill_amount = fuel_refill_amount;
    }

    public long getMileage() {
        return mileage;
    }

    public void setMileage(long mileage) {
        this.mileage = mileage;
    }

    public boolean isTires_changed() {
        return tires_changed;
    }

    public void setTires_changed(boolean tires_changed) {
        this.tires_changed = tires_changed;
    }

    public String getTires_date() {
        return tires_date;
    }

    public void setTires_date(String tires_date) {
        this.tires_date = tires_date;
    }

    public String getInsuranceType() {
        return insuranceType;
    }

    public void setInsuranceType(String insuranceType) {
        this.insuranceType = insuranceType;
    }

    public String getInsuranceDate() {
        return insuranceDate;
    }

    public void setInsuranceDate(String insuranceDate) {
        this.insuranceDate = insuranceDate;
    }

    public String getInsuranceCompany() {
        return insuranceCompany;
    }

    public void setInsuranceCompany(String insuranceCompany) {
        this.insuranceCompany = insuranceCompany;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPolicyNumber() {
        return policyNumber;
    }

    public void setPolicyNumber(String policyNumber) {
        this.policyNumber = policyNumber;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }
}
