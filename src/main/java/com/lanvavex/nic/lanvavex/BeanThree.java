/*
 * Holds one record of eleven text fields and exposes them to the ksoap2 library through the
 * KvmSerializable interface, so the record can be written into or read back from a SOAP message.
 * The library asks getPropertyCount for the number of slots, then uses getPropertyInfo for each
 * slot's element name and type, and getProperty or setProperty to move the value. All three
 * switches must give each index the same field. For example, index 5 reads, describes and writes
 * flag_dsc.
 */
package com.lanvavex.nic.lanvavex;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class BeanThree implements KvmSerializable {

    /**
     * Public, mutable fields that stay null until the constructor or setProperty fills them.
     * getPropertyInfo uses each one's exact spelling as its element name.
     */
    public String RegNum, Fname, Date, Address, Mname, flag_dsc, RegName, Business, ID, EduCriteria, Reason;

    public BeanThree() {
    }

    /**
     * The parameter order is not the property index order. For example, reason comes first here
     * but is index 10, and regnum is the fifth parameter but index 0. Callers must follow this
     * parameter list.
     */
    public BeanThree(String reason,String educriteria,
           String id,String business,String regnum, String fname, String date, String mname,String address,
                     String flag_dsc, String regname) {
        super();
        this.RegNum = regnum;
        this.Fname = fname;
        this.Date = date;
        this.Address=address;
        this.Mname = mname;
        this.flag_dsc = flag_dsc;
        this.RegName = regname;
        this.Business = business;
        this.ID = id;
        this.EduCriteria = educriteria;
        this.Reason=reason;


    }

    @Override
    public Object getProperty(int i) {

        switch (i) {
            case 0:
                return RegNum;

            case 1:
                return Fname;

            case 2:
                return Date;

            case 3:
                return Mname;
            case 4:
                return Address;
            case 5:
                return flag_dsc;

            case 6:
                return RegName;

            case 7:
                return ID;
            case 8:
                return EduCriteria;

            case 9:
                return Business;

            case 10:
                return Reason;


        }

        return null;
    }

    @Override
    public int getPropertyCount() {
        // This count limits the library to indexes 0 to 10. A new field needs a higher count and a
        // matching case at the same index in all three switches.
        return 11;

    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo pi) {
        switch (i) {
            case 0:
                pi.type = PropertyInfo.STRING_CLASS;
                pi.name = "RegNum";
                break;

            case 1:
                pi.type = PropertyInfo.STRING_CLASS;
                pi.name = "Fname";
                break;

            case 2:
                pi.type = PropertyInfo.STRING_CLASS;
                pi.name = "Date";
                break;

            case 3:
                pi.type = PropertyInfo.STRING_CLASS;
                pi.name = "Mname";
                break;
            case 4:
                pi.type = PropertyInfo.STRING_CLASS;
                pi.name = "Address";
                break;
            case 5:
                pi.type = PropertyInfo.STRING_CLASS;
                pi.name = "flag_dsc";
                break;
            case 6:
                pi.type = PropertyInfo.STRING_CLASS;
                pi.name = "RegName";
                break;
            case 7:
                pi.type = PropertyInfo.STRING_CLASS;
                pi.name = "ID";
                break;
            case 8:
                pi.type = PropertyInfo.STRING_CLASS;
                pi.name = "EduCriteria";
                break;
            case 9:
                pi.type = PropertyInfo.STRING_CLASS;
                pi.name = "Business";
                break;
            case 10:
                pi.type = PropertyInfo.STRING_CLASS;
                pi.name = "Reason";
                break;
        }
    }

    @Override
    public void setProperty(int i, Object o) {
        switch (i) {
            case 0:
                RegNum = o.toString();
                break;

            case 1:
                Fname = o.toString();
                break;

            case 2:
                Date = o.toString();
                break;

            case 3:
                Mname = o.toString();
                break;
            case 4:
                Address = o.toString();
                break;
            case 5:
                flag_dsc = o.toString();
                break;

            case 6:
                RegName = o.toString();
                break;

            case 7:
                ID = o.toString();
                break;
            case 8:
                EduCriteria = o.toString();
                break;
            case 9:
                Business = o.toString();
                break;
            case 10:
                Reason = o.toString();
                break;

        }
    }
}
