/*
 * Holds a record of string fields and adapts them to ksoap2's KvmSerializable index protocol.
 * getProperty, getPropertyInfo and setProperty share an index table running from 0
 * District_NameEng to 14. getPropertyCount reports 14, so ksoap2 walks indices 0 to 13, ending at
 * Loc_DistAll. The table order differs from the field declaration order, so read each field's
 * index from the switches, not from the field list.
 */
package com.lanvavex.nic.lanvavex;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

// custom bean class
public class BeanOne implements KvmSerializable {


    /**
     * Declaration order is not index order: index 0 is District_NameEng, the fourth field declared
     * here, and index 10 is StateID, declared near the end.
     */
    public String StateID3, StateID4, StateID5, District_NameEng, Loc_District, BlockName, Loc_Block, Loc_RUnit, RegName, VillageId, VillageName, Distcd, Name, StateID, StateID2, StateName, DistrictName, Loc_DistAll;


    @Override
    public Object getProperty(int index) {
        // Indices 0 to 14 each have a case. An unset field or any other index gives null.
        switch (index) {
            case 0:
                return District_NameEng;
            case 1:
                return Loc_District;
            case 2:
                return BlockName;
            case 3:
                return Loc_Block;
            case 4:
                return Loc_RUnit;
            case 5:
                return RegName;
            case 6:
                return VillageId;
            case 7:
                return VillageName;
            case 8:
                return Distcd;
            case 9:
                return Name;
            case 10:
                return StateID;
            case 11:
                return StateName;
            case 12:
                return DistrictName;
            case 13:
                return Loc_DistAll;
            case 14:
                return StateID2;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // ksoap2 visits indices 0 to count-1, so 14 covers District_NameEng through Loc_DistAll.
        // Case 14 in each switch lies outside that range and is reached only by a direct call with
        // that index.
        return 14;
    }

    /**
     * Names and types each index as a string.
     */
    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        // The name is the element name ksoap2 matches for the index, so its spelling and case must
        // agree with the element the service uses.
        switch (index) {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "District_NameEng";
                break;

            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Loc_District";
                break;

            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "BlockName";
                break;

            case 3:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Loc_Block";
                break;

            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Loc_RUnit";
                break;

            case 5:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "RegName";
                break;

            case 6:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "VillageId";
                break;

            case 7:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "VillageName";
                break;

            case 8:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Distcd";
                break;

            case 9:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Name";
                break;

            case 10:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "StateID";
                break;

            case 11:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "StateName";
                break;

            case 12:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "DistrictName";
                break;

            case 13:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Loc_DistAll";
                break;

            case 14:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "StateID";
                break;


            // Any other index leaves info as passed in.
            default:
                break;
        }
    }

    /**
     * Known indices convert with toString and throw on a null value.
     */
    @Override
    public void setProperty(int index, Object value) {
        // A non-string value is kept as its text form; for example, an Integer 5 is stored as "5".
        switch (index) {
            case 0:
                District_NameEng = value.toString();
                break;

            case 1:
                Loc_District = value.toString();
                break;

            case 2:
                BlockName = value.toString();
                break;

            case 3:
                Loc_Block = value.toString();
                break;

            case 4:
                Loc_RUnit = value.toString();
                break;

            case 5:
                RegName = value.toString();
                break;

            case 6:
                VillageId = value.toString();
                break;

            case 7:
                VillageName = value.toString();
                break;

            case 8:
                Distcd = value.toString();
                break;

            case 9:
                Name = value.toString();
                break;

            case 10:
                StateID = value.toString();
                break;

            case 11:
                StateName = value.toString();
                break;

            case 12:
                DistrictName = value.toString();
                break;

            case 13:
                Loc_DistAll = value.toString();
                break;

            case 14:
                StateID2 = value.toString();
                break;

            // Indices outside 0 to 14 are ignored.
            default:
                break;
        }
    }

    /**
     * Leaves every field null for setProperty to fill.
     */
    public BeanOne() {
    }

    /**
     * Parameters follow index order for the first eleven, 0 District_NameEng through 10 StateID.
     * After that, the StateID2 to StateID5 group comes before StateName, DistrictName and
     * Loc_DistAll, so parameter positions after StateID do not match indices.
     */
    public BeanOne(String District_NameEng, String Loc_District, String BlockName, String Loc_Block, String Loc_RUnit, String RegName, String VillageId, String VillageName, String Distcd, String Name, String StateID, String StateID2, String StateID3, String StateID4, String StateID5, String StateName, String DistrictName, String Loc_DistAll) {
        this.District_NameEng = District_NameEng;
        this.Loc_District = Loc_District;
        this.BlockName = BlockName;
        this.Loc_Block = Loc_Block;
        this.Loc_RUnit = Loc_RUnit;
        this.RegName = RegName;
        this.VillageId = VillageId;
        this.VillageName = VillageName;
        this.Distcd = Distcd;
        this.Name = Name;
        this.StateID = StateID;
        this.StateID2 = StateID2;
        this.StateName = StateName;
        this.DistrictName = DistrictName;
        this.Loc_DistAll = Loc_DistAll;
    }
}
