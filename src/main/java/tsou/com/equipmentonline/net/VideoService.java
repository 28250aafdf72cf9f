/*
 * Declares the video endpoints as a Retrofit interface returning RxJava Flowables, with one nested
 * reply bean per call. Categories from getVideoTypeList give the typeId for listing and uploading;
 * the list, search, uploaded and collected calls share the paged VideoList reply, whose row id
 * drives the info, comment, zan and collect calls. httpGetVideoInfo returns the asking user's
 * status rows, from which a caller can tell which call of each action/cancel pair to send. One
 * call, getCollectExchange, reads collected study releases rather than videos.
 */
package tsou.com.equipmentonline.net;

import java.util.List;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import tsou.com.equipmentonline.base.BaseBean;

/**
 * Video service of the new server. Each reply carries its own code (200 = success) and result;
 * the nested beans mirror the JSON keys.
 */
public interface VideoService {

    @GET("api/video/types")
    Flowable<VideoType> getVideoTypeList();

    /**
     * typeId is the int id of a VideoType row.
     */
    @GET("api/video/list")
    Flowable<VideoList> httpGetVideoList(@Query("typeId") int typeId, @Query("page") int page, @Query("rows") int rows);

    /**
     * Replies in the same VideoList shape as the category list.
     */
    @GET("api/video/search")
    Flowable<VideoList> httpGetVideoSeachList(@Query("text") String text, @Query("page") int page, @Query("rows") int rows);

    /**
     * Parameter order is page, rows, userId, unlike getCollectExchange, which takes userId first.
     */
    @GET("api/video/uploads")
    Flowable<VideoList> httpGetUploadVod(@Query("page") int page, @Query("rows") int rows, @Query("userId") long userId);

    @GET("api/video/collects")
    Flowable<VideoList> httpGetCollectVod(@Query("page") int page, @Query("rows") int rows, @Query("userId") long userId);

    /**
     * Same path as ShareHall.getToken but adds a name query, and reuses ShareHall.TokenBean for
     * the reply.
     */
    @GET("api/upload/token")
    Flowable<ShareHall.TokenBean> getToken(@Query("name") String name);

    /**
     * All five values travel as form fields; typeId is a VideoType id.
     */
    @FormUrlEncoded
    @POST("api/video/upload")
    Flowable<BaseBean> postVideoUpload(@Field("videoName") String videoName, @Field("typeId") int typeId,
                                       @Field("videoKey") String videoKey, @Field("userId") long userId,
                                       @Field("type") String type);

    @GET("api/video/info")
    Flowable<VideoInfo> httpGetVideoInfo(@Query("videoId") int videoId, @Query("userId") long userId);

    /**
     * Pages the comments of videoId, the int id of a VideoList row.
     */
    @GET("api/video/comments")
    Flowable<CommentBean> httpGetComment(@Query("page") int page, @Query("rows") int rows, @Query("videoId") int videoId);

    /**
     * videoId is a String here though the other video calls take an int, so an int id is converted
     * before posting.
     */
    @FormUrlEncoded
    @POST("api/video/comment")
    Flowable<BaseBean> httpComment(@Field("userId") long userId, @Field("videoId") String videoId, @Field("content") String content);

    /**
     * httpGetZan and httpGetCancelZan post the same two fields to different paths; the status rows
     * of httpGetVideoInfo decide which one applies.
     */
    @FormUrlEncoded
    @POST("api/video/zan")
    Flowable<BaseBean> httpGetZan(@Field("videoId") int videoId, @Field("userId") long userId);

    @FormUrlEncoded
    @POST("api/video/zan/cancel")
    Flowable<BaseBean> httpGetCancelZan(@Field("videoId") int videoId, @Field("userId") long userId);

    /**
     * Collect pair, posted with the same fields as the zan pair.
     */
    @FormUrlEncoded
    @POST("api/video/collect")
    Flowable<BaseBean> httpGetCollection(@Field("videoId") int videoId, @Field("userId") long userId);

    @FormUrlEncoded
    @POST("api/video/collect/cancel")
    Flowable<BaseBean> httpGetCancelCollection(@Field("videoId") int videoId, @Field("userId") long userId);

