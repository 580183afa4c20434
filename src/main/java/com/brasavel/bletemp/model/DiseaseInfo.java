package com.brasavel.bletemp.model;

import java.io.Serializable;

/**
 * One disease from the "disease" asset. The loader sets each value under the asset's key name;
 * the disease screen reads it under the name of the section that shows it.
 */
public class DiseaseInfo implements Serializable {
    private int id;
    private int incident;
    private String name;
    private String incidentCrowd;
    private String commonSymptom;
    private String desc;
    private String treatment;
    private String prognosisMeasures;
    private String incidentSeason;
    private String precautionMeasures;

    public void setId(int id) {
        this.id = id;
    }

    public void setIncident(int incident) {
        this.incident = incident;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Who falls ill most often (incidentCrowd).
     */
    public String getSusceptibleGroup() {
        return incidentCrowd;
    }

    public void setIncidentCrowd(String incidentCrowd) {
        this.incidentCrowd = incidentCrowd;
    }

    /**
     * The usual symptoms (commonSymptom).
     */
    public String getSymptoms() {
        return commonSymptom;
    }

    public void setCommonSymptom(String commonSymptom) {
        this.commonSymptom = commonSymptom;
    }

    /**
     * What the disease is (desc).
     */
    public String getIntroduction() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTreatment() {
        return treatment;
    }

    public void setTreatment(String treatment) {
        this.treatment = treatment;
    }

    /**
     * How it usually turns out (prognosisMeasures).
     */
    public String getPrognosis() {
        return prognosisMeasures;
    }

    public void setPrognosisMeasures(String prognosisMeasures) {
        this.prognosisMeasures = prognosisMeasures;
    }

    /**
     * The season it is most common in (incidentSeason).
     */
    public String getProne() {
        return incidentSeason;
    }

    public void setIncidentSeason(String incidentSeason) {
        this.incidentSeason = incidentSeason;
    }

    /**
     * How to prevent it (precautionMeasures).
     */
    public String getPrevention() {
        return precautionMeasures;
    }

    public void setPrecautionMeasures(String precautionMeasures) {
        this.precautionMeasures = precautionMeasures;
    }
}
