/*
 * Holds one record of sixteen string fields and exposes them to ksoap2 through the KvmSerializable
 * index protocol, so a SOAP response can be mapped into it and the record can be written out.
 * getPropertyCount sets how many indices ksoap2 walks. getPropertyInfo gives the element name and
 * string type for each index, and getProperty and setProperty read and write the field at that
 * index. All four methods share one index-to-field table, 0 RegNum through 15 Reg_status, so
 * adding, removing or reordering a field means changing every switch and the count together.
 */
package com.lanvavex.nic.lanvavex;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

// custom bean class
public class Bean implements KvmSerializable {


    /**
     * Fields are declared in index order, so counting from 0 along this list gives each field's
     * index in the switches below. All of them start as null.
     */
    public String RegNum, Name, Fname, Date, hname, sex, Mname, Address, status, NameEng, NameHin, HusWifeName, RegName, flag_dsc, remarks, Reg_status;


    @Override
    public Object getProperty(int index) {
        // Returns the field for indices 0 to 15. An unset field yields null, which looks the same
        // as an index outside that range.
        switch (index) {
            case 0:
                return RegNum;
            case 1:
                return Name;
            case 2:
                return Fname;
            case 3:
                return Date;
            case 4:
                return hname;
            case 5:
                return sex;
            case 6:
                return Mname;
            case 7:
                return Address;
            case 8:
                return status;
            case 9:
                return NameEng;
            case 10:
                return NameHin;
            case 11:
                return HusWifeName;
            case 12:
                return RegName;
            case 13:
                return flag_dsc;
            case 14:
                return remarks;
            case 15:
                return Reg_status;
        }
        // An index with no case, whether negative or above 15, falls through to null instead of
        // throwing.
        return null;
    }

    @Override
    public int getPropertyCount() {
        // ksoap2 visits indices 0 to count-1, so 16 covers every case from RegNum through
        // Reg_status. It must equal the highest case plus one.
        return 16;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        // The name set here is the element name ksoap2 matches when reading a response or writes
        // when sending, so changing its spelling or case changes which element fills the field.
        // Every index is typed as a string, and the properties table is not consulted.
        switch (index) {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "RegNum";
                break;

            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Name";
                break;

            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Fname";
                break;

            case 3:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Date";
                break;

            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "hname";
                break;

            case 5:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "sex";
                break;

            case 6:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Mname";
                break;

            case 7:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Address";
                break;

            case 8:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "status";
                break;

            case 9:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "NameEng";
                break;

            case 10:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "NameHin";
                break;

            case 11:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "HusWifeName";
                break;

            case 12:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "RegName";
                break;

            case 13:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "flag_dsc";
                break;

            case 14:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "remarks";
                break;

            case 15:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Reg_status";
                break;


            // Any other index leaves info exactly as it was passed in.
            default:
                break;
        }
    }

    @Override
    public void setProperty(int index, Object value) {
        // Each value is stored in its toString form, so a number arrives as text. For indices 0 to
        // 15 a null value throws NullPointerException.
        switch (index) {
            case 0:
                RegNum = value.toString();
                break;

            case 1:
                Name = value.toString();
                break;

            case 2:
                Fname = value.toString();
                break;

            case 3:
                Date = value.toString();
                break;

            case 4:
                hname = value.toString();
                break;

            case 5:
                sex = value.toString();
                break;

            case 6:
                Mname = value.toString();
                break;

            case 7:
                Address = value.toString();
                break;

            case 8:
                status = value.toString();
                break;

            case 9:
                NameEng = value.toString();
                break;

            case 10:
                NameHin = value.toString();
                break;

            case 11:
                HusWifeName = value.toString();
                break;

            case 12:
                RegName = value.toString();
                break;

            case 13:
                flag_dsc = value.toString();
                break;

            case 14:
                remarks = value.toString();
                break;

            case 15:
                Reg_status = value.toString();
                break;


            // Indices outside 0 to 15 are ignored without error.
            default:
                break;
        }
    }

    /**
     * Leaves every field null so setProperty can fill them one index at a time.
     */
    public Bean() {
    }

    /**
     * Parameter order is not index order: Mname comes before hname and sex, and flag_dsc comes
     * before RegName. Positional callers must therefore follow this signature rather than the
     * index table. All sixteen fields are assigned.
     */
    public Bean(String RegNum, String Name, String Fname, String Date, String Mname, String hname, String sex, String Address, String status, String NameEng, String NameHin, String HusWifeName, String flag_dsc, String RegName, String remarks, String Reg_status) {
        this.RegNum = RegNum;
        this.Name = Name;
        this.Fname = Fname;
        this.Date = Date;
        this.Address = Address;
        this.hname = hname;
        this.Mname = Mname;
        this.sex = sex;
        this.status = status;
        this.NameEng = NameEng;
        this.NameHin = NameHin;
        this.HusWifeName = HusWifeName;
        this.flag_dsc = flag_dsc;
        this.RegName = RegName;
        this.remarks = remarks;
        this.Reg_status = Reg_status;
    }
}
