/*
 * Holds a list of guest messages. Each message keeps its author, photo, time, text, a star value
 * and up to two images. Only star and zan have setters, so they can be changed in memory after
 * loading, for example when a like is toggled.
 */
package draravo.hefei.ah.com.draravo.model;

import java.util.List;

/**
 * 留言板
 */
public class LeaveMessageModel {
    private List<LeaveMessage> data;

    public List<LeaveMessage> getData() {
        return data;
    }

    public static class LeaveMessage {
        private String guestid;
        private String name;
        private String photo;
        private String time;
        private String content;
        /**
         * Kept as a String, so callers parse it before doing anything numeric with it.
         */
        private String star;
        private String img1;
        private String img2;
        /**
         * A plain boolean, so it reads false when no value was provided.
         */
        private boolean zan;

        public String getGuestid() {
            return guestid;
        }

        public String getName() {
            return name;
        }

        public String getPhoto() {
            return photo;
        }

        public String getTime() {
            return time;
        }

        public String getContent() {
            return content;
        }

        public String getStar() {
            return star;
        }

        public void setStar(String star) {
            this.star = star;
        }

        public String getImg1() {
            return img1;
        }

        public String getImg2() {
            return img2;
        }

        public boolean isZan() {
            return zan;
        }

        public void setZan(boolean zan) {
            this.zan = zan;
        }
    }
}
