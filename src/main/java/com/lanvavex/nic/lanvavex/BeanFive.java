/*
 * Carries nine string fields for one record and maps them onto ksoap2's KvmSerializable index
 * protocol. getPropertyInfo names each index, and getProperty and setProperty read and write the
 * matching field. All three use the same order, 0 BlockNameEng through 8 status, which is also the
 * field declaration order, so a field's position must be changed in all three switches at once.
 */
package com.lanvavex.nic.lanvavex;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

// custom bean class
public class BeanFive implements KvmSerializable {


    /**
     * Declared in index order, so counting from 0 along this list gives each field's index in the
     * switches below.
     */
    public String BlockNameEng, RegName, Name, Department, Designation, phone, Mobile, emailid, status;


    @Override
    public Object getProperty(int index) {
        // Unset fields and indices outside 0 to 8 both return null.
        switch (index) {
            case 0:
                return BlockNameEng;
            case 1:
                return RegName;
            case 2:
                return Name;
            case 3:
                return Department;
            case 4:
                return Designation;
            case 5:
                return phone;
            case 6:
                return Mobile;
            case 7:
                return emailid;
            case 8:
                return status;
        }
        return null;
    }

    /**
     * ksoap2 walks indices 0 to count-1, so with 9 it visits every property, BlockNameEng through
     * status.
     */
    @Override
    public int getPropertyCount() {
        return 9;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        // The name set here is the element name ksoap2 reads or writes for that index, so its
        // spelling and case decide which element maps to the field. Every index is typed as a
        // string, and the properties table is not consulted.
        switch (index) {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "BlockNameEng";
                break;

            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "RegName";
                break;

            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Name";
                break;

            case 3:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Department";
                break;

            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Designation";
                break;

            case 5:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "phone";
                break;

            case 6:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Mobile";
                break;

            case 7:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "emailid";
                break;

            case 8:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "status";
                break;


            // Any other index leaves info unchanged.
            default:
                break;
        }
    }

    @Override
    public void setProperty(int index, Object value) {
        // Stores value.toString(), so a null value throws NullPointerException for indices 0 to 8.
        // Any other index is ignored.
        switch (index) {
            case 0:
                BlockNameEng = value.toString();
                break;

            case 1:
                RegName = value.toString();
                break;

            case 2:
                Name = value.toString();
                break;

            case 3:
                Department = value.toString();
                break;

            case 4:
                Designation = value.toString();
                break;

            case 5:
                phone = value.toString();
                break;

            case 6:
                Mobile = value.toString();
                break;

            case 7:
                emailid = value.toString();
                break;

            case 8:
                status = value.toString();
                break;

            default:
                break;
        }
    }

    /**
     * Leaves every field null for ksoap2 to fill through setProperty.
     */
    public BeanFive() {
    }

    /**
     * status is the first parameter here but index 8 in the property table, while the remaining
     * parameters follow index order. An argument list written in index order would therefore shift
     * each value one field over, putting the BlockNameEng value into status.
     */
    public BeanFive(String status, String BlockNameEng, String RegName, String Name, String Department, String Designation, String phone, String Mobile, String emailid) {
        this.BlockNameEng = BlockNameEng;
        this.status = status;
        this.RegName = RegName;
        this.Name = Name;
        this.Department = Department;
        this.Designation = Designation;
        this.phone = phone;
        this.Mobile = Mobile;
        this.emailid = emailid;

    }
}
