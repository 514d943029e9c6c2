/*
 * Holds one record of thirteen values that the kSOAP library reads and writes through the
 * KvmSerializable interface. The three index-based methods share one numbering from 0 to 12, which
 * is also the constructor's parameter order. A field moved in one switch must therefore move in
 * all three and stay covered by getPropertyCount. Every value is described to the library as text
 * and parsed back from text on input.
 */
package com.lanvavex.nic.lanvavex;

import java.math.BigInteger;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class downloadcertificatesupport implements KvmSerializable {
    /**
     * These numbers are filled from text by setProperty, so a non-numeric value for any of them
     * throws NumberFormatException.
     */
    public int rowid, yr, flag_Dsc, flag_esign;
    public String runit, name, FatherName, MotherName, status, Regis, reg_status, remarks;
    /**
     * Index 8, built with new BigInteger from the text form, so text with spaces or separators
     * throws NumberFormatException.
     */
    public BigInteger fmobile;

    /**
     * Parameters follow the property index order (rowid, runit, regis, yr, flag_esign, name and so
     * on), not the order of the field declarations above.
     */
    public downloadcertificatesupport(int rowid, String runit, String regis, int yr, int flag_esign, String name, String fatherName, String motherName, BigInteger fmobile, String status, int flag_Dsc, String reg_status, String remarks) {
        this.rowid = rowid;
        this.runit = runit;
        Regis = regis;
        this.name = name;
        this.FatherName = fatherName;
        this.MotherName = motherName;
        this.fmobile = fmobile;
        this.status = status;
        this.flag_Dsc = flag_Dsc;
        this.reg_status = reg_status;
        this.remarks = remarks;
        this.yr = yr;
        this.flag_esign = flag_esign;

    }

    /**
     * Leaves the numbers at 0 and the references null until setProperty fills them one index at a
     * time.
     */
    public downloadcertificatesupport() {
    }

    @Override
    public Object getProperty(int i) {
        switch (i){
            case 0: return rowid;
            case 1: return runit;
            case 2: return Regis;
            case 3: return yr;
            case 4: return flag_esign;
            case 5: return name;
            case 6: return FatherName;
            case 7: return MotherName;
            case 8: return fmobile;
            case 9: return status;
            case 10 : return flag_Dsc;
            case 11 : return reg_status;
            case 12 : return remarks;
        }
        // Any index outside 0 to 12 yields null.
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Must equal the number of cases in the three switches, because callers walk indexes from
        // 0 up to this count minus one.
        return 13;
    }

    @Override
    public void setProperty(int i, Object o) {
        // An index outside 0 to 12 matches no case and changes nothing.
        switch (i){
            // o must be non-null because toString is called on it; numeric cases parse the text,
            // so "12" becomes 12 while "12.0" throws NumberFormatException.
            case 0: rowid = Integer.parseInt(o.toString()); break;
            case 1: runit = o.toString(); break;
            case 2: Regis = (o.toString()); break;
            case 3: yr = Integer.parseInt(o.toString()); break;
            case 4: flag_esign = Integer.parseInt(o.toString()); break;
            case 5: name = o.toString(); break;
            case 6: FatherName = o.toString(); break;
            case 7: MotherName = o.toString(); break;
            case 8: fmobile = new BigInteger(o.toString()); break;
            case 9: status = o.toString(); break;
            case 10 : flag_Dsc = Integer.parseInt(o.toString()); break;
            case 11 : reg_status = o.toString(); break;
            case 12 : remarks = o.toString(); break;
        }
    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        switch (i){
            // Every property, including the int and BigInteger ones, is declared as a string type,
            // and the name set here is the element name the library uses for that index.
            case 0: propertyInfo.type = PropertyInfo.STRING_CLASS; propertyInfo.name = "rowid";break;
            case 1: propertyInfo.type = PropertyInfo.STRING_CLASS; propertyInfo.name = "runit";break;
            case 2: propertyInfo.type = PropertyInfo.STRING_CLASS; propertyInfo.name = "Regis";break;
            case 3: propertyInfo.type = PropertyInfo.STRING_CLASS; propertyInfo.name = "yr";break;
            case 4: propertyInfo.type = PropertyInfo.STRING_CLASS; propertyInfo.name = "flag_esign";break;

            case 5: propertyInfo.type = PropertyInfo.STRING_CLASS; propertyInfo.name = "name";break;
            case 6: propertyInfo.type = PropertyInfo.STRING_CLASS; propertyInfo.name = "FatherName";break;
            case 7: propertyInfo.type = PropertyInfo.STRING_CLASS; propertyInfo.name = "MotherName";break;
            case 8: propertyInfo.type = PropertyInfo.STRING_CLASS; propertyInfo.name = "fmobile";break;
            case 9: propertyInfo.type = PropertyInfo.STRING_CLASS; propertyInfo.name = "status";break;
            case 10 : propertyInfo.type = PropertyInfo.STRING_CLASS; propertyInfo.name = "flag_Dsc";break;
            case 11 : propertyInfo.type = PropertyInfo.STRING_CLASS; propertyInfo.name = "reg_status";break;
            case 12 : propertyInfo.type = PropertyInfo.STRING_CLASS; propertyInfo.name = "remarks";break;
        }
    }
}
