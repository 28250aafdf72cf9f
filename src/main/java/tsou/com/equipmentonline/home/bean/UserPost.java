/*
 * Pairs two lists whose element types are nested in UserDetail. The setters store the given list
 * references as they are, and the getters return null until set.
 */
package tsou.com.equipmentonline.home.bean;

import java.util.List;

public class UserPost {
    private List<UserDetail.PostListBean> postList;
    private List<UserDetail.ShowListBean> showList;

    public List<UserDetail.PostListBean> getPostList() {
        return postList;
    }

    public void setPostList(List<UserDetail.PostListBean> postList) {
        this.postList = postList;
    }

    public List<UserDetail.ShowListBean> getShowList() {
        return showList;
    }

    public void setShowList(List<UserDetail.ShowListBean> showList) {
        this.showList = showList;
    }
}
