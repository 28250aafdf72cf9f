/*
 * Holds the server roots and the relative endpoint paths the app calls. These cover login,
 * registration and verification codes, uploads, profile edits, friends, forum posts, purchased
 * equipment, suppliers, study, entertainment, news and home search. Every path is URL_FIX plus a
 * module path ending in .do or .app. No path carries a host, so each becomes a full address only
 * once joined to a root.
 */
package tsou.com.equipmentonline.net;

/**
 * api
 */

public interface Api {

    /**
     * Interface fields are implicitly public static final. The roots end in a slash, so appending
     * a relative path after them yields a well-formed address without doubling or dropping a
     * separator.
     */
    String BASE_URL = "http://203.0.113.1:8080/";

    /**
     * A second root on a different host and port. Nothing in this interface ties any path to one
     * root or the other.
     */
    String NEW_BASE_URL = "http://203.0.113.2:7002/";

    /**
     * Each path is a compile-time constant built from this prefix, so changing it changes every
     * path. Classes that use the paths see the change only after they are recompiled too.
     */
    String URL_FIX = "equiponlineframework/";

    //登录
    String LOGIN = URL_FIX + "userapp/login.do";
    //注册
    String REGIST = URL_FIX + "userapp/regist.do";
    //查询上一次登录时间
    String LOGIN_TIME = URL_FIX + "user/app/queryLastLoginTime.app";
    //获取注册验证码
    String GET_REGIST_REG_CODE = URL_FIX + "userapp/getRegistRegCode.do";
    //获取修改密码验证码
    String GET_PWD_REG_CODE = URL_FIX + "userapp/getPasswordRegCode.do";
    //通过手机号码获取验证码
    String SEND_REGCODE = URL_FIX + "userapp/sendRegCode.do";
    //找回密码
    String GETBACK_PWD = URL_FIX + "userapp/backePassword.do";
    //上传文件
    String UP_FILE = URL_FIX + "fileoss/uploadFile.do";
    //获取用户自己详情
    String GET_USER_DETAIL = URL_FIX + "user/app/getUserDetailByMyself.app";
    //更新用户信息
    String UPDATA_USERINFO = URL_FIX + "userapp/updateUser.app";
    //更新手机号
    String UPDATA_PHONE = URL_FIX + "userapp/updatePhone.app";
    //修改密码
    String CHANGE_PWD = URL_FIX + "userapp/updatePassWord.app";
    //提交意见反馈
    String FEEK_BACK = URL_FIX + "feedback/app/save.app";
    //发表学习内容
    String SEND_TIPS = URL_FIX + "study/app/addStudy.app";
    //发送消息
    String ADD_TEMP_CHAT = URL_FIX + "action/app/addTempChat.app";
    //评论
    String COMMIT = URL_FIX + "evaluate/app/addEvaluate.app";
    //签到
    String SINGIN = URL_FIX + "action/app/addSignIn.app";
    //添加回答
    String EVALIATEID = URL_FIX + "evaluate/app/addAnswer.app";
    //添加活动
    String ADD_ACTION = URL_FIX + "action/app/addAction.app";
    //发动态、视频
    String SEND_MESSAGE_VIDEO = URL_FIX + "forum/app/addForum.app";
    //删除添加的好友
    String DELETE_FRIEND = URL_FIX + "action/app/removeFriend.app";
    //添加好友
    String ADD_FRIEND = URL_FIX + "action/app/addFriend.app";
    //我的相关列表
    String MY_ABOUT_LIST = URL_FIX + "user/app/getMySourcePageList.app";
    //查询用户详情
    String USER_DETAIL = URL_FIX + "user/app/getUserDetailByOther.do";
    //查询其他用户的发布列表
    String USERDETAIL_TIPS = URL_FIX + "user/app/getOtherUserSourcePageList.do";
    //获取新的好友
    String GET_NEW_FRIEND = URL_FIX + "user/app/getUserInfoByHx.app";
    //设备列表
    String EQUIP_DETAIL = URL_FIX + "equip/app/getEquipList.do";
    //获取设备详情
    String EQUIIPMENT_DETAIL = URL_FIX + "equip/app/getEquipDetail.do";
    //获取添加设备分类
    String TYPE_SELECT = URL_FIX + "everycategory/app/getEveryCategotyList.do";
    //添加已购设备
    String ADD_BUY_EQUIP = URL_FIX + "user/app/addBuyEquip.app";
    //修改已购设备
    String UPDATA_BUY_EQUIP = URL_FIX + "user/app/updateBuyEquip.app";
    //查询已购设备列表
    String ALRAEDY_BOUGHT = URL_FIX + "user/app/queryBuyEquipListPager.app";
    //查询已购设备详情
    String QUERY_BUY_EQUIP_DETAIL = URL_FIX + "user/app/queryBuyEquipDetail.app";
    //删除已购设备
    String DELETE_BUY_EQUIP = URL_FIX + "user/app/deleteBuyEquip.app";
    //推荐
    String RECOMMEND_LIST = URL_FIX + "recommend/app/getRecommendList.do";
    //供应商
    String SUPPLIER_LIST = URL_FIX + "product/app/getProductPageList.do";
    //供应商公司简介
    String SUPPLIER_COMPANY_PROFILE = URL_FIX + "product/app/getProductDetail.do";
    //供应商公司设备列表
    String SUPPLIER_COMPANY_EQUIPMENT_LIST = URL_FIX + "product/app/getEquipInProductPageList.do";
    //论坛
    String BBS_LIST = URL_FIX + "forum/app/getForumList.do";
    //学习
    String STUDY_LIST = URL_FIX + "study/app/getStudyList.do";
    //学习详情
    String STUDY_DETAIL = URL_FIX + "unity/app/getUnityDetail.do";
    //用户
    String USER_LIST = URL_FIX + "user/app/getUserList.do";
    //娱乐
    String ENTERTAINMENT_LIST = URL_FIX + "disport/app/getDisportPageList.do";
    //资讯
    String HOME_LIST = URL_FIX + "information/app/getInformationPageList.do";
    //首页搜索
    String HOME_SEARCH = URL_FIX + "homesearch/app/getHomeSearchResult.do";

}
