/*
 * Marriage application screen: OnlineEntryForm does all the work, and this class only supplies the
 * marriage event.
 */
package com.lanvavex.nic.lanvavex;

/** The online application for a marriage registration. */
public class MarriageRegisNew extends OnlineEntryForm {
    /**
     * Event code 4. No name is optional, sex is not asked, and the mobile number goes under
     * ApplicantMobile.
     */
    static final FormEvent MARRIAGE = new FormEvent("4", "Marriage Registration",
            new String[] {"GroomName", "BrideName"},
            new String[] {"Groom's name", "Bride's name"}, null,
            false, "Date of marriage", "Place of marriage", "ApplicantMobile");

    @Override
    protected FormEvent formEvent() {
        return MARRIAGE;
    }
}
