/*
 * Mirrors a nested answer: an outer response, its content list, and for each item an id, name,
 * type, artists and image lists. No value is derived. Each level is null until set, so readers
 * must check every step down to the image lists.
 */
package com.obtevik.playerui.model;

import java.util.ArrayList;
import java.util.List;

/** The songs a user played last. */
public class RecentlyPlayedResponse {
    private Response response;

    public Response getResponse() {
        return response;
    }
    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * A static nested class, so it can be built without an outer instance.
     */
    public static class Response {
        /**
         * Inside Response, the simple name Content means the nested Response.Content, not the
         * package's Content class, so this list holds the recently-played item type.
         */
        private ArrayList<Content> content;

        public ArrayList<Content> getContent() {
            return content;
        }
        public void setContent(ArrayList<Content> content) {
            this.content = content;
        }

        public static class Content {
            /**
             * The upper-case field names carry into the accessors, which gives getCID, getCNAME
             * and getTYPEID.
             */
            private String CID;
            private String CNAME;
            private String TYPEID;
            private ArrayList<Artist> artistList;
            private CImage CIMAGE;

            public String getCID() {
                return CID;
            }
            public void setCID(String CID) {
                this.CID = CID;
            }

            public String getCNAME() {
                return CNAME;
            }
            public void setCNAME(String CNAME) {
                this.CNAME = CNAME;
            }

            public String getTYPEID() {
                return TYPEID;
            }
            public void setTYPEID(String TYPEID) {
                this.TYPEID = TYPEID;
            }

            public ArrayList<Artist> getArtistList() {
                return artistList;
            }
            public void setArtistList(ArrayList<Artist> artistList) {
                this.artistList = artistList;
            }

            public CImage getCIMAGE() {
                return CIMAGE;
            }
            public void setCIMAGE(CImage CIMAGE) {
                this.CIMAGE = CIMAGE;
            }

            public static class CImage {
                /**
                 * Each size is a list of strings, not one string. Nothing here picks an entry, so
                 * callers choose an index and must handle an empty or null list.
                 */
                private ArrayList<String> image_100x100;
                private ArrayList<String> image_500x500;

                public ArrayList<String> getImage_100x100() {
                    return image_100x100;
                }
                public void setImage_100x100(ArrayList<String> image_100x100) {
                    this.image_100x100 = image_100x100;
                }

                public ArrayList<String> getImage_500x500() {
                    return image_500x500;
                }
                public void setImage_500x500(ArrayList<String> image_500x500) {
                    this.image_500x500 = image_500x500;
                }
            }
        }
    }
}
