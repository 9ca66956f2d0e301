/*
 * Holds a doctor list and a hospital-grouped expert list for a two-level expandable list. Friend
 * rows form the group level, with item type 0 and level 0, and Expert rows are the children, with
 * item type 1. Expert is Parcelable, so a chosen expert can be passed in a Bundle. Its
 * writeToParcel and Parcel constructor must handle fields in the same order.
 */
package com.fenrivan.followup.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupDoctorAndExpert {
    public List<Doctor> docList;// 拥有群创建权限的医生列表
    /**
     * Gson fills this field from either a friendList or a pageData key, so two response shapes
     * share one field; writing JSON uses friendList.
     */
    public @SerializedName(value = "friendList", alternate = "pageData") List<Friend> friendList;// 医助列表

    public static class Doctor{
        public String name;
        public String hos_name;
        public String doctor_head_url;
        public String hospital_id;
        public String good_disease;
        public String daily_name;
        public String title_name;
        public String doctor_id;
        public String upload_attachment_url;
        public String fileUuid;
        public String regAttachmentUrl;
        public String triage_online;
        public String simple_desc;
    }

    /**
     * Group row for one hospital; expertList is filled from JSON and is separate from the sub-item
     * list that AbstractExpandableItem keeps for expansion.
     */
    public static class Friend extends AbstractExpandableItem<Friend.Expert> implements MultiItemEntity{
        public @SerializedName("hos_name") String hospitalName;

        public List<Expert> expertList;

        /**
         * Type 0 marks a group row; experts return 1.
         */
        @Override
        public int getItemType() {
            return 0;
        }

        /**
         * Level 0 puts hospital rows at the top of the expandable tree.
         */
        @Override
        public int getLevel() {
            return 0;
        }

        public static class Expert implements MultiItemEntity,Parcelable{
            public String name;
            public String good_disease;
            public String fileUuid;

            //治疗措施
            public String daily_name;
            public String hos_name;

            //医院id
            public String hospital_id;
            public String title_name;
            public String upload_attachment_url;
            public String regAttachmentUrl;
            /**
             * Filled from either doctor_id or friend_id, so doctor and friend responses both land
             * here.
             */
            public @SerializedName(value = "doctor_id",alternate = "friend_id") String doctor_id;
            public String doctor_head_url;
            public String unified_user_id;
            /**
             * isChecked and isAdded hold selection state and travel through the Parcel like the
             * other fields.
             */
            public boolean isChecked;
            public boolean isAdded;
            public String simple_desc;
            public String triage_online;

            @Override
            public int getItemType() {
                return 1;
            }

            /**
             * Returns 0 because no file descriptors are written.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes fields in a fixed order, each boolean as one byte, 1 or 0. The Parcel
             * constructor reads them back in the same order, so adding or moving a field means
             * changing both.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.name);
                dest.writeString(this.good_disease);
                dest.writeString(this.fileUuid);
                dest.writeString(this.daily_name);
                dest.writeString(this.hos_name);
                dest.writeString(this.hospital_id);
                dest.writeString(this.title_name);
                dest.writeString(this.upload_attachment_url);
                dest.writeString(this.regAttachmentUrl);
                dest.writeString(this.doctor_id);
                dest.writeString(this.doctor_head_url);
                dest.writeString(this.unified_user_id);
                dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
                dest.writeByte(this.isAdded ? (byte) 1 : (byte) 0);
                dest.writeString(this.simple_desc);
                dest.writeString(this.triage_online);
            }

            /**
             * No-argument constructor for Gson and plain creation; CREATOR uses the Parcel
             * constructor instead.
             */
            public Expert() {
            }

            protected Expert(Parcel in) {
                this.name = in.readString();
                this.good_disease = in.readString();
                this.fileUuid = in.readString();
                this.daily_name = in.readString();
                this.hos_name = in.readString();
                this.hospital_id = in.readString();
                this.title_name = in.readString();
                this.upload_attachment_url = in.readString();
                this.regAttachmentUrl = in.readString();
                this.doctor_id = in.readString();
                this.doctor_head_url = in.readString();
                this.unified_user_id = in.readString();
                // Any nonzero byte reads back as true, which matches the 1 written for true.
                this.isChecked = in.readByte() != 0;
                this.isAdded = in.readByte() != 0;
                this.simple_desc = in.readString();
                this.triage_online = in.readString();
            }

            /**
             * Parcelable requires this field: Android calls createFromParcel to rebuild an expert,
             * and newArray builds typed arrays of them.
             */
            public static final Parcelable.Creator<Expert> CREATOR = new Parcelable.Creator<Expert>() {
                @Override
                public Expert createFromParcel(Parcel source) {
                    return new Expert(source);
                }

                @Override
                public Expert[] newArray(int size) {
                    return new Expert[size];
                }
            };
        }
    }
}
