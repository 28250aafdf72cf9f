/*
 * Declares the share-hall endpoints as a Retrofit interface, each returning an RxJava Flowable
 * that performs the call once subscribed, with the reply beans nested inside it. getToken hands
 * out a token for a single Qiniu upload, and postUpload records a shared item from a JSON request
 * body. The read calls page by page and rows; getUserShareList returns long item ids that
 * getShareInfo then takes as a String, so the id is converted between the two.
 */
package tsou.com.equipmentonline.net;

import java.util.List;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Share hall service of the new server: shared equipment items and the users one follows.
 */
public interface ShareHall {

    /**
     * Upload token for one Qiniu upload.
     */
    @GET("api/upload/token")
    Flowable<TokenBean> getToken();

    /**
     * Saves one shared item; the body is the JSON built by BaseActivity.parseBodyToJson.
     */
    @POST("api/share/upload")
    Flowable<ReponseBean> postUpload(@Body RequestBody body);

    /**
     * Its reply is two result levels deep, so the item is reached by getResult().getResult(), and
     * either level may be null.
     */
    @GET("api/share/info")
    Flowable<ShareInfo> getShareInfo(@Query("id") String id);

    /**
     * page and rows are sent as plain query values; no paging defaults are applied here.
     */
    @GET("api/share/user")
    Flowable<UserShare> getUserShareList(@Query("userId") long userId, @Query("page") int page, @Query("rows") int rows);

    /**
     * Returns the users followed by userId, each with a preview of their items in User rows.
     */
    @GET("api/share/follows")
    Flowable<User> getFollowList(@Query("userId") long userId, @Query("page") int page, @Query("rows") int rows);

    /**
     * Also the reply type of VideoService.getToken, so changing it changes both upload flows.
     */
    public static class TokenBean {
        private String uploadToken;

        public String getUploadToken() {
            return uploadToken;
        }
    }

    /**
     * Only code is read; Gson ignores any other keys in the reply.
     */
    public static class ReponseBean {
        private int code;

        public int getCode() {
            return code;
        }
    }

    /**
     * One shared item: {"code","result":{"result":{...}}}.
     */
    public static class ShareInfo {
        private int code;
        private ResultBeanX result;

        public int getCode() {
            return code;
        }

        public ResultBeanX getResult() {
            return result;
        }

        public static class ResultBeanX {
            private ResultBean result;

            public ResultBean getResult() {
                return result;
            }

            public static class ResultBean {
                /**
                 * All item fields, price and purchase time included, are strings held as the
                 * server sent them; nothing is parsed here.
                 */
                private String exh_name;
                private String exh_type;
                private String exh_price;
                private String main_fun;
                private String sell_com;
                private String buy_time;
                private String contact;
                private String common_desc;
                private String review;
                /**
                 * One string rather than a list, so any separate image URLs inside it must be
                 * split by the reader.
                 */
                private String img_url_arr;

                public String getExh_name() {
                    return exh_name;
                }

                public String getExh_type() {
                    return exh_type;
                }

                public String getExh_price() {
                    return exh_price;
                }

                public String getMain_fun() {
                    return main_fun;
                }

                public String getSell_com() {
                    return sell_com;
                }

                public String getBuy_time() {
                    return buy_time;
                }

                public String getContact() {
                    return contact;
                }

                public String getCommon_desc() {
                    return common_desc;
                }

                public String getReview() {
                    return review;
                }

                public String getImg_url_arr() {
                    return img_url_arr;
                }
            }
        }
    }

    /**
     * One page of a user's shared items.
     */
    public static class UserShare {
        /**
         * Unlike ShareInfo there is no code field, so this reply's status code is not read.
         */
        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        public static class ResultBean {
            private List<RowsBean> rows;

            public List<RowsBean> getRows() {
                return rows;
            }

            public static class RowsBean {
                private long id;
                private String img_url_arr;
                private String exh_name;
                private String sell_com;
                private String buy_time;
                private String exh_price;

                public long getId() {
                    return id;
                }

                public String getImg_url_arr() {
                    return img_url_arr;
                }

                public String getExh_name() {
                    return exh_name;
                }

                public String getSell_com() {
                    return sell_com;
                }

                public String getBuy_time() {
                    return buy_time;
                }

                public String getExh_price() {
                    return exh_price;
                }
            }
        }
    }

    /**
     * One page of followed users, each with its item count and the names and images of its first
     * items (comma lists in the same order).
     */
    public static class User {
        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        public static class ResultBean {
            private List<RowsBean> rows;

            public List<RowsBean> getRows() {
                return rows;
            }

            public static class RowsBean {
                /**
                 * A String, while the service's userId parameters are long, so it needs parsing
                 * before being passed back to a call.
                 */
                private String user_id;
                private String nick_name;
                private String head_url;
                /**
                 * The full item count, which can be larger than the number of entries in exh_name
                 * and img_url, since those hold only the first items.
                 */
                private int total;
                private String exh_name;
                /**
                 * Entry i here belongs with entry i of exh_name: "A,B" with "u1,u2" pairs A with
                 * u1 and B with u2.
                 */
                private String img_url;

                public String getUser_id() {
                    return user_id;
                }

                public String getNick_name() {
                    return nick_name;
                }

                public String getHead_url() {
                    return head_url;
                }

                public int getTotal() {
                    return total;
                }

                public String getExh_name() {
                    return exh_name;
                }

                public String getImg_url() {
                    return img_url;
                }
            }
        }
    }
}
