/*
 * Holds sixteen string fields for one record and adapts them to ksoap2's KvmSerializable index
 * protocol. getProperty, getPropertyInfo and setProperty share one table, 0 BlockNameEng through
 * 15 runit, in field declaration order. getPropertyCount reports 4, and ksoap2 only walks indices
 * below that count, so during serialization only BlockNameEng, Loc_Block, nameEng and distcd pass
 * through this protocol. getProperty and setProperty still handle indices 4 to 15 when called with
 * them directly.
 */
package com.lanvavex.nic.lanvavex;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

// custom bean class
public class BeanFour implements KvmSerializable {


    /**
     * Declared in index order, so counting from 0 along this list gives each field's index in the
     * switches below.
     */
    public String BlockNameEng, Loc_Block, nameEng, distcd, MobileNo, RowId, id, RegName, RegisDate, createdate, Event, REGISNUMBER, ReasonForUpdate, ReasonForCancel, UpdtColumn, runit;


    @Override
    public Object getProperty(int index) {
        // Indices 0 to 15 return their field, which is null if unset. Any other index returns
        // null.
        switch (index) {
            case 0:
                return BlockNameEng;
            case 1:
                return Loc_Block;
            case 2:
                return nameEng;
            case 3:
                return distcd;
            case 4:
                return MobileNo;
            case 5:
                return RowId;
            case 6:
                return id;
            case 7:
                return RegName;
            case 8:
                return RegisDate;
            case 9:
                return createdate;
            case 10:
                return Event;
            case 11:
                return REGISNUMBER;
            case 12:
                return ReasonForUpdate;
            case 13:
                return ReasonForCancel;
            case 14:
                return UpdtColumn;
            case 15:
                return runit;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // ksoap2 walks indices 0 to count-1, so with 4 it visits only BlockNameEng, Loc_Block,
        // nameEng and distcd. Raising this number brings later cases into serialization, and it
        // must not exceed 16, the number of cases in each switch.
        return 4;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        // Each name is the element name ksoap2 matches for that index, so spelling and case
        // matter. Every index is typed as a string, and the properties table is not used.
        switch (index) {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "BlockNameEng";
                break;

            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Loc_Block";
                break;

            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "nameEng";
                break;

            case 3:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "distcd";
                break;

            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "MobileNo";
                break;

            case 5:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "RowId";
                break;

            case 6:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "id";
                break;

            case 7:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "RegName";
                break;

            case 8:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "RegisDate";
                break;

            case 9:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "createdate";
                break;

            case 10:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Event";
                break;

            case 11:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "REGISNUMBER";
                break;

            case 12:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "ReasonForUpdate";
                break;

            case 13:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "ReasonForCancel";
                break;


            case 14:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "UpdtColumn";
                break;

            case 15:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "runit";
                break;

            // Unknown indices leave info as it was passed in.
            default:
                break;
        }
    }

    @Override
    public void setProperty(int index, Object value) {
        // Stores the value's toString form. A null value throws NullPointerException for indices 0
        // to 15, and any other index is ignored.
        switch (index) {
            case 0:
                BlockNameEng = value.toString();
                break;

            case 1:
                Loc_Block = value.toString();
                break;

            case 2:
                nameEng = value.toString();
                break;

            case 3:
                distcd = value.toString();
                break;

            case 4:
                MobileNo = value.toString();
                break;

            case 5:
                RowId = value.toString();
                break;

            case 6:
                id = value.toString();
                break;

            case 7:
                RegName = value.toString();
                break;

            case 8:
                RegisDate = value.toString();
                break;

            case 9:
                createdate = value.toString();
                break;

            case 10:
                Event = value.toString();
                break;

            case 11:
                REGISNUMBER = value.toString();
                break;

            case 12:
                ReasonForUpdate = value.toString();
                break;

            case 13:
                ReasonForCancel = value.toString();
                break;


            case 14:
                UpdtColumn = value.toString();
                break;


            case 15:
                runit = value.toString();
                break;


            default:
                break;
        }
    }

    /**
     * Leaves every field null for setProperty to fill.
     */
    public BeanFour() {
    }

    /**
     * Parameters follow index order exactly, so argument k becomes the property at index k. For
     * example, the fifth argument lands in MobileNo at index 4.
     */
    public BeanFour(String BlockNameEng, String Loc_Block, String nameEng, String distcd, String MobileNo, String RowId, String id, String RegName, String RegisDate, String createdate, String Event, String REGISNUMBER, String ReasonForUpdate, String ReasonForCancel, String UpdtColumn, String runit) {
        this.BlockNameEng = BlockNameEng;
        this.Loc_Block = Loc_Block;
        this.nameEng = nameEng;
        this.distcd = distcd;
        this.MobileNo = MobileNo;
        this.RowId = RowId;
        this.id = id;
        this.RegName = RegName;
        this.RegisDate = RegisDate;
        this.createdate = createdate;
        this.Event = Event;
        this.REGISNUMBER = REGISNUMBER;
        this.ReasonForUpdate = ReasonForUpdate;
        this.ReasonForCancel = ReasonForCancel;
        this.UpdtColumn = UpdtColumn;
        this.runit = runit;

    }
}
