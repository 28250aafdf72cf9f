/*
 * Declares the study-material endpoints as a Retrofit interface returning RxJava Flowables.
 * Categories from getMaterialsTypes supply the categoryId for getMaterialsList; the list, search
 * and collected calls all reply with the same paged MaterialsListBean, whose row id feeds
 * getMaterialsInfo and the collect pair. getMaterialsInfo also takes the user id so its status
 * list can show whether that user has collected the material, which decides whether the collect or
 * the cancel call applies.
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
 * Study materials service of the new server: categories, paged materials, search, one material
 * with the asking user's collect state, and collecting.
 */
public interface StudyMaterials {

    @GET("api/materials/types")
    Flowable<MaterialsTypeBean> getMaterialsTypes();

    /**
     * categoryId is the int id of a MaterialsTypeBean row; page and rows go out as query values.
     */
    @GET("api/materials/list")
    Flowable<MaterialsListBean> getMaterialsList(@Query("categoryId") int categoryId, @Query("page") int page, @Query("rows") int rows);

    /**
     * Shares the list reply type, so search rows have the same fields as category rows.
     */
    @GET("api/materials/search")
    Flowable<MaterialsListBean> getSearch_list(@Query("keyword") String keyword, @Query("page") int page, @Query("rows") int rows);

    @GET("api/materials/collects")
    Flowable<MaterialsListBean> getMaterialsCollection(@Query("userId") long userId, @Query("page") int page, @Query("rows") int rows);

    @GET("api/materials/info")
    Flowable<MaterialsBean> getMaterialsInfo(@Query("id") int id, @Query("userId") long userId);

    /**
     * Form-encoded POST: id and userId travel as form fields in the body, not in the URL.
     */
    @FormUrlEncoded
    @POST("api/materials/collect")
    Flowable<BaseBean> getMaterialsCollect(@Field("id") int id, @Field("userId") long userId);

    /**
     * Same fields and reply type as the collect call; only the path differs.
     */
    @FormUrlEncoded
    @POST("api/materials/collect/cancel")
    Flowable<BaseBean> getMaterialsCancelCollect(@Field("id") int id, @Field("userId") long userId);

    public static class MaterialsTypeBean {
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
     * One page of materials. type: 1 txt, 2 doc, 3 pdf, 4 ppt, 5 xls.
     */
    public static class MaterialsListBean {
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
                 * An int, matching the int id parameter of the info and collect calls.
                 */
                private int id;
                private int type;
                private String cw_name;
                private int visit_sum;
                private String cw_desc;
                /**
                 * Size arrives as text and is held as sent; sorting or summing sizes would need
                 * parsing.
                 */
                private String cw_size;
                private String cw_author;
                private String created_at;
                private String img_thumbnail;

                public int getId() {
                    return id;
                }

                public int getType() {
                    return type;
                }

                public String getCw_name() {
                    return cw_name;
                }

                public int getVisit_sum() {
                    return visit_sum;
                }

                public String getCw_desc() {
                    return cw_desc;
                }

                public String getCw_size() {
                    return cw_size;
                }

                public String getCw_author() {
                    return cw_author;
                }

                public String getCreated_at() {
                    return created_at;
                }

                public String getImg_thumbnail() {
                    return img_thumbnail;
                }
            }
        }
    }

    /**
     * One material; a non-empty status list means the asking user has collected it.
     */
    public static class MaterialsBean {
        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        public static class ResultBean {
            /**
             * Elements stay untyped because only emptiness matters; Gson leaves the list null when
             * the key is absent, so test for null before isEmpty().
             */
            private List<Object> status;
            private InfoBean info;

            public List<Object> getStatus() {
                return status;
            }

            public InfoBean getInfo() {
                return info;
            }

            public static class InfoBean {
                /**
                 * Location of the material's file; the list rows carry no such URL, so opening a
                 * file needs getMaterialsInfo first.
                 */
                private String file_url;
                private String cw_name;

                public String getFile_url() {
                    return file_url;
                }

                public String getCw_name() {
                    return cw_name;
                }
            }
        }
    }
}
