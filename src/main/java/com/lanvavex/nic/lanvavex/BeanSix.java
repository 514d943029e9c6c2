/*
 * Holds a record of string fields and adapts them to ksoap2's KvmSerializable index protocol for
 * SOAP mapping. getProperty, getPropertyInfo and setProperty share one table, 0 BlockName through
 * 12 StateName, and getPropertyCount matches it with 13. Only the thirteen fields in that table
 * take part in the protocol, and changing any field's index means changing all three switches
 * together.
 */
package com.lanvavex.nic.lanvavex;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

// custom bean class
public class BeanSix implements KvmSerializable {


    /**
     * The index table starts at BlockName, the third field declared here. From there the
     * declaration order matches the table except for the hospital pair: HospitalName is declared
     * before HospitalId, but the table puts HospitalId at 8 and HospitalName at 9.
     */
    public String District_NameEng, Loc_District, BlockName, Loc_Block, Loc_RUnit, RegName, VillageId, VillageName, Distcd, Name, HospitalName, HospitalId, status, StateID, StateName;


    @Override
    public Object getProperty(int index) {
        // Returns null both for an unset field and for any index outside 0 to 12.
        switch (index) {
            case 0:
                return BlockName;
            case 1:
                return Loc_Block;
            case 2:
                return Loc_RUnit;
            case 3:
                return RegName;
            case 4:
                return VillageId;
            case 5:
                return VillageName;
            case 6:
                return Distcd;
            case 7:
                return Name;
            case 8:
                return HospitalId;
            case 9:
                return HospitalName;
            case 10:
                return status;
            case 11:
                return StateID;
            case 12:
                return StateName;


        }
        return null;
    }

    /**
     * ksoap2 walks indices 0 to count-1, so with 13 it visits BlockName through StateName.
     */
    @Override
    public int getPropertyCount() {
        return 13;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        // Each name is the element ksoap2 matches for the index, so spelling and case must agree
        // with the service. Every index is typed as a string, and the properties table is not
        // used.
        switch (index) {


            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "BlockName";
                break;

            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Loc_Block";
                break;

            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Loc_RUnit";
                break;

            case 3:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "RegName";
                break;

            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "VillageId";
                break;

            case 5:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "VillageName";
                break;

            case 6:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Distcd";
                break;

            case 7:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Name";
                break;

            case 8:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "HospitalId";
                break;

            case 9:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "HospitalName";
                break;

            case 10:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "status";
                break;

            case 11:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "StateID";
                break;

            case 12:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "StateName";
                break;


            // Other indices leave info unchanged.
            default:
                break;
        }
    }

    @Override
    public void setProperty(int index, Object value) {
        // Stores value.toString(). A null value throws NullPointerException for indices 0 to 12,
        // and any other index is ignored.
        switch (index) {


            case 0:
                BlockName = value.toString();
                break;

            case 1:
                Loc_Block = value.toString();
                break;

            case 2:
                Loc_RUnit = value.toString();
                break;

            case 3:
                RegName = value.toString();
                break;

            case 4:
                VillageId = value.toString();
                break;

            case 5:
                VillageName = value.toString();
                break;

            case 6:
                Distcd = value.toString();
                break;

            case 7:
                Name = value.toString();
                break;

            case 8:
                HospitalId = value.toString();
                break;

            case 9:
                HospitalName = value.toString();
                break;

            case 10:
                status = value.toString();
                break;

            case 11:
                StateID = value.toString();
                break;

            case 12:
                StateName = value.toString();
                break;

            default:
                break;
        }
    }

    /**
     * Leaves every field null for setProperty to fill.
     */
    public BeanSix() {
    }

    /**
     * StateID and StateName come first here although they are indices 11 and 12, while HospitalId
     * precedes HospitalName as in the index table. Positional callers must follow this signature,
     * not the index order.
     */
    public BeanSix(String StateID, String StateName, String BlockName, String Loc_Block, String Loc_RUnit, String RegName, String VillageId, String VillageName, String Distcd, String Name, String HospitalId, String HospitalName, String status) {
        this.BlockName = BlockName;
        this.Loc_Block = Loc_Block;
        this.Loc_RUnit = Loc_RUnit;
        this.RegName = RegName;
        this.VillageId = VillageId;
        this.VillageName = VillageName;
        this.Distcd = Distcd;
        this.Name = Name;
        this.HospitalName = HospitalName;
        this.HospitalId = HospitalId;
        this.status = status;
        this.StateID = StateID;
        this.StateName = StateName;
    }
}