    /**
     * Points at the study path, not a video path, and replies with CollectOfficalRelease rows.
     */
    @GET("api/study/collects")
    Flowable<CollectOfficalRelease> getCollectExchange(@Query("userId") long userId, @Query("page") int page, @Query("rows") int rows);

    /**
     * Video categories: {"result":[{"id","is_open","category_name"}]}.
     */
    public static class VideoType {
        /**
         * Has no code field, unlike VideoList and VideoInfo.
         */
        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        public static class ResultBean {
            private int id;
            private int is_open;
            private String category_name;

            public int getId() {
                return id;
            }

            public int getIs_open() {
                return is_open;
            }

            public String getCategory_name() {
                return category_name;
            }
        }
    }

    /**
     * One page of videos: {"code","result":{"rows":[{"id","img_thumbnail","video_name"}]}}.
     */
    public static class VideoList {
        private int code;
        /**
         * Null when the reply omits result, so check it before reading rows.
         */
        private ResultBean result;

        public int getCode() {
            return code;
        }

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
                 * Int id used by httpGetVideoInfo, httpGetComment and the zan and collect calls.
                 */
                private int id;
                private String img_thumbnail;
                private String video_name;

                public int getId() {
                    return id;
                }

                public String getImg_thumbnail() {
                    return img_thumbnail;
                }

                public String getVideo_name() {
                    return video_name;
                }
            }
        }
    }

    /**
     * One page of comments on a video.
     */
    public static class CommentBean {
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
                private String nick_name;
                private String content;
                /**
                 * Held as the server's text; nothing here parses it as a date.
                 */
                private String created_at;
                private String head_url;

                public String getNick_name() {
                    return nick_name;
                }

                public String getContent() {
                    return content;
                }

                public String getCreated_at() {
                    return created_at;
                }

                public String getHead_url() {
                    return head_url;
                }
            }
        }
    }

    /**
     * One video with the asking user's actions on it (status: action_type 1 collected, 2 liked).
     */
    public static class VideoInfo {
        private int code;
        private ResultBean result;

        public int getCode() {
            return code;
        }

        public ResultBean getResult() {
            return result;
        }

        public static class ResultBean {
            private InfoBean info;
            /**
             * One row per action the user has taken: [{action_type:1}] means collected but no
             * action 2, rows with 1 and 2 mean both, and an empty list means neither, so the state
             * comes from scanning every row.
             */
            private List<StatusBean> status;

            public InfoBean getInfo() {
                return info;
            }

            public List<StatusBean> getStatus() {
                return status;
            }

            public static class InfoBean {
                private String video_url;
                private String category_name;
                private String video_name;
                private String nick_name;
                private String created_at;
                /**
                 * zan_sum, collection_sum and comment_sum are ints sent by the server; nothing
                 * here updates them when the user acts, so they change only when the info is
                 * fetched again.
                 */
                private int zan_sum;
                private int collection_sum;
                private int comment_sum;
                /**
                 * A String, while the call parameters take userId as long, so compare or convert
                 * with care.
                 */
                private String user_id;

                public String getVideo_url() {
                    return video_url;
                }

                public String getCategory_name() {
                    return category_name;
                }

                public String getVideo_name() {
                    return video_name;
                }

                public String getNick_name() {
                    return nick_name;
                }

                public String getCreated_at() {
                    return created_at;
                }

                public int getZan_sum() {
                    return zan_sum;
                }

                public int getCollection_sum() {
                    return collection_sum;
                }

                public int getComment_sum() {
                    return comment_sum;
                }

                public String getUser_id() {
                    return user_id;
                }
            }

            public static class StatusBean {
                private int action_type;

                public int getAction_type() {
                    return action_type;
                }
            }
        }
    }

    /**
     * One page of the user's collected official releases.
     */
    public static class CollectOfficalRelease {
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
                 * studyId is a long, unlike the int ids of the video rows.
                 */
                private long studyId;
                private String title;
                private String head_url;
                /**
                 * create_time has an underscore name like the other rows' created_at but is a
                 * different key, so the two are not interchangeable.
                 */
                private String create_time;

                public long getStudyId() {
                    return studyId;
                }

                public String getTitle() {
                    return title;
                }

                public String getHead_url() {
                    return head_url;
                }

                public String getCreate_time() {
                    return create_time;
                }
            }
        }
    }
}
