/*
 * Holds whether a medical history exists, plus three integer values for allergies, illness and
 * medication, through plain getters and setters. Every field starts as false or 0 until it is set.
 */
package gr.selrinia.models;

public class MedicalHistory {

    /**
     * Read through isExists and written through setExists.
     */
    private boolean exists;
    private int allergies;
    private int illness;
    private int medication;

    public int getAllergies() {
        return allergies;
    }

    public void setAllergies(int allergies) {
        this.allergies = allergies;
    }

    public int getIllness() {
        return illness;
    }

    public void setIllness(int illness) {
        this.illness = illness;
    }

    public int getMedication() {
        return medication;
    }

    public void setMedication(int medication) {
        this.medication = medication;
    }

    public boolean isExists() {
        return exists;
    }

    public void setExists(boolean exists) {
        this.exists = exists;
    }
}
