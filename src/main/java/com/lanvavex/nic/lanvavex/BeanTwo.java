/*
 * Holds one record of eleven text fields describing two named parties, their fathers' names, a
 * date, an address, a registration and its status. It exposes them to ksoap2 through
 * KvmSerializable for SOAP serialization. The library reads getPropertyCount, then calls
 * getPropertyInfo for each index to learn the element name and type. It then calls getProperty or
 * setProperty to move the value. Each index must map to the same field in all three switches; for
 * example, index 9 is Reg_status throughout.
 */
package com.lanvavex.nic.lanvavex;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class BeanTwo implements KvmSerializable {

    /**
     * Public, mutable fields that stay null until set. Their spellings, including lower-case ones
     * such as groomnm, are the element names that getPropertyInfo reports.
     */
    public String RegNum, groomnm,groomfnm,Date,Address,bridenm,bridefnm,flag_dsc,RegName, Reg_status;
    public String remarks;

    public BeanTwo() {
    }

    /**
     * The parameter order differs from the index order. For example, regname is the seventh
     * parameter but index 6, address is the eighth but index 7, and regstatus comes last but is
     * index 9 while remarks is index 10.
     */
    public BeanTwo(String regnum, String groomName, String groomFatherName, String date,String bridenm,
                   String brideFatherName, String regname,String address,String flag_dsc, String remarks, String regstatus) {
        super();
        this.RegNum = regnum;
        this.groomnm = groomName;
        this.groomfnm = groomFatherName;
        this.Date = date;
        this.Address=address;
        this.bridenm = bridenm;
        this.bridefnm = brideFatherName;
        this.RegName = regname;
        this.flag_dsc = flag_dsc;
        this.Reg_status = regstatus;
        this.remarks=remarks;



    }

    @Override
    public Object getProperty(int i) {

        switch (i) {
            case 0:
                return RegNum;

            case 1:
                return groomnm;

            case 2:
                return groomfnm;

            case 3:
                return Date;

            case 4:
                return bridenm;
            case 5:
                return bridefnm;
            case 6:
                return RegName;
            case 7:
                return Address;
            case 8:
                return flag_dsc;
            case 9:
                return Reg_status;
            case 10:
                return remarks;

        }

        return null;
    }

    @Override
    public int getPropertyCount() {
        // Limits the indexes the library uses to 0 to 10. This count must rise together with a new
        // case in each switch whenever a field is added.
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
                    pi.name = "groomnm";
                    break;

                case 2:
                    pi.type = PropertyInfo.STRING_CLASS;
                    pi.name = "groomfnm";
                    break;
                case 3:
                    pi.type = PropertyInfo.STRING_CLASS;
                    pi.name = "Date";
                    break;

                case 4:
                    pi.type = PropertyInfo.STRING_CLASS;
                    pi.name = "bridenm";
                    break;

                case 5:
                    pi.type = PropertyInfo.STRING_CLASS;
                    pi.name = "bridefnm";
                    break;
                case 6:
                    pi.type = PropertyInfo.STRING_CLASS;
                    pi.name = "RegName";
                    break;

                case 7:
                    pi.type = PropertyInfo.STRING_CLASS;
                    pi.name = "Address";
                    break;
                case 8:
                    pi.type = PropertyInfo.STRING_CLASS;
                    pi.name = "flag_dsc";
                    break;
                case 9:
                    pi.type = PropertyInfo.STRING_CLASS;
                    pi.name = "Reg_status";
                    break;
                case 10:
                    pi.type = PropertyInfo.STRING_CLASS;
                    pi.name = "remarks";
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
                groomnm = o.toString();
                break;
            case 2:
                groomfnm=o.toString();
                break;
            case 3:
                Date=o.toString();
                break;

            case 4:
                bridenm=o.toString();
                break;

            case 5:
                bridefnm=o.toString();
                break;
            case 6:
                RegName=o.toString();
                break;

            case 7:
                Address=o.toString();
                break;
            case 8:
                flag_dsc=o.toString();
                break;
            case 9:
                Reg_status=o.toString();
                break;
            case 10:
                remarks=o.toString();
                break;

        }
    }
}
