package com.callarix.mscar.utils;

import com.callarix.mscar.capsules.SubmodelCapsule;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the submodels whose power (engine) equals the chosen value. An empty value is the blank first
 * entry of the filter spinner, meaning "no filter", so the whole list passes.
 */
public class PredicatePotencia {

    private String value;
    private List<SubmodelCapsule> list;

    public PredicatePotencia(String value, List<SubmodelCapsule> list) {
        this.value = value;
        this.list = list;
    }

    public List<SubmodelCapsule> apply() {
        List<SubmodelCapsule> result = new ArrayList<>();
        for (SubmodelCapsule submodel : list) {
            if (value.isEmpty() || value.equalsIgnoreCase(submodel.getEngine())) {
                result.add(submodel);
            }
        }
        return result;
    }
}
