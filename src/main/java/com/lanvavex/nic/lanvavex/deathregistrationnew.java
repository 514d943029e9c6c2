/*
 * Gives OnlineEntryForm the death-registration form; legicyEntryPI reuses the same constant for
 * event "2".
 */
package com.lanvavex.nic.lanvavex;

/** The online application for a death registration. */
public class deathregistrationnew extends OnlineEntryForm {
    /**
     * The legacy test sees event "2" saved and the second name row stored as FatherHusbandName.
     */
    static final FormEvent DEATH = new FormEvent("2", "Death Registration",
            new String[] {"DeceasedName", "FatherHusbandName"},
            new String[] {"Name of the deceased", "Father's or husband's name"}, null,
            true, "Date of death", "Place of death", "MobileNo");

    @Override
    protected FormEvent formEvent() {
        return DEATH;
    }
}
