/*
 * Holds one car submodel: a numeric id and name, plus displacement, door count, engine and fuel
 * stored as strings, each with a getter and a setter.
 */
package com.callarix.mscar.capsules;

public class SubmodelCapsule extends Capsule {
    private String displacement;
    /**
     * Kept as a String, so a door count here is text and is neither checked nor parsed.
     */
    private String doors;
    private String engine;
    private String fuel;
    /**
     * An int, unlike the other fields, so it reads as 0 until setId is called.
     */
    private int id;
    private String name;

    public String getDisplacement() {
        return displacement;
    }

    public void setDisplacement(String displacement) {
        this.displacement = displacement;
    }

    public String getDoors() {
        return doors;
    }

    public void setDoors(String doors) {
        this.doors = doors;
    }

    public String getEngine() {
        return engine;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public String getFuel() {
        return fuel;
    }

    public void setFuel(String fuel) {
        this.fuel = fuel;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
