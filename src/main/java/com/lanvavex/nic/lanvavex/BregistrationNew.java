/*
 * Birth application screen: all form behaviour comes from OnlineEntryForm, and this class only
 * supplies the birth event's description.
 */
package com.lanvavex.nic.lanvavex;

/** The online application for a birth registration. */
public class BregistrationNew extends OnlineEntryForm {
    /**
     * Event code 1. The child's name may be left empty, sex is asked, and the mobile number is
     * sent and read under MobileNo.
     */
    static final FormEvent BIRTH = new FormEvent("1", "Birth Registration",
            new String[] {"ChildName", "FatherName", "MotherName"},
            new String[] {"Child's name (if given)", "Father's name", "Mother's name"}, "ChildName",
            true, "Date of birth", "Place of birth", "MobileNo");

    @Override
    protected FormEvent formEvent() {
        return BIRTH;
    }
}
