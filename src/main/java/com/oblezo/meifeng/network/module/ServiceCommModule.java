/*
 * Holds a page of records: ServiceCommModule wraps a DataBean with a list of CommListBean and an
 * int total, and each CommListBean carries ratings, texts, flags and a QuanMediaEntity list.
 * CommListBean also implements Parcelable. writeToParcel flattens an instance into an Android
 * Parcel, and CREATOR rebuilds it through the Parcel constructor. Because a Parcel stores bare
 * values with no field names, those two must handle the same fields in the same order with the
 * same types. Everything else is plain getters and setters with no checks or copies.
 */
package com.oblezo.meifeng.network.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblezo.meifeng.entity.QuanMediaEntity;

import java.util.List;

public class ServiceCommModule extends BaseModule {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * total is held separately from list, and nothing here ties it to list.size(). A list of
         * 10 can sit beside a total of 57.
         */
        private List<CommListBean> list;
        private int total;

        public List<CommListBean> getList() {
            return list;
        }

        public int getTotal() {
            return total;
        }

        public void setList(List<CommListBean> list) {
            this.list = list;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * The platform looks up the CREATOR field by name, so it must stay public static final and
         * keep the name CREATOR for records to be rebuilt from a Parcel.
         */
        public static class CommListBean implements Parcelable {
            private float arrange;
            private float attitude;
            private int id;
            private int service_id;
            private boolean is_image;
            private boolean is_reply;
            private int  total;
            private float total_star;
            private int  role_id;
            private double price;
            private int day;
            private String nickname;
            private String time;
            private String time_msg;
            private String content;
            private String reply_content;
            private String title;
            private String mobile;
            private String city;
            private List<QuanMediaEntity> list;
            public float getArrange() {
                return arrange;
            }

            public float getAttitude() {
                return attitude;
            }

            public int getId() {
                return id;
            }

            public int getService_id() {
                return service_id;
            }


            public int getTotal() {
                return total;
            }

            public float getTotal_star() {
                return total_star;
            }

            public int getRole_id() {
                return role_id;
            }

            public String getMobile() {
                return mobile;
            }

            public String getNickname() {
                return nickname;
            }


            public double getPrice() {
                return price;
            }

            public int getDay() {
                return day;
            }

            public String getTime() {
                return time;
            }

            public String getTime_msg() {
                return time_msg;
            }

            public String getContent() {
                return content;
            }

            public String getReply_content() {
                return reply_content;
            }

            public String getTitle() {
                return title;
            }

            public void setArrange(float arrange) {
                this.arrange = arrange;
            }

            public void setAttitude(float attitude) {
                this.attitude = attitude;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setService_id(int service_id) {
                this.service_id = service_id;
            }

            public boolean isIs_image() {
                return is_image;
            }

            public boolean is_image() {
                return is_image;
            }

            public void setIs_image(boolean is_image) {
                this.is_image = is_image;
            }

            public boolean is_reply() {
                return is_reply;
            }

            public void setIs_reply(boolean is_reply) {
                this.is_reply = is_reply;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public void setTotal_star(float total_star) {
                this.total_star = total_star;
            }

            public void setRole_id(int role_id) {
                this.role_id = role_id;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public void setDay(int day) {
                this.day = day;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public void setTime_msg(String time_msg) {
                this.time_msg = time_msg;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setReply_content(String reply_content) {
                this.reply_content = reply_content;
            }
            public void setTitle(String title) {
                this.title = title;
            }
            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }


            /**
             * createFromParcel hands the Parcel to the protected constructor. newArray returns an
             * array of the requested size filled with nulls; newArray(3) gives three null slots.
             */
            public static final Creator<CommListBean> CREATOR = new Creator<CommListBean>() {
                @Override
                public CommListBean createFromParcel(Parcel in) {
                    return new CommListBean(in);
                }

                @Override
                public CommListBean[] newArray(int size) {
                    return new CommListBean[size];
                }
            };

            public List<QuanMediaEntity> getList() {
                return list;
            }

            public void setList(List<QuanMediaEntity> list) {
                this.list = list;
            }

            /**
             * Declaring the Parcel constructor removes Java's implicit no-arg constructor. Without
             * this one, code could not create an empty bean with default field values.
             */
            public CommListBean(){

            }
            // Reads fields in the same order and types as writeToParcel
            protected CommListBean(Parcel in) {
                // attitude is read before arrange, in the same order writeToParcel writes them,
                // which differs from their declaration order. Swapping the order on only one side
                // would silently exchange the two ratings.
                attitude = in.readFloat();
                arrange = in.readFloat();
                id = in.readInt();
                service_id = in.readInt();
                // Each boolean travels as one byte, 1 for true and 0 for false, and any nonzero
                // byte reads back as true.
                is_image = in.readByte() != 0;
                is_reply = in.readByte() != 0;
                total = in.readInt();
                total_star = in.readFloat();
                role_id = in.readInt();
                price = in.readDouble();
                day = in.readInt();
                // readString returns null where writeString wrote null, so unset texts come back
                // as null.
                nickname = in.readString();
                time = in.readString();
                time_msg = in.readString();
                content = in.readString();
                reply_content = in.readString();
                title = in.readString();
                mobile = in.readString();
                city = in.readString();
                // Relies on QuanMediaEntity being Parcelable with its own CREATOR. The result is a
                // new ArrayList of newly created objects, not the original instances, and a list
                // written as null comes back as null.
                list = in.createTypedArrayList(QuanMediaEntity.CREATOR);
            }

            /**
             * Returning 0 flags no special contents, such as file descriptors, in the written
             * data.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * The flags argument does not change the output. Every call writes 11 numeric and
             * boolean values and 8 strings, in that order, followed by the list.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // A new field needs its write and its matching read at the same position on both
                // sides. An extra writeInt before nickname with no matching read would shift
                // nickname and every later field onto the wrong data.
                dest.writeFloat(attitude);
                dest.writeFloat(arrange);
                dest.writeInt(id);
                dest.writeInt(service_id);
                dest.writeByte((byte) (is_image ? 1 : 0));
                dest.writeByte((byte) (is_reply ? 1 : 0));
                dest.writeInt(total);
                dest.writeFloat(total_star);
                dest.writeInt(role_id);
                dest.writeDouble(price);
                dest.writeInt(day);
                dest.writeString(nickname);
                dest.writeString(time);
                dest.writeString(time_msg);
                dest.writeString(content);
                dest.writeString(reply_content);
                dest.writeString(title);
                dest.writeString(mobile);
                dest.writeString(city);
                dest.writeTypedList(list);
            }
        }
    }
}
