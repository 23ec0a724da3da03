package de.welneto.alkoholtester.helper;

/**
 * Interface which provides some constants
 */
public interface IConstants {

    /**************** Settings *****************/
    String SETTINGS = "AlcoholtesterSettings";
    /**
     * Key inside the SETTINGS preferences file; its value is "1" for on and "0" for off.
     */
    String SETTINGS_VIBRATION = "VibrationStatus";

}
