package com.lanvavex.nic.lanvavex;

/**
 * One row of the child-name search result, filled field by field by ChildName.
 */
public class childname_help {
    public String rowid;
    public String runit;
    public String Regis;
    public String name;
    public String FatherName;
    public String MotherName;
    public String yr;
    public String EhFlag;
    public String fmobile;
    public String statusws;
    public String remarkws;
    public String FEncr;
    public String MEncr;
    public String AEncr;
    public String Entrytype;
    public String pbrowid;
    public String EventDate;
}
