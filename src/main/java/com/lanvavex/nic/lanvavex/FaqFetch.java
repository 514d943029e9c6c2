/*
 * Holds one FAQ entry (question, answer, status) and exposes it to ksoap2 through KvmSerializable
 * as three string properties in the fixed order 0 question, 1 answer, 2 status. getProperty,
 * getPropertyInfo and setProperty must keep that same index order, and getPropertyCount must equal
 * the number of indices they handle.
 */
package com.lanvavex.nic.lanvavex;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class FaqFetch implements KvmSerializable
{
    public String Question_Text;
    public String status;
    public String Answer_Text;


    public FaqFetch()
    {

    }
    @Override
    public Object getProperty(int index) {

        switch(index){
            case 0:
                return Question_Text;
            case 1:
                return Answer_Text;
            case 2:
                return status;
        }
        // Any index outside 0 to 2 yields null.
        return null;
    }


    @Override
    public int getPropertyCount() {
        return 3;
    }
    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch(index){
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Question_Text";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Answer_Text";
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "status";
                break;
        }
    }

    @Override
    public void setProperty(int index, Object value) {
        switch(index){
            case 0:
                // The text form of the value is stored, so a null value throws here; indices
                // outside 0 to 2 are ignored.
                Question_Text = value.toString();
                break;
            case 1:
                Answer_Text = value.toString();
                break;
            case 2:
                status = value.toString();
                break;


        }
    }

    public FaqFetch(String question_Text, String answer_Text,String status)
    {
        this.Question_Text = question_Text;
        this.Answer_Text = answer_Text;
        this.status=status;
    }




}
