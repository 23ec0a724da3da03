package de.welneto.alkoholtester.db;

/**
 * Class for the calibration object
 */
public class Calibration {
    // variables

    // id - ID of calibration value
    private int id;
    // reaction_time - reaction time
    private int reaction_time;

    /**
     * Constructor for a calibration value
     *
     * @param id            id of the calibration value
     * @param reaction_time reaction time of the calibration value
     */
    public Calibration(int id, int reaction_time) {
        // Stores the values exactly as given, with no range check; reaction_time mirrors the
        // column of the same name in the calibration table.
        this.id = id;
        this.reaction_time = reaction_time;

    }

    /* Getter and setter */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getReaction_time() {
        return reaction_time;
    }

    public void setReaction_time(int reaction_time) {
        this.reaction_time = reaction_time;
    }


}
