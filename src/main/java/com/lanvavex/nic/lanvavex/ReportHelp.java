/*
 * Carries a district name plus eight string totals as a ksoap2 KvmSerializable bean, read and
 * written by numeric index. Index 0 is Districtname and indices 1 to 8 are tot1 to tot8, so its
 * totals sit one position later than in ReportData. getPropertyCount, getPropertyInfo, getProperty
 * and setProperty must keep that same order, since ksoap2 pairs them by index.
 */
package com.lanvavex.nic.lanvavex;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class ReportHelp implements KvmSerializable {
    public String Districtname;
    public String tot1;
    public String tot2;
    public String tot3;
    public String tot4;
    public String tot5;
    public String tot6;
    public String tot7;
    public String tot8;
    @Override
    public Object getProperty(int i) {
        // Index 0 returns Districtname and index k from 1 to 8 returns totk, so i=3 gives tot3
        // here while the same index gives tot4 in ReportData; other indices return null.
        switch (i){
            case 0:
                return Districtname;
            case 1:
                return tot1;
            case 2:
                return tot2;
            case 3:
                return tot3;
            case 4:
                return tot4;
            case 5:
                return tot5;
            case 6:
                return tot6;
            case 7:
                return tot7;
            case 8:
                return tot8;

        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Nine entries: one district name and eight totals, matching the nine cases in each
        // switch.
        return 9;
    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        // Names here become the SOAP element names, including the capitalized Districtname, and
        // every entry is typed as a string; an index outside 0..8 leaves propertyInfo as it was.
        switch (i){
            case 0:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name="Districtname";
                break;
            case 1:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name="tot1";
                break;
            case 2:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name="tot2";
                break;
            case 3:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name="tot3";
                break;
            case 4:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name="tot4";
                break;
            case 5:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name="tot5";
                break;
            case 6:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name="tot6";
                break;
            case 7:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name="tot7";
                break;
            case 8:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name="tot8";
                break;


        }

    }

    @Override
    public void setProperty(int i, Object value) {
        // Each value is stored through toString, so a null value throws NullPointerException and a
        // number arrives as its text; an index outside 0..8 changes nothing.
        switch (i){
            case 0:
                Districtname=value.toString();
                break;
            case 1:
                tot1=value.toString();
                break;
            case 2:
                tot2=value.toString();
                break;
            case 3:
                tot3=value.toString();
                break;
            case 4:
                tot4=value.toString();
                break;
            case 5:
                tot5=value.toString();
                break;
            case 6:
                tot6=value.toString();
                break;
            case 7:
                tot7=value.toString();
                break;
            case 8:
                tot8=value.toString();
                break;


        }
    }
    /**
     * Leaves all nine fields null until setProperty or direct assignment fills them.
     */
    public ReportHelp(){
    }

    /**
     * The districtname parameter is stored in the capitalized Districtname field, which needs no
     * this qualifier because the names differ in case.
     */
    public ReportHelp(String districtname, String tot1, String tot2, String tot3, String tot4, String tot5, String tot6, String tot7, String tot8) {
        Districtname = districtname;
        this.tot1 = tot1;
        this.tot2 = tot2;
        this.tot3 = tot3;
        this.tot4 = tot4;
        this.tot5 = tot5;
        this.tot6 = tot6;
        this.tot7 = tot7;
        this.tot8 = tot8;
    }
}
