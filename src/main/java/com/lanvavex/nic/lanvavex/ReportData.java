/*
 * Holds eight string totals as a ksoap2 KvmSerializable bean, so the SOAP library can read and
 * fill it by numeric index instead of by reflection. getPropertyCount, getPropertyInfo,
 * getProperty and setProperty all share one index order, 0 to 7 mapping to tot1 to tot8, and
 * ksoap2 pairs them by that index. Adding, removing or reordering a field therefore means changing
 * all four methods together.
 */
package com.lanvavex.nic.lanvavex;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class ReportData implements KvmSerializable {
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
        // Index i returns tot(i+1), so i=3 returns tot4; any index outside 0..7 falls through to
        // the null below.
        switch (i) {
            case 0:
                return tot1;
            case 1:
                return tot2;
            case 2:
                return tot3;
            case 3:
                return tot4;
            case 4:
                return tot5;
            case 5:
                return tot6;
            case 6:
                return tot7;
            case 7:
                return tot8;
        }

        return null;
    }

    @Override
    public int getPropertyCount() {
        // Must equal the number of cases in the three switch methods, because ksoap2 walks indices
        // 0 to count-1.
        return 8;
    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        // The names set here are the element names ksoap2 writes and matches in the SOAP XML, and
        // every index is typed as a string; an index outside 0..7 leaves propertyInfo unchanged.
        switch (i) {
            case 0:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "tot1";
                break;
            case 1:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "tot2";
                break;
            case 2:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "tot3";
                break;
            case 3:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "tot4";
                break;
            case 4:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "tot5";
                break;
            case 5:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "tot6";
                break;
            case 6:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "tot7";
                break;
            case 7:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "tot8";
                break;
        }
    }

    @Override
    public void setProperty(int i, Object o) {
        // Values are stored through toString, so a non-string value is kept as its text form and a
        // null value throws NullPointerException; an unknown index is ignored.
        switch (i) {
            case 0:
                tot1 = o.toString();
                break;
            case 1:
                tot2 = o.toString();
                break;
            case 2:
                tot3 = o.toString();
                break;
            case 3:
                tot4 = o.toString();
                break;
            case 4:
                tot5 = o.toString();
                break;
            case 5:
                tot6 = o.toString();
                break;
            case 6:
                tot7 = o.toString();
                break;
            case 7:
                tot8 = o.toString();
                break;

        }
    }
    /**
     * Leaves every total null so an instance can be created empty and then filled through
     * setProperty.
     */
    public ReportData(){

    }

    public ReportData(String tot1, String tot2, String tot3, String tot4, String tot5, String tot6, String tot7, String tot8) {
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
