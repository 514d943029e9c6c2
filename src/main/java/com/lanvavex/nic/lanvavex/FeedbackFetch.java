/*
 * Holds thirteen string fields for ksoap2 SOAP serialization. The no-arg constructor and
 * setProperty let a deserializer fill fields by index, while getProperty and getPropertyInfo
 * expose them by index together with their element names. getPropertyCount reports 3, and ksoap2
 * walks the indexes below that count, so only Name, City and Remarks take part when it iterates
 * properties. Indexes 0 to 12 map to fields through three separate switches, so adding a field
 * means changing every switch in step.
 */
package com.lanvavex.nic.lanvavex;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

    public class FeedbackFetch implements KvmSerializable {
        /**
         * All fields are public strings and may be null; the no-arg constructor leaves every one
         * null until it is set.
         */
        public String Name;
        public String City;
        public String Remarks;
        public String CreateDt;
        public String status;
        public String file_path;
        public String file_sub;
        public String issue_dt;
        public String Upload_dt;
        public String CoverImage;
        public String OrderId;
        public String Title;
        public String YouTubeLink;


        public FeedbackFetch(){}

        /**
         * Parameter order differs from field order. The first four arguments fill CoverImage,
         * OrderId, Title and YouTubeLink, the next four fill Upload_dt, file_path, file_sub and
         * issue_dt, and only the last five fill Name, City, Remarks, CreateDt and status.
         */
        public FeedbackFetch(String coverImage, String orderId, String title, String youTubeLink,
                             String upload_dt,String file_path1,String file_sub1,String issue_dt1,
                             String name, String city, String remarks, String createDt, String status1) {

            Name = name;
            City = city;
            Remarks = remarks;
            CreateDt = createDt;
            status = status1;
            file_path = file_path1;
            file_sub = file_sub1;
            issue_dt = issue_dt1;
            Upload_dt=upload_dt;
            CoverImage = coverImage;
            OrderId = orderId;
            Title = title;
            YouTubeLink = youTubeLink;

        }



        @Override
        public int getPropertyCount() {
            // Sets how many indexes ksoap2 requests. The cases for 3 to 12 below are reached only
            // by callers that pass those indexes directly, or if this count is raised.
            return 3;
        }

        @Override
        public Object getProperty(int index) {
            // Any index outside 0 to 12 returns null rather than throwing.
            switch (index) {
                case 0:
                    return Name;
                case 1:
                    return City;
                case 2:
                    return Remarks;
                case 3:
                    return CreateDt;
                case 4:
                    return status;
                case 5:
                    return file_path;
                case 6:
                    return file_sub;
                case 7:
                    return issue_dt;
                case 8:
                    return Upload_dt;
                case 9:
                    return OrderId;
                case 10:
                    return CoverImage;
                case 11:
                    return Title;
                case 12:
                    return YouTubeLink;

                default:
                    return null;
            }
        }

        @Override
        public void setProperty(int index, Object value) {
            switch (index) {
                case 0:
                    // value.toString() throws NullPointerException when value is null, so every
                    // call must pass a non-null value. Indexes outside 0 to 12 fall to default and
                    // change nothing.
                    Name = value.toString();
                    break;
                case 1:
                    City = value.toString();
                    break;
                case 2:
                    Remarks = value.toString();
                    break;
                case 3:
                    CreateDt = value.toString();
                    break;
                case 4:
                    status = value.toString();
                    break;
                case 5:
                    file_path = value.toString();
                    break;
                case 6:
                    file_sub = value.toString();
                    break;
                case 7:
                    issue_dt = value.toString();
                    break;
                case 8:
                    Upload_dt = value.toString();
                    break;
                case 9:
                    OrderId = value.toString();
                    break;
                case 10:
                    CoverImage = value.toString();
                    break;
                case 11:
                    Title = value.toString();
                    break;
                case 12:
                    YouTubeLink = value.toString();
                    break;

                default:
                    break;

            }
        }

        @Override
        public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
            // Fills the caller's info object in place with the string type and element name for
            // the index. An unknown index leaves info exactly as passed in, so its contents then
            // come from the caller.
            switch (index) {
                case 0:
                    info.type = PropertyInfo.STRING_CLASS;
                    info.name = "Name";
                    break;
                case 1:
                    info.type = PropertyInfo.STRING_CLASS;
                    info.name = "City";
                    break;
                case 2:
                    info.type = PropertyInfo.STRING_CLASS;
                    info.name = "Remarks";
                    break;
                case 3:
                    info.type = PropertyInfo.STRING_CLASS;
                    info.name = "CreateDt";
                    break;
                case 4:
                    info.type = PropertyInfo.STRING_CLASS;
                    info.name = "status";
                    break;
                case 5:
                    info.type = PropertyInfo.STRING_CLASS;
                    info.name = "file_path";
                    break;
                case 6:
                    info.type = PropertyInfo.STRING_CLASS;
                    info.name = "file_sub";
                    break;
                case 7:
                    info.type = PropertyInfo.STRING_CLASS;
                    info.name = "issue_dt";
                    break;

                case 8:
                    info.type = PropertyInfo.STRING_CLASS;
                    info.name = "Upload_dt";
                    break;
                case 9:
                    info.type = PropertyInfo.STRING_CLASS;
                    info.name = "OrderId";
                    break;
                case 10:
                    info.type = PropertyInfo.STRING_CLASS;
                    info.name = "CoverImage";
                    break;
                case 11:
                    info.type = PropertyInfo.STRING_CLASS;
                    info.name = "Title";
                    break;
                case 12:
                    info.type = PropertyInfo.STRING_CLASS;
                    info.name = "YouTubeLink";
                    break;
                default:
                    break;
            }

        }

    }
